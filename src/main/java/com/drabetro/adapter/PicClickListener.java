/*
 * Opens DrabeTroWeiboPics when a picture cell is tapped. It passes the owner adapter's whole
 * picture list as a serializable extra under "listItem", and does not send the tapped position.
 */
package com.drabetro.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drabetro.android.DrabeTroWeiboPics;

class PicClickListener implements View.OnClickListener {
	final PicGridAdapter owner;

	PicClickListener(PicGridAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(this.owner.activity, DrabeTroWeiboPics.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("listItem", this.owner.pics);
		intent.putExtras(bundle);
		this.owner.activity.startActivity(intent);
	}
}
