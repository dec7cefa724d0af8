/*
 * Caches the views of one news list row so NewsListAdapter can rebind a recycled row without
 * looking them up again.
 */
package com.drabetro.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class NewsViewHolder {
	TextView titleView;
	TextView summaryView;
	TextView tagView;
	ImageView imageView;
	TextView dateView;
	RelativeLayout imageContainer;
	final NewsListAdapter adapter;

	NewsViewHolder(NewsListAdapter adapter) {
		this.adapter = adapter;
	}
}
