/*
 * Shows a pull-to-refresh list of videos that fills first from a cached JSON page and then
 * refreshes from the network. initViews builds the list, adapter and listeners. onActivityCreated
 * shows cached rows and starts a refresh. PullRefreshListener sets refreshing and starts
 * VideoRefreshTask, which fills the shared videos list and hasMore, while NewHomeHandler turns
 * numbered messages into loading, empty and toast UI. The package-private fields are read and
 * written directly by those helper classes.
 */
package com.drabetro.android.newhome;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drabetro.adapter.NewsListAdapter2;
import com.drabetro.android.DrabeTro;
import com.drabetro.android.R;
import com.drabetro.model.ListItem;
import com.drabetro.model.VideoItem;
import com.drabetro.util.ActivitySetup;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.CommonUtils;
import com.drabetro.util.FormatUtils;
import com.drabetro.util.StyleUtils;
import com.drabetro.view.MyRelativeLayout;
import com.drabetro.view.refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewHomeFragment extends Fragment implements View.OnClickListener {
    /**
     * Created in initViews with videos as its data; VideoRefreshTask changes videos and then calls
     * notifyDataSetChanged on it.
     */
    NewsListAdapter2 adapter;
    Activity activity;

    /**
     * Set in onCreate from the "catID" argument, or "-1" when the fragment has no arguments,
     * before initViews hands it to adapter.setKeyword.
     */
    private String catId;
    private String catName;
    ImageView emptyView;
    /**
     * 首次加载的等待UI
     */
    ProgressBar loadingBar;

    /**
     * Changed only on the UI thread, by onActivityCreated and VideoRefreshTask.setVideos, and
     * indexed by list position in VideoItemClickListener.
     */
    List<ListItem> videos;
    /**
     * 下拉刷新ListView
     */
    private ListView listView;

    /**
     * Set by PullRefreshListener before each VideoRefreshTask starts: true loads the first page,
     * false the next one.
     */
    boolean refreshing = true;
    /**
     * Written by VideoRefreshTask in the background and passed to pullListView.setHasMoreData when
     * the task finishes.
     */
    boolean hasMore = true;
    /**
     * Taken from the host intent's "isTab" extra; it chooses the header icons, whether the refresh
     * button shows, and what the left title button does.
     */
    boolean isTab = false;

    Handler handler = new NewHomeHandler(this);

    PullToRefreshListView pullListView;

    private View rootView;

    /**
     * Epoch seconds of the last pause or hide; 0 means no pending check, so becoming visible will
     * not refresh.
     */
    private long lastPauseSeconds = 0;

    /**
     * 初始化UI显示层
     */
    private void initViews(View view) {
        ActivitySetup.apply(getActivity());
        // Stored here because the click listener, refresh listener, task and handler all read
        // fragment.activity.
        activity = getActivity();
        StyleUtils.init(activity);
        (view.findViewById(R.id.layout_mask)).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.topname)).setText(getString(R.string.video));
        TextView refreshBtn = (TextView) view.findViewById(R.id.tv_refresh);
        TextView titleLeft = (TextView) view
                .findViewById(R.id.titleLeft);
        titleLeft.setOnClickListener(this);
        refreshBtn.setOnClickListener(this);
        isTab = activity.getIntent().getBooleanExtra("isTab", false);
        if (isTab) {
            refreshBtn.setVisibility(View.VISIBLE);
            StyleUtils.setIconText(activity, titleLeft, 2131427857);
            StyleUtils.setIconText(activity, refreshBtn, 2131427843);
        } else {
            ((MyRelativeLayout) view.findViewById(R.id.my_layout))
                    .setActivity(activity);
            refreshBtn.setVisibility(View.GONE);
            StyleUtils.setIconText(activity, titleLeft, 2131427867);
        }
        // Looked up through rootView rather than view; onCreateView assigns rootView before
        // calling initViews, so both are the same view.
        loadingBar = ((ProgressBar) rootView.findViewById(R.id.progress));
        loadingBar.setVisibility(View.VISIBLE);

        emptyView = ((ImageView) view.findViewById(R.id.empty_page));
        emptyView.setOnClickListener(this);

        pullListView = ((PullToRefreshListView) view
                .findViewById(R.id.listview));
        pullListView.setPullLoadEnabled(false);
        pullListView.setScrollLoadEnabled(true);
        listView = pullListView.getRefreshableView();
        listView.setDivider(getResources().getDrawable(R.drawable.b_listview_divider));

        // 下拉刷新事件
        pullListView
                .setOnRefreshListener(new PullRefreshListener(this));

        setRefreshLabel();
        listView.setOnItemClickListener(new VideoItemClickListener(this));

        videos = new ArrayList<ListItem>();
        adapter = new NewsListAdapter2(activity, videos);
        adapter.setKeyword(catId);
        listView.setAdapter(adapter);
    }

    /**
     * 初始化下拉刷新UI
     */
    final void setRefreshLabel() {
        pullListView.setLastUpdatedLabel(FormatUtils.formatTime(System.currentTimeMillis()));
    }

    /**
     * 从缓存中取视频数据
     */
    public List<ListItem> loadCachedVideos() {
        // The cached JSON object's "time" string is given to every VideoItem built from its "data"
        // array, and an empty cache gives an empty list. On any exception message 3 is sent and
        // the rows parsed before the failure are still returned, so a bad third element yields two
        // items.
        List<ListItem> tempList = new ArrayList<ListItem>();
        try {
            String json = CommonUtils.readCache(activity, "first_page_video_info");
            if (!CommonUtils.isEmpty(json)) {
                JSONObject cache = new JSONObject(json);
                String time = cache.getString("time");
                JSONArray data = cache.getJSONArray("data");
                int length = data.length();
                for (int index = 0; index < length; index++) {
                    tempList.add(new VideoItem(data.getJSONObject(index), time));
                }
            }
        } catch (Exception e) {
            CommonUtils.sendMessage(handler, 3);
        }
        return tempList;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // Cached rows appear at once through message 5, which hides the loading and empty
            // views and notifies the adapter; the network refresh below may then replace them.
            List<ListItem> videoList = loadCachedVideos();
            if (videoList.size() > 0) {
                videos.clear();
                videos.addAll(videoList);
                CommonUtils.sendMessage(handler, 5);
            }
        } catch (Exception e) {
        }
        // Without a network, message 4 shows a toast and then message 3, which shows the empty
        // image only if no cached rows were loaded.
        if (CommonUtils.isNetworkAvailable(activity)) {
            loadingBar.setVisibility(View.VISIBLE);
            pullListView.doPullRefreshing(true, 500);
        } else {
            CommonUtils.sendMessage(handler, 4);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titleLeft:
                if (isTab) {
                    DrabeTro.getHomeMenu().showMenu();
                    return;
                }
                ActivityTransition.perform(activity, 1);
                return;
            case R.id.empty_page:
                // Tapping the empty image retries: it hides itself, shows the loading bar and
                // starts a pull refresh, or without a network sends message 4 again.
                if (CommonUtils.isNetworkAvailable(activity)) {
                    loadingBar.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    pullListView.doPullRefreshing(true, 50);
                    break;
                }
                CommonUtils.sendMessage(handler, 4);
                return;
            case R.id.tv_refresh:
                DrabeTro.getHomeMenu().showSecondaryMenu();
                return;
            default:
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With arguments present but no "catID" key, getString gives null here, not "-1".
        catId = getArguments() != null ? getArguments().getString("catID") : "-1";
        catName = getArguments() != null ? getArguments().getString("catName") : "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.home_list_video, null);
        initViews(rootView);
        return rootView;
    }

    /**
     * fragment不可见时保存离开的时间
     */
    @Override
    public void onPause() {
        super.onPause();
        // The same seconds value is also saved under "refresh_video" and "time".
        lastPauseSeconds = System.currentTimeMillis() / 1000;
        CommonUtils.saveLong(activity, "refresh_video", "time", lastPauseSeconds);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Example: hidden at 1000 s and shown at 1400 s gives 400, above 300, so a refresh
            // starts; shown at 1200 s gives 200 and the mark is cleared to 0.
            long duration = (System.currentTimeMillis() / 1000) - lastPauseSeconds;
            // 后退时间超过5分钟执行刷新动作
            if (lastPauseSeconds != 0 && duration > 300) {
                pullListView.doPullRefreshing(true, 50);
            } else {
                lastPauseSeconds = 0;
            }
        } else {
            lastPauseSeconds = System.currentTimeMillis() / 1000;
        }
    }
}
