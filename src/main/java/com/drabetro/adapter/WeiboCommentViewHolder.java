/*
 * Caches one comment row's child views so a recycled row is rebound without view lookups.
 */
package com.drabetro.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class WeiboCommentViewHolder {

	ImageView avatar;
	ImageView verifiedBadge;
	TextView nameView;
	TextView timeView;
	TextView contentView;

}
