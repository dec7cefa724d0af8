package com.drabetro.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drabetro.android.DrabeTroWeiboPics;

/**
 * Opens the picture screen for the owning grid's picture list.
 */
class PicClickListener implements View.OnClickListener {
	final PicGridAdapter owner;

	PicClickListener(PicGridAdapter paramPicGridAdapter) {
		this.owner = paramPicGridAdapter;
	}

	@Override
	public void onClick(View paramView) {
		Intent localIntent = new Intent();
		localIntent.setClass(this.owner.activity, DrabeTroWeiboPics.class);
		Bundle localBundle = new Bundle();
		// The whole ArrayList goes in under the key "listItem". Marshalling the intent requires
		// every WeiboPic to be Serializable.
		localBundle.putSerializable("listItem", this.owner.pics);
		localIntent.putExtras(localBundle);
		this.owner.activity.startActivity(localIntent);
	}
}
