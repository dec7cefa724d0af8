/*
 * Holds the one image view of a SpecialPage_imagesAdapter item.
 */
package com.drabetro.adapter;

import android.widget.ImageView;

class SpecialPageImageHolder {

    final SpecialPage_imagesAdapter adapter;

    SpecialPageImageHolder(SpecialPage_imagesAdapter adapter) {
        this.adapter = adapter;
    }

    ImageView imageView;
}
