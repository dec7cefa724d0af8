package com.drabetro.adapter;

import android.widget.ImageView;

/**
 * Holds the image view of one NewsPageSlidesAdapter slide.
 */
class SlidesViewHolder {

    final NewsPageSlidesAdapter adapter;

    SlidesViewHolder(NewsPageSlidesAdapter adapter) {
        this.adapter = adapter;
    }

    ImageView imageView;
}
