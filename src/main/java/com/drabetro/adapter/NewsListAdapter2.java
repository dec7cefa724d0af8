/*
 * Binds video entries to list rows and pages further results in from the API client's video list,
 * filtered by a keyword set through setKeyword. loadFirstPage asks for page 1, and loadNextPage
 * uses a counter that starts at 2 and only stays advanced past pages that return entries. getView
 * inflates one of two layouts depending on the configured direction, caches views in a
 * NewsViewHolder2 tag and loads the thumbnail from a URL or a local file. It also shows the
 * comment count through bindTimeViews and colors the title by the read flag in NewsDealDBHelper.
 * Every element of the held list must be a VideoItem.
 */
package com.drabetro.adapter;

import android.annotation.SuppressLint;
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
import com.drabetro.model.ListItem;
import com.drabetro.model.VideoItem;
import com.drabetro.database.NewsDealDBHelper;
import com.drabetro.util.CommonUtils;
import com.drabetro.util.ImageDecoder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 新闻列表适配器
 */
@SuppressLint("SimpleDateFormat")
public class NewsListAdapter2 extends ContentAdapter {
    Activity activity;

    private List<ListItem> items;

    private ColorStateList readColor;

    private ColorStateList unreadColor;

    ApiClient dataService;

    /**
     * Next page for loadNextPage; page 1 belongs to loadFirstPage.
     */
    private int page = 2;

    /**
     * Null until setKeyword is called, and passed as it is to every page request.
     */
    private String keyword;

    /**
     * 构造函数
     */
    public NewsListAdapter2(Activity context, List<ListItem> items) {
        this.activity = context;
        this.items = items;
        dataService = DrabeTro.getApiClient();
        // Both colors are resolved once, so each bind only picks read or unread for the title.
        Resources resources = context.getBaseContext().getResources();
        unreadColor = resources.getColorStateList(R.color.title1);
        readColor = resources.getColorStateList(R.color.has_read1);
    }

    public VideoItem getNewsItem(int position) {
        // The cast is unchecked, so any other ListItem subtype throws ClassCastException.
        return (VideoItem) items.get(position);
    }

    @Override
    public List<ListItem> loadFirstPage(ListItem item) {
        // The item argument is not used; the request is for page 1 with the current keyword.
        return dataService.getVideoList(activity, 1, "", keyword);
    }

    /**
     * The time view is always hidden. The count and its layout appear only when the count is
     * positive; zero or negative hides both.
     */
    public void bindTimeViews(VideoItem content, TextView timeView,
            TextView commentView, RelativeLayout commentLayout) {
        timeView.setVisibility(View.GONE);
        if (content.getCommentCount() > 0) {
            commentLayout.setVisibility(View.VISIBLE);
            commentView.setVisibility(View.VISIBLE);
            commentView
                    .setText(CommonUtils.formatCount(content.getCommentCount()));
        } else {
            commentView.setVisibility(View.GONE);
            commentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Takes effect on the next load, and the page counter is left as it is; setPage changes that
     * separately.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public List<ListItem> loadNextPage(ListItem item) {
        List<ListItem> newList = new ArrayList<ListItem>();
        // Post-increment: with page 2, page 2 is requested and the counter becomes 3; an empty
        // result rolls it back to 2 so the next call retries it.
        newList = dataService.getVideoList(activity, page++, "", keyword);
        if (newList.size() == 0) {
            page--;
        }
        return newList;
    }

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
        VideoItem item = (VideoItem) items.get(position);
        NewsViewHolder2 holder;

        // New rows inflate a layout and cache their views, while recycled rows reuse the tagged
        // holder, so the layout picked from the direction setting stays with that view.
        if (convertView == null) {

            holder = new NewsViewHolder2(this);
            if ("right".equals(CommonUtils.getConfig(activity).getDirection())) {
                view = LayoutInflater.from(activity).inflate(
                        R.layout.xlistview_video_item, null);
            } else {
                view = LayoutInflater.from(activity).inflate(
                        R.layout.xlistview_video_item2, null);
            }
            holder.contentLayout = (RelativeLayout) view
                    .findViewById(R.id.thumbnail_content);
            holder.sourceView = (TextView) view.findViewById(R.id.source);
            holder.titleView = (TextView) view.findViewById(R.id.item_title);
            holder.timeView = (TextView) view.findViewById(R.id.item_time);
            holder.commentView = (TextView) view
                    .findViewById(R.id.video_comment_count);
            holder.commentLayout = (RelativeLayout) view
                    .findViewById(R.id.linear_title);
            holder.thumbView = (ImageView) view.findViewById(R.id.thumbnail);

            view.setTag(holder);
        } else {
            holder = (NewsViewHolder2) convertView.getTag();
        }

        // 加载缩略图
        if (CommonUtils.isEmpty(item.getThumbnail())) {
            holder.thumbView.setVisibility(View.GONE);
            holder.contentLayout.setVisibility(View.GONE);
        } else {
            // Shown before loading, so a recycled row hidden earlier for an empty thumbnail
            // reappears.
            holder.thumbView.setVisibility(View.VISIBLE);
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.thumbView.setScaleType(ImageView.ScaleType.FIT_XY);

            try {
                // Strings containing "http" go through the image loader; others are read as a
                // local file path.
                if (item.getThumbnail().contains("http")) {
                    CommonUtils
                            .displayImage(
                                    CommonUtils.getImageLoader(),
                                    item.getThumbnail(),
                                    holder.thumbView,
                                    CommonUtils.getDisplayOptions(R.drawable.vector_drawable_default_image));
                } else {
                    File thumb = new File(item.getThumbnail());
                    // A missing local file shows the default image.
                    if (thumb.exists()) {
                        Bitmap bitmap = ImageDecoder.decodeFile(thumb);
                        holder.thumbView.setImageBitmap(bitmap);
                    } else {
                        holder.thumbView.setImageResource(R.drawable.vector_drawable_default_image);
                    }
                }
            } catch (Exception e) {
                // Any exception in either branch retries the same string through the image loader
                // with the default placeholder.
                CommonUtils
                        .displayImage(
                                CommonUtils.getImageLoader(),
                                item.getThumbnail(),
                                holder.thumbView,
                                CommonUtils.getDisplayOptions(R.drawable.vector_drawable_default_image));
            }
        }

        // Runs for every row, so a recycled row's count reflects this item rather than the
        // previous one.
        bindTimeViews(item, holder.timeView, holder.commentView,
                holder.commentLayout);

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
