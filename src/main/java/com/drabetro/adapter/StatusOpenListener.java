/*
 * Opens DrabeTroWeiboDetail for the status whose row was tapped. It sends the status id plus the
 * owner adapter's followers and following counts as extras.
 */
package com.drabetro.adapter;

import android.content.Intent;
import android.view.View;

import com.drabetro.android.DrabeTroWeiboDetail;
import com.drabetro.model.WeiboDetail;
import com.drabetro.util.ActivityTransition;

class StatusOpenListener implements View.OnClickListener {
	final WeiboStatusAdapter owner;
	private final WeiboDetail status;

	StatusOpenListener(WeiboStatusAdapter owner,
			WeiboDetail status) {
		this.owner = owner;
		this.status = status;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("id", this.status.getId());
		// Both counts are read from the adapter when the tap happens, not when the listener is
		// created.
		intent.putExtra("Followers", this.owner.followers);
		intent.putExtra("Following", this.owner.following);
		intent.setClass(this.owner.activity,
				DrabeTroWeiboDetail.class);
		this.owner.activity.startActivity(intent);
		ActivityTransition.perform(this.owner.activity, 0);
	}
}
