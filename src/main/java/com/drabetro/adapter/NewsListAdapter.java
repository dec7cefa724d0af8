/*
 * Backs a news list for one channel and category, fetching pages of ContentItem through the shared
 * ApiClient's getContentList. loadFirstPage asks for page 1 with an empty search key, while
 * loadNextPage passes searchKey and the current pageIndex and then advances it; setPage moves that
 * counter. getView builds or reuses a NewsViewHolder and picks the left or right layout from the
 * config direction. It then loads the thumbnail from a URL or a local file and fills tag and date
 * through CommonUtils.bindMeta. Finally it colours the title by the read flag in NewsDealDBHelper.
 */
package com.drabetro.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.android.DrabeTro;
import com.drabetro.android.R;
import com.drabetro.api.ApiClient;
import com.drabetro.database.NewsDealDBHelper;
import com.drabetro.model.ContentItem;
import com.drabetro.model.ListItem;
import com.drabetro.util.CommonUtils;
import com.drabetro.util.ImageDecoder;

import java.io.File;
import java.util.List;

public class NewsListAdapter extends ContentAdapter {
    private Context context;

    private List<ListItem> items;

    Activity activity;

    ApiClient repository;

    int channelId;

    String categoryId;

    String searchKey;

    /**
     * The next page for loadNextPage; it starts at 2 because page 1 is fetched by loadFirstPage.
     */
    private int pageIndex = 2;

    private ColorStateList unreadColor;

    private ColorStateList readColor;

    boolean enabled = true;

    public NewsListAdapter(Activity activity, Context context, List<ListItem> items,
            int channelId, String searchKey, String categoryId) {
        this.context = context;
        this.items = items;
        this.activity = activity;
        this.repository = DrabeTro.getApiClient();
        this.channelId = channelId;
        this.categoryId = categoryId;
        this.searchKey = searchKey;
        Resources resources = activity.getBaseContext().getResources();
        unreadColor = resources.getColorStateList(R.color.text_color_unread);
        readColor = resources.getColorStateList(R.color.text_color_readed);
    }

    public ContentItem getItemAt(int position) {
        return (ContentItem) items.get(position);
    }

    @Override
    public List<ListItem> loadFirstPage(ListItem item) {
        // Passes an empty string where loadNextPage passes searchKey.
        return repository.getContentList(activity, channelId, 1, categoryId, "");
    }

    @Override
    public List<ListItem> loadNextPage(ListItem item) {
        // Advances pageIndex on every call, including one that returns nothing; for example,
        // requesting page 2 leaves it at 3.
        return repository.getContentList(activity, channelId, pageIndex++, categoryId,
                searchKey);
    }

    @Override
    public void setPage(int page) {
        // Sets the page number that the next loadNextPage call requests.
        pageIndex = page;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return getItemAt(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // The list must hold ContentItem entries, as both this cast and getItemAt require.
        ContentItem item = (ContentItem) items.get(position);
        View v = convertView;
        //缓存新闻列表holder;
        NewsViewHolder holder;
        if (convertView == null) {
            holder = new NewsViewHolder(this);
            // Direction is read only when a row is inflated, so reused rows keep their first
            // layout.
            if ("right".equals(CommonUtils.getConfig(activity).getDirection())) {
                v = LayoutInflater.from(context).inflate(R.layout.newslist_item_view_right, null);
            }else {
                v = LayoutInflater.from(context).inflate(R.layout.newslist_item_view, null);
            }
            holder.imageContainer = (RelativeLayout) v.findViewById(R.id.section_imageContainer);
            holder.summaryView = (TextView) v.findViewById(R.id.section_content);
            holder.titleView = (TextView) v.findViewById(R.id.section_title);
            holder.tagView = (TextView) v.findViewById(R.id.section_tag);
            holder.dateView = (TextView) v.findViewById(R.id.section_date);
            holder.imageView = (ImageView) v.findViewById(R.id.section_image);
            v.setTag(holder);
        }
        else {
            holder = (NewsViewHolder) convertView.getTag();
        }
        // No image URL hides both the image and its container, so neither takes up space in the
        // row.
        if (CommonUtils.isEmpty(item.getImageUrl())) {
            holder.imageView.setVisibility(View.GONE);
            holder.imageContainer.setVisibility(View.GONE);
        }
        else {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.imageContainer.setVisibility(View.VISIBLE);
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            try {
                // remote images go through the loader, local files are decoded directly
                if (item.getImageUrl().contains("http")) {
                    CommonUtils.displayImage(CommonUtils.getImageLoader(), item.getImageUrl(),
                            holder.imageView,
                            CommonUtils.getDisplayOptions(R.drawable.pic_big_loading));
                }
                else {
                    // Values without http are treated as file paths, and a missing file shows the
                    // loading placeholder.
                    File file = new File(item.getImageUrl());
                    if (file.exists()) {
                        Bitmap bm = ImageDecoder.decodeFile(file);
                        holder.imageView.setImageBitmap(bm);
                    } else {
                        holder.imageView.setImageResource(R.drawable.pic_big_loading);
                    }
                }
            }
            catch (Exception e) {
                // Any exception from the loading above falls back to passing the value to the
                // image loader.
                CommonUtils.displayImage(CommonUtils.getImageLoader(), item.getImageUrl(),
                        holder.imageView,
                        CommonUtils.getDisplayOptions(R.drawable.pic_big_loading));
                        }
        }
        CommonUtils.bindMeta(activity, item, holder.tagView, holder.dateView);
        holder.titleView.setText(item.getTitle());
        holder.summaryView.setText(item.getSummary());
        CommonUtils.setTextStyle(holder.titleView, holder.summaryView);
        // Opens a database helper for each bound row and closes it after the read check.
        NewsDealDBHelper helper = new NewsDealDBHelper(activity);
        if (helper.isRead(item.getId())) {
            holder.titleView.setTextColor(readColor);
        }
        else {
            holder.titleView.setTextColor(unreadColor);
        }
        helper.close();
        return v;
    }

}
