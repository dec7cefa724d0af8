/*
 * Handles a tap on a status's own video thumbnail. It opens DrabeTroWeiboLinkDetail with the
 * status's video URL under "vedioUrl" and the status content as the title, the same extras
 * LinkClickableSpan and RetweetVideoOpenListener send.
 */
package com.drabetro.adapter;

import android.content.Intent;
import android.view.View;

import com.drabetro.android.DrabeTroWeiboLinkDetail;
import com.drabetro.model.WeiboDetail;
import com.drabetro.util.ActivityTransition;

class VideoOpenListener implements View.OnClickListener {
	final WeiboStatusAdapter owner;
	private final WeiboDetail status;

	VideoOpenListener(WeiboStatusAdapter owner,
			WeiboDetail status) {
		this.owner = owner;
		this.status = status;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(this.owner.activity, DrabeTroWeiboLinkDetail.class);
		intent.putExtra("vedioUrl", status.getVideoUrl());
		intent.putExtra("title", status.getContent());
		this.owner.activity.startActivity(intent);
		ActivityTransition.perform(this.owner.activity, 0);
	}
}
