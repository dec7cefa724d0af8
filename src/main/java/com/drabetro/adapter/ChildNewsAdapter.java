/*
 * Binds survey-or-vote entries to news-style rows and pages further results in from the API client
 * for one channel. loadFirstPage requests page 1, and loadNextPage requests a counter that starts
 * at 2 and only stays advanced when a page comes back non-empty. getView inflates one of two
 * layouts depending on the configured direction and caches the row's views in a
 * ChildNewsViewHolder tag. It then loads the thumbnail from a URL or a local file and colors the
 * title by the read flag kept in NewsDealDBHelper. The list passed in is held, not copied, and
 * every element must be a ContentItem.
 */
package com.drabetro.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.api.ApiClient;
import com.drabetro.android.DrabeTro;
import com.drabetro.android.R;
import com.drabetro.model.ContentItem;
import com.drabetro.model.ListItem;
import com.drabetro.database.NewsDealDBHelper;
import com.drabetro.util.CommonUtils;
import com.drabetro.util.ImageDecoder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 新闻列表适配器
 */
public class ChildNewsAdapter extends ContentAdapter {
    Activity activity;
    private List<ListItem> items;
    private ColorStateList readColor;
    private ColorStateList unreadColor;
    ApiClient dataService;
    /**
     * Next page for loadNextPage; it starts at 2 because page 1 comes from loadFirstPage.
     */
    private int page = 2;
    int channelId;

    /**
     * 构造函数
     */
    public ChildNewsAdapter(Activity context, List<ListItem> items,
            int channelId) {
        this.activity = context;
        dataService = DrabeTro.getApiClient();
        this.items = items;
        this.channelId = channelId;

        // Both colors are resolved once here, so each bind only picks read or unread for the
        // title.
        Resources r = context.getBaseContext().getResources();
        unreadColor = r.getColorStateList(R.color.title1);
        readColor = r.getColorStateList(R.color.has_read1);
    }

    /**
     * The cast is unchecked, so an element that is not a ContentItem throws ClassCastException.
     */
    public ContentItem getNewsItem(int position) {
        return (ContentItem) items.get(position);
    }

    @Override
    public List<ListItem> loadFirstPage(ListItem item) {
        // The item argument is not used; the request is for page 1 of this channel every time.
        return dataService.getSurveyOrVote(activity, 1, "", channelId);
    }

    /**
     * Called for every bound row, so the time view is hidden whatever the item holds.
     */
    public void hideExtraView(ContentItem item, TextView timeView) {
        timeView.setVisibility(View.GONE);
    }

    @Override
    public List<ListItem> loadNextPage(ListItem item) {
        List<ListItem> newList = new ArrayList<ListItem>();
        // Post-increment requests the current page and advances the counter. Example: with page 2,
        // page 2 is requested and the counter becomes 3; an empty result rolls it back to 2, so
        // the next call retries page 2.
        newList = dataService.getSurveyOrVote(activity, page++, "", channelId);
        if (newList.size() == 0) {
            page--;
        }
        return newList;
    }

    /**
     * Overrides the next page that loadNextPage will request.
     */
    public void setPage(int page) {
        this.page = page;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {

        return getNewsItem(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        ContentItem item = (ContentItem) items.get(position);
        ChildNewsViewHolder holder;

        // A fresh row inflates a layout and caches its views in a tagged holder, while a recycled
        // row reuses that holder, so the layout chosen at inflation stays with the view even if
        // the direction setting later changes.
        if (convertView == null) {

            holder = new ChildNewsViewHolder(this);
            if ("right".equals(CommonUtils.getConfig(activity).getDirection())) {
                view = LayoutInflater.from(activity).inflate(
                        R.layout.xlistview_news_item, null);
            } else {
                view = LayoutInflater.from(activity).inflate(
                        R.layout.xlistview_news_item2, null);
            }

            holder.thumbLayout = (RelativeLayout) view.findViewById(R.id.thumbnail_content);
            holder.sourceView = (TextView) view.findViewById(R.id.source);
            holder.titleView = (TextView) view.findViewById(R.id.item_title);
            holder.timeView = (TextView) view.findViewById(R.id.item_time);
            holder.commentView = (TextView) view
                    .findViewById(R.id.comment_count);
            // Hidden only at inflation, and nothing later in getView shows it again, so recycled
            // rows keep it hidden.
            holder.commentView.setVisibility(View.GONE);
            holder.thumbView = (ImageView) view.findViewById(R.id.thumbnail);
            view.setTag(holder);
        } else {
            holder = (ChildNewsViewHolder) convertView.getTag();
        }
        // 加载缩略图
        if (CommonUtils.isEmpty(item.getThumbnail())) {
            holder.thumbView.setVisibility(View.GONE);
            holder.thumbLayout.setVisibility(View.GONE);
        } else {
                try {
                    // A thumbnail string containing "http" goes through the image loader; anything
                    // else is treated as a local file path.
                    if (item.getThumbnail().contains("http")) {
                        CommonUtils
                        .displayImage(
                                CommonUtils.getImageLoader(),
                                item.getThumbnail(),
                                holder.thumbView,
                                CommonUtils.getDisplayOptions(R.drawable.vector_drawable_default_image));                        
                    } else {
                        File thumb = new File(item.getThumbnail());
                        // A missing file shows the default drawable instead of being decoded.
                        if (thumb.exists()) {
                            Bitmap bitmap = ImageDecoder.decodeFile(thumb);
                            holder.thumbView.setImageBitmap(bitmap);
                        } else {
                            holder.thumbView.setImageResource(R.drawable.vector_drawable_default_image);
                        }
                   }
                } catch (Exception e) {
                    // Any exception in either branch retries the same string through the image
                    // loader with the default placeholder.
                    CommonUtils
                    .displayImage(
                            CommonUtils.getImageLoader(),
                            item.getThumbnail(),
                            holder.thumbView,
                            CommonUtils.getDisplayOptions(R.drawable.vector_drawable_default_image));
            }

            // Runs after loading, so a recycled row that was hidden for an empty thumbnail becomes
            // visible again.
            holder.thumbView.setVisibility(View.VISIBLE);
            holder.thumbLayout.setVisibility(View.VISIBLE);
            holder.thumbView.setScaleType(ImageView.ScaleType.FIT_XY);

        }

        hideExtraView(item, holder.timeView);

        // 设置新闻标题
        holder.titleView.setText(item.getTitle());
        holder.sourceView.setText(item.getSource());

        CommonUtils.setTextStyle(holder.titleView, holder.sourceView);

        // 设置新闻是否已读状态
        NewsDealDBHelper readDb = new NewsDealDBHelper(activity);
        if (readDb.isRead(item.getId())) {
            holder.titleView.setTextColor(readColor);
        } else {
            holder.titleView.setTextColor(unreadColor);
        }
        readDb.close();
        return view;
    }

}
