/*
 * Turns the numbered messages sent by NewHomeFragment, PullRefreshListener and VideoRefreshTask
 * into changes to the fragment's views. Every message first hides the loading bar, whatever its
 * number.
 */
package com.drabetro.android.newhome;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.drabetro.android.R;
import com.drabetro.util.CommonUtils;

class NewHomeHandler extends Handler {
    final NewHomeFragment fragment;

    NewHomeHandler(NewHomeFragment homeFragment) {
        fragment = homeFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        //首页加载隐藏ProgressBar
        fragment.loadingBar.setVisibility(View.GONE);
        switch (msg.what) {
            // Code 11 starts a pull refresh; code 5 shows rows just added to videos and hides the
            // empty image.
            case 11:
                fragment.pullListView.doPullRefreshing(true, 50);
                break;
            case 5:
                fragment.loadingBar.setVisibility(View.GONE);
                fragment.emptyView.setVisibility(View.GONE);
                fragment.adapter.notifyDataSetChanged();
                break;
            // Code 2 comes when a pull could not start without a network; it ends both pull
            // directions so the indicator stops.
            case 2:
                CommonUtils.showToast(fragment.activity,
                        fragment.activity.getString(R.string.cannot_network));
                fragment.pullListView.onPullDownRefreshComplete();
                fragment.pullListView.onPullUpRefreshComplete();
                fragment.setRefreshLabel();
                break;
            case 3:
                // Code 3 decides the empty image by the current row count: any rows hide it, none
                // shows it.
                if (fragment.videos.size() > 0) {
                    fragment.loadingBar.setVisibility(View.GONE);
                    fragment.emptyView.setVisibility(View.GONE);
                    break;
                }
                fragment.loadingBar.setVisibility(View.GONE);
                fragment.emptyView.setVisibility(View.VISIBLE);
                break;
            // Code 4 shows the no-network toast and then re-sends 3 to settle the empty image;
            // code 6 shows the empty image unconditionally.
            case 4:
                CommonUtils.showToast(fragment.activity,
                        fragment.activity.getString(R.string.cannot_network));
                CommonUtils.sendMessage(fragment.handler, 3);
                break;
            case 6:
                fragment.loadingBar.setVisibility(View.GONE);
                fragment.emptyView.setVisibility(View.VISIBLE);
                break;
        }

    }
}
