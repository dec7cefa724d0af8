/*
 * Caches one selection row's vote count, image, status text, title and check box for
 * ImageSelectionAdapter.getView.
 */
package com.drabetro.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ImageSelectViewHolder {

    final ImageSelectionAdapter adapter;

    ImageSelectViewHolder(ImageSelectionAdapter adapter) {
        this.adapter = adapter;
    }

    TextView voteView;
    ImageView imageView;
    TextView statusView;
    TextView titleView;
    CheckBox checkBox;
}
