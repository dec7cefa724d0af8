package com.drabetro.view.refresh;

import android.view.View;

/**
 * Called by a PullToRefreshBase when it starts a refresh (pull down) or a load (pull up or the end
 * of the list reached). The owner ends them with onPullDownRefreshComplete and
 * onPullUpRefreshComplete.
 */
public interface OnRefreshListener<V extends View> {

    void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

    void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
}
