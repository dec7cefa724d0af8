package com.drabetro.picture.view;

/**
 * Called by an XListView when it is pulled down to refresh and when its end is reached.
 */
public interface XListViewListener {

    void onRefresh();

    void onLoadMore();
}
