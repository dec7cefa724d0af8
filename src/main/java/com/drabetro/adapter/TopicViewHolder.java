package com.drabetro.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one TopicListAdapter row.
 */
class TopicViewHolder {

    final TopicListAdapter adapter;

    TopicViewHolder(TopicListAdapter adapter) {
        this.adapter = adapter;
    }

    TextView titleView;
    TextView subtitleView;
    ImageView thumbView;
}
