/*
 * Caches one download row's child views so a recycled row is rebound without fresh view lookups.
 */
package com.drabetro.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class DownloadViewHolder {
	ImageView icon;
	TextView title;
	TextView percentText;
	ProgressBar progressBar;
}
