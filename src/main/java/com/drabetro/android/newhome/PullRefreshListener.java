/*
 * Starts a VideoRefreshTask for either pull direction when a network is available, or otherwise
 * sends handler message 2, which ends both refresh indicators.
 */
package com.drabetro.android.newhome;

import android.widget.ListView;

import com.drabetro.util.CommonUtils;
import com.drabetro.view.refresh.OnRefreshListener;
import com.drabetro.view.refresh.PullToRefreshBase;

class PullRefreshListener implements OnRefreshListener<ListView> {
    final NewHomeFragment fragment;

    PullRefreshListener(NewHomeFragment homeFragment) {
        fragment = homeFragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (CommonUtils.isNetworkAvailable(this.fragment.activity)) {
            // refreshing must be set before execute, because the task reads it in the background
            // to pick the first or the next page.
            fragment.refreshing = true;
            new VideoRefreshTask(fragment).execute();
            return;
        } else {
            CommonUtils.sendMessage(fragment.handler, 2);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (CommonUtils.isNetworkAvailable(this.fragment.activity)) {
            fragment.refreshing = false;
            new VideoRefreshTask(fragment)
                    .execute();
            return;
        } else {
            CommonUtils.sendMessage(fragment.handler, 2);
        }
    }
}
