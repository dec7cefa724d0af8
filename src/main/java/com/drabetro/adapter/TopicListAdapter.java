/*
 * Backs a list of ActivityItem topics fetched through the shared ApiClient's getActivityList.
 * loadFirstPage always requests page 1. loadNextPage requests pageIndex and keeps it advanced only
 * when the page comes back non-empty. Each row is sized to the screen width with a three-to-four
 * height ratio and shows its image through the image loader along with the title. The subtitle
 * view is shown only for items with a badge.
 */
package com.drabetro.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.android.DrabeTro;
import com.drabetro.android.R;
import com.drabetro.api.ApiClient;
import com.drabetro.model.ActivityItem;
import com.drabetro.model.ListItem;
import com.drabetro.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class TopicListAdapter extends ContentAdapter {
    
    private List<ListItem> items;
    Activity activity;
    ApiClient repository;
    /**
     * The next page to request; it starts at 2 since loadFirstPage covers page 1.
     */
    private int pageIndex = 2;
    
    public TopicListAdapter(Activity activity, List<ListItem> items){
        this.activity = activity;
        this.items = items;
        this.repository = DrabeTro.getApiClient();
    }
    
    public ActivityItem getItemAt(int position){
        return (ActivityItem) items.get(position);
    }
    
    @Override
    public List<ListItem> loadFirstPage(ListItem item) {
        return repository.getActivityList(activity,  1, "");
    }
    
    @Override
    public List<ListItem> loadNextPage(ListItem item) {
        List<ListItem> activities =  new ArrayList<ListItem>();
        // Requests the current page and advances; an empty result is undone below. For example,
        // page 3 is requested, the index goes to 4, then back to 3.
        activities = repository.getActivityList(activity, pageIndex++, "");
        // nothing loaded: stay on the same page for the next attempt
        if(activities.size() == 0){
            pageIndex--;
        }
        return activities;
    }
    
    /**
     * Sets the page that the next loadNextPage call will request.
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    @Override
    public void setPage(int page) {
        setPageIndex(page);
    }
    

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Entries must be ActivityItem, as both this cast and getItemAt require.
        ActivityItem item = (ActivityItem)items.get(position);
        TopicViewHolder holder;
        if(convertView == null){
            holder = new TopicViewHolder(this);
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_topic_view, null);
            // Height is three quarters of the screen width in integer pixels; for example, 1080
            // gives 810.
            convertView.setLayoutParams(new AbsListView.LayoutParams(DrabeTro.screenWidth, DrabeTro.screenWidth*3/4));
            holder.titleView = (TextView)convertView.findViewById(R.id.text_title);
            holder.subtitleView = (TextView) convertView.findViewById(R.id.text_subtitle);
            holder.thumbView = (ImageView)convertView.findViewById(R.id.img_thumb);
            // The scale type is set once when the row is inflated, and recycled rows keep it.
            holder.thumbView.setScaleType(ImageView.ScaleType.FIT_XY);           
            convertView.setTag(holder);
        }else{
            holder = (TopicViewHolder)convertView.getTag();
        }
        // Every row goes through the image loader; there is no local-file branch here.
        CommonUtils.displayImage(CommonUtils.getImageLoader(), item.getImageUrl(), holder.thumbView, CommonUtils.getDisplayOptions(R.drawable.default_background, 0));
        holder.titleView.setText(item.getTitle());
        
        
        // Only the subtitle's visibility comes from the badge flag; its text is not set here.
        if(item.hasBadge()){
            holder.subtitleView.setVisibility(View.VISIBLE);
        }else{
            holder.subtitleView.setVisibility(View.GONE);
        }
        return convertView;
    }

}
