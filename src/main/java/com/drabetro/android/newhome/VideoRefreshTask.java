/*
 * Each run either loads the next page or refreshes the first one off the UI thread, then
 * showResult finishes both pull indicators and settles the empty image. Row changes go through
 * setVideos, which posts to the UI thread, while hasMore is a plain field shared with the
 * fragment.
 */
package com.drabetro.android.newhome;

import android.os.AsyncTask;

import com.drabetro.database.DbOperations;
import com.drabetro.exception.ApiException;
import com.drabetro.model.ListItem;
import com.drabetro.model.NewsRefreshInfo;
import com.drabetro.model.VideoItem;
import com.drabetro.util.CommonUtils;

import java.util.List;

/**
 * Loads the first or the next page in the background, depending on fragment.refreshing. It hands
 * the rows to fragment.videos on the UI thread, writes hasMore directly and always returns null.
 */
class VideoRefreshTask extends AsyncTask<Void, Void, String[]> {
    final NewHomeFragment fragment;

    VideoRefreshTask(NewHomeFragment homeFragment) {
        fragment = homeFragment;
    }

    /**
     * Runs on the UI thread after fetchVideos. The setVideos runnables were posted before
     * doInBackground returned, so they run first and notifyDataSetChanged sees the new rows;
     * message 3 then shows the empty image only if videos is still empty.
     */
    protected void showResult(String[] result) {
        fragment.adapter.notifyDataSetChanged();
        CommonUtils.sendMessage(fragment.handler, 3);
        fragment.pullListView.onPullDownRefreshComplete();
        fragment.pullListView.onPullUpRefreshComplete();
        fragment.pullListView.setHasMoreData(fragment.hasMore);
        fragment.setRefreshLabel();
        super.onPostExecute(result);
    }

    protected String[] fetchVideos(Void... params) {
        // Pull-up appends the rows and takes hasMore from the refresh info stored under -4, while
        // an empty page sets hasMore false. An ApiException only prints the trace and leaves
        // hasMore as it was.
        if (!this.fragment.refreshing)
            //如果是上拉加载更多：
            try {
                List<ListItem> videoList = this.fragment.adapter.loadNextPage(null);
                NewsRefreshInfo newsRefreshInfo = null;
                if (!CommonUtils.isNull(videoList) && videoList.size() > 0) {
                    setVideos(videoList, false);
                    newsRefreshInfo = DbOperations.getRefreshInfo(this.fragment.activity, -4);

                    this.fragment.hasMore = newsRefreshInfo.hasNextPage();
                } else {
                    //没有下一页了，将加载更多按钮去除
                    fragment.hasMore = false;
                }
            } catch (ApiException e) {
                e.printStackTrace();
            }

        else
            try {
                //如果是下拉刷新：
                List<ListItem> cachedVideos = this.fragment.loadCachedVideos();
                // Pull-down re-reads the cache and compares first titles. If the API's first title
                // equals the cached one, nothing is replaced and neither hasMore nor the adapter
                // page changes. Otherwise, or with an empty cache, the rows replace videos and the
                // adapter moves to page 2 for the next pull-up.
                List<ListItem> videoList = this.fragment.adapter.loadFirstPage(null);

                NewsRefreshInfo refreshInfo = DbOperations.getRefreshInfo(this.fragment.activity, -4);

                int num = videoList.size();
                if (!CommonUtils.isNull(videoList) && num > 0) {
                    //如果从缓存中加载数据为空，则直接替换
                    if (cachedVideos.size() > 0) {
                        VideoItem newFirst = (VideoItem) videoList.get(0);
                        VideoItem oldFirst = (VideoItem) cachedVideos.get(0);
                        //如果从APi中读取的数据第一条与列表第一条不同，则替换数据
                        if (!newFirst.getTitle().equals(oldFirst.getTitle())) {
                            setVideos(videoList, true);
                            this.fragment.hasMore = refreshInfo.hasMoreAfterRefresh();
                            this.fragment.adapter.setPage(2);
                        }
                    } else {
                        setVideos(videoList, true);
                        this.fragment.hasMore = refreshInfo.hasMoreAfterRefresh();
                        this.fragment.adapter.setPage(2);
                    }
                } else {
                    // An empty first page or a failed call sends message 3, so the empty image
                    // appears only when no rows are shown.
                    CommonUtils.sendMessage(this.fragment.handler, 3);
                }

            } catch (ApiException e) {
                CommonUtils.sendMessage(this.fragment.handler, 3);
            }

        return null;
    }

    /**
     * Changes the adapter's rows on the UI thread, where the list view reads them.
     */
    private void setVideos(final List<ListItem> videoList, final boolean replace) {
        fragment.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (replace)
                    fragment.videos.clear();
                fragment.videos.addAll(videoList);
            }
        });
    }

    @Override
    protected String[] doInBackground(Void... params) {
        return fetchVideos(params);
    }

    @Override
    protected void onPostExecute(String[] result) {
        showResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

}
