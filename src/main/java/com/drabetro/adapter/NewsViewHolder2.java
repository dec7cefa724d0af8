/*
 * Caches a video row's thumbnail container, comment layout, time, comment count, source, title and
 * thumbnail views for NewsListAdapter2.getView.
 */
package com.drabetro.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class NewsViewHolder2 {

    final NewsListAdapter2 adapter;

    NewsViewHolder2(NewsListAdapter2 adapter) {
        this.adapter = adapter;
    }

    RelativeLayout contentLayout;
    RelativeLayout commentLayout;
    TextView timeView;
    TextView commentView;
    TextView sourceView;
    TextView titleView;
    ImageView thumbView;
}
