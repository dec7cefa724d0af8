/*
 * Opens the picture-group detail screen for the tapped row when a network is available, and
 * otherwise shows the no-network toast.
 */
package com.drabetro.adapter;

import android.content.Intent;
import android.view.View;

import com.drabetro.android.DrabeTroGroupPicsNewsDetail;
import com.drabetro.android.R;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.CommonUtils;
import com.drabetro.picture.pull.PullToRefreshSampleActivity;

class ItemClickListener implements android.view.View.OnClickListener {
    final ImageListAdapter adapter;
    private final int position;

    ItemClickListener(ImageListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        if (CommonUtils.isNetworkAvailable(adapter.activity)) {
            final Intent intent = new Intent();
            // The row position is sent under "contentid", and the adapter's whole group list is
            // set statically before the activity starts.
            intent.putExtra("contentid", position);
            PullToRefreshSampleActivity.setPictureGroups(adapter.items);
            intent.setClass(adapter.activity, DrabeTroGroupPicsNewsDetail.class);
            adapter.activity.startActivity(intent);
            ActivityTransition.perform(adapter.activity , 0);
        } else {
            CommonUtils.showToast(adapter.activity, adapter.activity.getResources().getString(R.string.Nonetwork));
        }
    }
}
