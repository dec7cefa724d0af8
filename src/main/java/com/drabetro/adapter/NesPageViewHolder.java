package com.drabetro.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the image and title views of one NesPage_imagesAdapter slide.
 */
class NesPageViewHolder {

    final NesPage_imagesAdapter adapter;

    NesPageViewHolder(NesPage_imagesAdapter adapter) {
        this.adapter = adapter;
    }

    ImageView imageView;
    TextView titleView;
}
