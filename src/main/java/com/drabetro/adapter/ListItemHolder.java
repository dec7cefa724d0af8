/*
 * Caches a row's count, time, title, subtitle and thumbnail views for ColumnListAdapter.
 */
package com.drabetro.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ListItemHolder {

    final ColumnListAdapter adapter;

    ListItemHolder(ColumnListAdapter adapter) {
        this.adapter = adapter;
    }

    TextView countView;
    TextView timeView;
    TextView titleView;
    TextView subtitleView;
    ImageView thumbView;
}
