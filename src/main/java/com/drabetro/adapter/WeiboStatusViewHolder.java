/*
 * Caches every child view of a status row, covering both the status's own views and the retweet
 * block's. getView looks these views up only on first inflation and rebinds recycled rows through
 * these fields.
 */
package com.drabetro.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class WeiboStatusViewHolder {

	TextView nameView;
	TextView timeView;
	TextView contentView;

	TextView repostCountView;
	TextView commentsView;
	TextView likesView;
	ImageView avatar;
	ImageView verifiedBadge;
	LinearLayout picsLayout;

	RelativeLayout videoLayout;
	LinearLayout retweetLayout;
	RelativeLayout retweetVideoLayout;
	LinearLayout retweetPicsLayout;
	TextView retweetContentView;

	TextView retweetRepostsView;
	TextView retweetCommentsView;
	TextView retweetLikesView;
	ImageView videoThumb;
	ImageView picView1;
	ImageView picView2;
	ImageView picView3;
	ImageView retweetPicView1;
	ImageView retweetPicView2;
	ImageView retweetPicView3;
	ImageView retweetVideoThumb;
}
