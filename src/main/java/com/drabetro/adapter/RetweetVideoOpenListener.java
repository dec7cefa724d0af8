/*
 * Handles a tap on a retweet's video thumbnail. It opens DrabeTroWeiboLinkDetail with the
 * retweet's video URL and uses the retweet's content as the title.
 */
package com.drabetro.adapter;

import android.content.Intent;
import android.view.View;

import com.drabetro.android.DrabeTroWeiboLinkDetail;
import com.drabetro.model.WeiboDetail;
import com.drabetro.util.ActivityTransition;

class RetweetVideoOpenListener implements View.OnClickListener {
	final WeiboStatusAdapter owner;
	private final WeiboDetail status;

	RetweetVideoOpenListener(WeiboStatusAdapter owner,
			WeiboDetail status) {
		this.owner = owner;
		this.status = status;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(this.owner.activity, DrabeTroWeiboLinkDetail.class);
		// The retweet is read at tap time. WeiboStatusAdapter attaches this listener only when the
		// retweet exists and has a video thumbnail URL.
		intent.putExtra("vedioUrl", status.getRetweet().getVideoUrl());
		intent.putExtra("title", status.getRetweet().getContent());
		this.owner.activity.startActivity(intent);
		ActivityTransition.perform(this.owner.activity, 0);
	}
}
