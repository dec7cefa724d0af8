/*
 * Backs a paged list of SpecialItem entries fetched through the shared ApiClient's getSpecialList.
 * loadFirstPage always asks for page 1, while loadNextPage uses pageIndex, which starts at 2 and
 * can be reset through setPage. getView binds each row's title, summary and thumbnail and hides
 * the time and count fields. It also colours the title by whether NewsDealDBHelper marks the
 * item's id as read.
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
import android.widget.TextView;

import com.drabetro.android.DrabeTro;
import com.drabetro.android.R;
import com.drabetro.api.ApiClient;
import com.drabetro.database.NewsDealDBHelper;
import com.drabetro.model.ContentItem;
import com.drabetro.model.ListItem;
import com.drabetro.model.SpecialItem;
import com.drabetro.util.CommonUtils;
import com.drabetro.util.ImageDecoder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ColumnListAdapter extends ContentAdapter {

	private List<ListItem> items;
	Activity activity;
	ApiClient repository;
	/**
	 * The next page to request; page 1 comes from loadFirstPage, so paging continues at 2.
	 */
	private int pageIndex = 2;
	String channelId;
	private Context context;
	private ColorStateList unreadColor;
	private ColorStateList readColor;

	public ColumnListAdapter(Activity activity, Context context,
			List<ListItem> items, String channelId) {
		super();
		this.context = context;
		this.items = items;
		this.activity = activity;
		this.repository = DrabeTro.getApiClient();
		this.channelId = channelId;
		Resources resources = activity.getBaseContext().getResources();
		unreadColor = resources.getColorStateList(R.color.text_color_unread);
		readColor = resources.getColorStateList(R.color.text_color_readed);

	}

	/**
	 * Casts to ContentItem, so the list must hold that type.
	 */
	public ContentItem getItemAt(int position) {
		return (ContentItem) items.get(position);
	}

	@Override
	public List<ListItem> loadFirstPage(ListItem item) {
		return repository.getSpecialList(activity, 1, "");
	}

	/**
	 * Always hides both views, whatever the item holds.
	 */
	public void hideFields(SpecialItem specialItem, TextView timeView,
			TextView countView) {
		timeView.setVisibility(View.GONE);
		countView.setVisibility(View.GONE);
	}

	@Override
	public List<ListItem> loadNextPage(ListItem item) {
		List<ListItem> contents = new ArrayList<ListItem>();
		// Post-increment: the request uses the current value and the index moves on. For example,
		// page 2 is requested and pageIndex becomes 3.
		contents = repository.getSpecialList(activity, pageIndex++, "");
		// nothing loaded: stay on the same page for the next attempt
		if (contents.size() == 0) {
			pageIndex--;
		}
		return contents;
	}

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
		View v = convertView;
		// Rows are cast to SpecialItem, so every entry must be one.
		SpecialItem item = (SpecialItem) items.get(position);
		ListItemHolder holder;
		if (v == null) {
			holder = new ListItemHolder(this);
			// The layout is chosen only when a new row is inflated; a recycled row keeps the
			// layout it was built with.
			if ("right".equals(CommonUtils.getConfig(activity).getDirection())){
				v = LayoutInflater.from(context).inflate(
						R.layout.newslist_item_view_right, null);
			}else{
				v = LayoutInflater.from(context).inflate(
						R.layout.newslist_item_view, null);
			}
			holder.subtitleView = (TextView) v
					.findViewById(R.id.section_content);
			holder.titleView = (TextView) v.findViewById(R.id.section_title);
			holder.timeView = (TextView) v.findViewById(R.id.section_tag);
			holder.countView = (TextView) v.findViewById(R.id.section_date);
			holder.thumbView = (ImageView) v.findViewById(R.id.section_image);
			v.setTag(holder);
		} else {
			holder = (ListItemHolder) v.getTag();
		}
		// Rows without an image path hide the thumbnail, and the other branch makes it visible
		// again on recycled rows.
		if (CommonUtils.isEmpty(item.getImagePath())) {
			holder.thumbView.setVisibility(View.GONE);
		} else {
			holder.thumbView.setVisibility(View.VISIBLE);
			holder.thumbView.setScaleType(ImageView.ScaleType.FIT_XY);
			try {
				// remote images go through the loader, local files are decoded directly
				if (item.getImagePath().contains("http")) {
					CommonUtils.displayImage(CommonUtils.getImageLoader(),
							item.getImagePath(), holder.thumbView,
							CommonUtils
									.getDisplayOptions(R.drawable.pic_big_loading));
				} else {
					File file = new File(item.getImagePath());
					// A missing local file shows the loading placeholder instead of a decoded
					// bitmap.
					if (file.exists()) {
						Bitmap bm = ImageDecoder.decodeFile(file);
						holder.thumbView.setImageBitmap(bm);
					} else {
						holder.thumbView.setImageResource(R.drawable.pic_big_loading);
					}
				}
			} catch (Exception e) {
				// Any exception from the branches above falls back to handing the path to the
				// image loader.
				CommonUtils
						.displayImage(
								CommonUtils.getImageLoader(),
								item.getImagePath(),
								holder.thumbView,
								CommonUtils
										.getDisplayOptions(R.drawable.pic_big_loading));
			}
		}
		hideFields(item, holder.timeView, holder.countView);
		holder.titleView.setText(item.getTitle());
		holder.subtitleView.setText(item.getSummary());
		CommonUtils.setTextStyle(holder.titleView, holder.subtitleView);
		// A helper is opened and closed for each bound row to look up its read state.
		NewsDealDBHelper helper = new NewsDealDBHelper(activity);
		if (helper.isRead(item.getId())) {
			holder.titleView.setTextColor(readColor);
		} else {
			holder.titleView.setTextColor(unreadColor);
		}
		helper.close();
		return v;
	}

}
