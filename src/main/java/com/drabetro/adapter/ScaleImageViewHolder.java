/*
 * Caches a picture row's scaling image view and title for ImageListAdapter.getView.
 */
package com.drabetro.adapter;

import android.widget.TextView;

import com.drabetro.picture.pull.ScaleImageView;

class ScaleImageViewHolder {

    final ImageListAdapter adapter;

    ScaleImageViewHolder(ImageListAdapter adapter) {
        this.adapter = adapter;
    }

    ScaleImageView scaleImageView;
    TextView titleView;
}
