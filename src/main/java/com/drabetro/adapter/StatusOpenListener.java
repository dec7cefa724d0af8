package com.drabetro.adapter;

import android.content.Intent;
import android.view.View;

import com.drabetro.android.DrabeTroWeiboDetail;
import com.drabetro.model.WeiboDetail;
import com.drabetro.util.ActivityTransition;

/**
 * Opens the detail screen for one status. The follower and following counts are passed along.
 */
class StatusOpenListener implements View.OnClickListener {
	final WeiboStatusAdapter owner;
	private final WeiboDetail status;

	StatusOpenListener(WeiboStatusAdapter paramWeiboStatusAdapter,
			WeiboDetail paramWeiboOAuthContentResponse) {
		this.owner = paramWeiboStatusAdapter;
		this.status = paramWeiboOAuthContentResponse;
	}

	@Override
	public void onClick(View paramView) {
		Intent localIntent = new Intent();
		// The keys "id", "Followers" and "Following" must match the ones the detail screen reads.
		localIntent.putExtra("id", this.status.getId());
		localIntent.putExtra("Followers", this.owner.followers);
		localIntent.putExtra("Following", this.owner.following);
		localIntent.setClass(this.owner.activity,
				DrabeTroWeiboDetail.class);
		this.owner.activity.startActivity(localIntent);
		ActivityTransition.perform(this.owner.activity, 0);
	}
}
