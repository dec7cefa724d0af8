/*
 * Loads one page of picture groups for owner.catId in the background and applies it to a
 * NewsListFragment's adapter on the UI thread. The page number arrives as the first execute
 * argument. loadMode 1 treats the result as a refresh that replaces the list, and 2 as a further
 * page that is appended.
 */
package com.drabetro.android.newhome;

import android.app.Activity;
import android.os.AsyncTask;

import com.drabetro.android.DrabeTro;
import com.drabetro.exception.ApiException;
import com.drabetro.exception.HttpException;
import com.drabetro.exception.UploadException;
import com.drabetro.model.PictureGroup;
import com.drabetro.util.CommonUtils;
import com.drabetro.util.FormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 异步加载最新的组图
 */
class NewHomeLoadTask extends AsyncTask<String, Void, List<PictureGroup>> {
    private Activity activity;
    /**
     * Any value other than 1 or 2 makes showList leave the list and the indicators untouched.
     */
    private int loadMode = 1;
    final NewsListFragment owner;

    public NewHomeLoadTask(NewsListFragment fragment, Activity hostActivity, int mode) {
        owner = fragment;
        activity = hostActivity;
        loadMode = mode;
    }

    /**
     * 根据参数加载数据
     */
    public List<PictureGroup> fetchList(String pageNum) {
        // The cache is read and the API called for every page, and rows are added only as the last
        // step, so any of the caught exceptions returns an empty list.
        List<PictureGroup> groupList = new ArrayList<PictureGroup>();
        try {
            List<PictureGroup> cachedGroups = owner.loadCachedGroups(); // 从缓存中取组图数据
            // A non-numeric pageNum throws NumberFormatException, which none of the catches below
            // handle.
            int num = Integer.valueOf(pageNum);
            // 如果是刷新操作需要判断是否有新数据
            List<PictureGroup> groupFromAPI = DrabeTro.getApiClient().getPicturesByClass(activity, num, "", owner.catId);
            // For page 1 with a non-empty cache, API rows are kept only if the first titles
            // differ; equal first titles give an empty list, which showList treats as nothing new.
            // With an empty cache every API row is taken.
            if (num == 1) {
                //如果从API加载的数据需要跟缓存进行比较
                if (cachedGroups.size() > 0) {
                    if (!CommonUtils.isNull(groupFromAPI) && groupFromAPI.size() > 0) {
                        PictureGroup groupApi = groupFromAPI.get(0);
                        PictureGroup groupCache = cachedGroups.get(0);
                        //API数据与缓存数据不同，替换原来的数据
                        if (!groupApi.getTitle().equals(groupCache.getTitle())) {
                            groupList.addAll(groupFromAPI);
                        }
                    }
                } else {
                    groupList.addAll(groupFromAPI);
                }

            } else {
                groupList.addAll(groupFromAPI);
            }


        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ApiException e) {
            e.printStackTrace();
        } catch (UploadException e) {
            e.printStackTrace();
        }
        return groupList;
    }

    protected List<PictureGroup> fetchInBackground(String... params) {
        return fetchList(params[0]);
    }

    /**
     * 列表加载后更新UI操作
     */
    protected void showList(List<PictureGroup> groupList) {
        // 下拉刷新
        if (loadMode == 1) {
            // 更新刷新时间
            owner.listView.setRefreshTime(FormatUtils.formatTime(System.currentTimeMillis()));
            // 更新组图数据
            if (!CommonUtils.isNull(groupList) && groupList.size() > 0) {
                // A refresh resets pageNumber to 1 and each further page adds one, so a refresh
                // then two loads leaves 3; empty results leave it unchanged.
                owner.pageNumber = 1;
                owner.adapter.clear();
                owner.adapter.addItems(groupList);
                owner.adapter.notifyDataSetChanged();
            }
            // The refresh indicator is stopped even when no rows arrived.
            owner.listView.stopRefresh();
            // 上拉加载更多
        } else if (loadMode == 2) {
            // 更新组图数据
            if (!CommonUtils.isNull(groupList) && groupList.size() > 0) {
                owner.pageNumber++;
                owner.adapter.addItems(groupList);
                owner.adapter.notifyDataSetChanged();
            }
            owner.listView.stopLoadMore();
        }
    }

    @Override
    protected List<PictureGroup> doInBackground(String... params) {
        return fetchInBackground(params);
    }

    @Override
    protected void onPostExecute(List<PictureGroup> result) {
        showList(result);
    }

    @Override
    protected void onPreExecute() {

    }
}
