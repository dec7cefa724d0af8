/*
 * Feeds a list view with one row per DownloadItem, showing its title, its progress as a percentage
 * and a progress bar. Rows are recycled: the first inflation stores its child views in a
 * DownloadViewHolder tag, and later calls reuse that holder. Because a reused row still shows its
 * previous item's values, each call rewrites every field from the item at the requested position.
 */
package com.drabetro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drabetro.android.R;
import com.drabetro.model.DownloadItem;
import com.drabetro.util.CommonUtils;

import java.util.ArrayList;

public class DownloadAdapter extends BaseAdapter {
	/**
	 * Held by reference, so changes the caller makes to this list are seen on the next getCount or
	 * getView call.
	 */
	private ArrayList<DownloadItem> items;
	private LayoutInflater inflater = null;

	public DownloadAdapter(ArrayList<DownloadItem> items, Context context) {
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		DownloadItem item = this.items.get(position);
		DownloadViewHolder holder;
		if (convertView == null) {
			holder = new DownloadViewHolder();
			convertView = inflater.inflate(2130903200, null);
			holder.title = (TextView) convertView.findViewById(R.id.download_title);
			holder.percentText = (TextView) convertView.findViewById(R.id.percenttext);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.download_progress);
			holder.icon = (ImageView) convertView.findViewById(R.id.download_icon);
			convertView.setTag(holder);
		} else {
			holder = (DownloadViewHolder) convertView.getTag();
		}
		if (position == this.items.size()) {
			holder.icon.setVisibility(View.GONE);
		}
		holder.title.setText(item.getTitle());
		// The text is the raw progress value plus a percent sign, so 42 shows "42%". The bar
		// instead gets the value after conversion by CommonUtils.toProgress.
		holder.percentText.setText(item.getProgress() + "%");
		try {
			holder.progressBar.setProgress(CommonUtils.toProgress(item.getProgress()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
}
