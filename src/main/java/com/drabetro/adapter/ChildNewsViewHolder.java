/*
 * Caches one row's thumbnail, text and image views so ChildNewsAdapter.getView can rebind a
 * recycled row without looking them up again.
 */
package com.drabetro.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ChildNewsViewHolder {

    final ChildNewsAdapter adapter;

    ChildNewsViewHolder(ChildNewsAdapter adapter) {
        this.adapter = adapter;
    }

    RelativeLayout thumbLayout;
    TextView timeView;
    TextView commentView;
    TextView sourceView;
    TextView titleView;
    ImageView thumbView;
}
