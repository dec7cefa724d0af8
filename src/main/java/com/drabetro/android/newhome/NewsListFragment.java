/*
 * Shows a pull-to-refresh XListView of picture groups. The list is first filled from a cached JSON
 * copy, and then a NewHomeLoadTask is started for page 1. Pull-down reloads page 1 and pull-up
 * asks for pageNumber + 1. loadPage starts a new task only when the last one is not running. The
 * time the page was paused or hidden is kept in lastPauseTime and saved under "refresh_pic". If
 * the page becomes visible again more than five minutes later, it refreshes. The title buttons
 * open the home menus or go back, depending on the hosting intent's isTab extra.
 */
package com.drabetro.android.newhome;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drabetro.adapter.ImageListAdapter;
import com.drabetro.android.DrabeTro;
import com.drabetro.android.R;
import com.drabetro.model.PictureGroup;
import com.drabetro.picture.view.XListView;
import com.drabetro.picture.view.XListViewListener;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.CommonUtils;
import com.drabetro.util.StyleUtils;
import com.drabetro.view.MyRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsListFragment extends Fragment implements View.OnClickListener,
		XListViewListener {

	private long lastRefreshTime = 0;
	private ProgressBar progressBar;
	private ImageView loadingImage;
	String catId;
	boolean fromTab = false;
	private String catName;
	XListView listView = null;
	ImageListAdapter adapter = null;
	/**
	 * The last page loaded. A loaded next page advances it.
	 */
	int pageNumber = 1;
	/**
	 * loadPage reads this task's status before replacing it, so the field must never be null.
	 */
	NewHomeLoadTask loader = new NewHomeLoadTask(this, getActivity(), 1);

	/**
	 * Seconds since the epoch when the page was last paused or hidden; 0 means there is no time to
	 * check.
	 */
	private long lastPauseTime = 0;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A stored value of -1 is taken as no saved time, and the in-memory value is kept.
		long time = CommonUtils.readLong(activity, "refresh_pic", "time");
		if (time != -1) {
			lastPauseTime = time;
		}
		if (lastPauseTime != 0) {
			// Times are in seconds, so 5 * 60 is five minutes; for example, a pause at 1000 and
			// now at 1301 gives 301 > 300. That branch only logs.
			long now = System.currentTimeMillis() / 1000;
			if (now - lastPauseTime > 5 * 60) {
				CommonUtils.log("测试服务器");
			}
			// The stored time is reset to 0 and saved, so a restored pause time is read only once.
			lastPauseTime = 0;
			CommonUtils.saveLong(activity, "refresh_pic", "time", lastPauseTime);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(2130903164,
				container, false);
		initViews(contentView);
		return contentView;
	}

	private void initViews(View contentView) {
		initTitle(contentView);
		progressBar = (ProgressBar) contentView.findViewById(R.id.pb);
		loadingImage = (ImageView) contentView.findViewById(R.id.iv);
		progressBar.setVisibility(View.GONE);
		loadingImage.setVisibility(View.GONE);
		listView = (XListView) contentView.findViewById(R.id.plv);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		adapter = new ImageListAdapter(getActivity(), listView);
		// 加载缓存
		List<PictureGroup> cachedGroups = loadCachedGroups();
		adapter.addItems(cachedGroups);
		listView.setAdapter(adapter);
		// pageNumber is still 1 here, so this is the same page 1, type 1 load that onRefresh
		// makes.
		loadPage(pageNumber, 1);
	}

	@Override
	public void onPause() {
		super.onPause();
		// The time is saved to storage as well, so onActivityCreated can read it after the
		// fragment is recreated.
		lastPauseTime = System.currentTimeMillis() / 1000;
		CommonUtils.saveLong(activity, "refresh_pic", "time", lastPauseTime);
	}

	private void loadPage(int page, int type) {
		// A request made while a load is running is dropped, not queued. Because an AsyncTask runs
		// only once, each load needs a new instance.
		if (loader.getStatus() != AsyncTask.Status.RUNNING) {
			loader = new NewHomeLoadTask(this, getActivity(), type);
			loader.execute(String.valueOf(page));
		}
	}

	private Activity activity;

	private void initTitle(View contentView) {
		activity = getActivity();
		TextView titleText = (TextView) contentView
				.findViewById(R.id.tv_title_top_third_name);
		titleText.setText(getString(2131427605));
		TextView btnSubChannel = (TextView) contentView.findViewById(R.id.tv_title_try);
		TextView btnBack = (TextView) contentView.findViewById(R.id.tv_title_top_back);
		btnBack.setOnClickListener(this);
		btnSubChannel.setOnClickListener(this);
		StyleUtils.init(activity);
		// isTab decides the layout: tab mode shows the sub-channel button, and otherwise the
		// static left menu is bound to the activity.
		fromTab = activity.getIntent().getBooleanExtra("isTab", false);
		if (fromTab) {
			btnSubChannel.setVisibility(View.VISIBLE);
			StyleUtils.setIconText(activity, btnBack,
					2131427857);
			StyleUtils.setIconText(activity, btnSubChannel,
					2131427843);
		} else {
			MyRelativeLayout rootLayout = (MyRelativeLayout) contentView
					.findViewById(R.id.static_left_menu);
			rootLayout.setActivity(activity);
			btnSubChannel.setVisibility(View.GONE);
			StyleUtils.setIconText(activity, btnBack,
					2131427867);
		}

	}

	/**
	 * Parses the JSON object cached under first_page_group_info and turns each entry of its data
	 * array into a PictureGroup stamped with the shared time string. An empty cache gives an empty
	 * list. A parse error is printed, and the groups read before it are kept.
	 */
	public List<PictureGroup> loadCachedGroups() {
		List<PictureGroup> cachedGroups = new ArrayList<PictureGroup>();
		try {
			String cachedInfo = CommonUtils
					.readCache(activity,
							"first_page_group_info");
			if (!CommonUtils.isEmpty(cachedInfo)) {
				JSONObject json = new JSONObject(cachedInfo);
				String time = json.getString("time");
				JSONArray array = json.getJSONArray("data");
				for (int i = 0, size = array.length(); i < size; i++) {
					cachedGroups.add(new PictureGroup(array.getJSONObject(i), time));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cachedGroups;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_title_try:
			DrabeTro.getHomeMenu().showSecondaryMenu();
			break;
		case R.id.tv_title_top_back:
			// In tab mode, back opens the home menu; otherwise it performs transition 1 on the
			// activity.
			if (fromTab) {
				DrabeTro.getHomeMenu().showMenu();
			} else {
				ActivityTransition.perform(activity, 1);
			}
		default:
			break;
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) { // 进入页面显示
			long now = System.currentTimeMillis() / 1000;
			// For example, hidden at 1000 and shown at 1400 gives 400 > 300, which calls onRefresh
			// and leaves lastPauseTime as it was; a shorter gap clears it to 0.
			if (lastPauseTime != 0 && (now - lastPauseTime > 5 * 60)) {
				// 暂停时间超过5分钟,开始刷新
				onRefresh();
			} else {
				lastPauseTime = 0;
			}
		} else {// 离开页面时后保留时间
			lastPauseTime = System.currentTimeMillis() / 1000;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments, catId is "-1" and catName is empty.
		catId = getArguments() != null ? getArguments().getString("catID")
				: "-1";
		catName = getArguments() != null ? getArguments()
				.getString("catName") : "";
	}

	@Override
	public void onRefresh() {
		// When offline, a toast is shown and the pull-down spinner is stopped at once, since no
		// load will end it.
		if (CommonUtils.isNetworkAvailable(activity)) {
			loadPage(1, 1);
		} else {
			CommonUtils.showToast(activity,
					activity.getString(2131427559));
			listView.stopRefresh();
		}
		
	}

	@Override
	public void onLoadMore() {
		// pageNumber advances once the next page has arrived.
		loadPage(pageNumber + 1, 2);
		
	}

}
