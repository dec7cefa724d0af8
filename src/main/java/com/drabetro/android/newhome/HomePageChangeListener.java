package com.drabetro.android.newhome;

import android.support.v4.view.ah;

import com.drabetro.util.CommonUtils;

/**
 * 新闻页面切换监听
 * 
 */
class HomePageChangeListener implements ah {
	final DrabeTroHome home;

	HomePageChangeListener(DrabeTroHome home) {
		this.home = home;
	}

	@Override
	public void a(int arg0) {
		try {
			// The old page's fragment is hidden before currentPosition is overwritten, because
			// that lookup uses the old value.
			if (home.currentPosition != arg0) {
				if (home.appType != null) {
					if ("app:news".equals(home.appType)) {
						home.newsAdapter.getItem(home.currentPosition).setUserVisibleHint(false);
					} else if ("app:picture".equals(home.appType)) {
						home.pictureAdapter.getItem(home.currentPosition).setUserVisibleHint(false);
					} else if ("app:video".equals(home.appType)) {
						home.videoAdapter.getItem(home.currentPosition).setUserVisibleHint(false);
					}
				}
				home.currentPosition = arg0;
				if (home.appType != null) {
					if ("app:news".equals(home.appType)) {
						home.newsAdapter.getItem(home.currentPosition).setUserVisibleHint(true);
					} else if ("app:picture".equals(home.appType)) {
						home.pictureAdapter.getItem(home.currentPosition).setUserVisibleHint(true);
					} else if ("app:video".equals(home.appType)) {
						home.videoAdapter.getItem(home.currentPosition).setUserVisibleHint(true);
					}
				}
				home.pageIndicator.setCurrentItem(home.currentPosition);
				if (home.categories != null) {
					// currentCatId is updated before message 0 is posted to the handler.
					home.currentCatId = home.categories.get(arg0).getCatId();
					CommonUtils.sendMessage(home.handler, 0);

					int catId = home.categories.size();
					// The first page gets menuMode 0 and the last page gets 1, both with touchMode
					// 1. Middle pages get 2 and 2. With a single category, page 0 takes the first
					// branch.
					if (arg0 == 0) {
						home.menuMode = 0;
						home.touchMode = 1;
					} else if (arg0 == catId - 1) {
						home.menuMode = 1;
						home.touchMode = 1;
					} else {
						home.menuMode = 2;
						home.touchMode = 2;
					}
					CommonUtils.log("defaultTouchMode" + home.touchMode);
					home.slidingMenu.setTouchModeAbove(home.touchMode);
					home.slidingMenu.setMode(home.menuMode);
				}
			}
		} catch (Exception e) {
			// Any failure, such as a position past an adapter or the category list, resets
			// everything to page 0.
			home.currentPosition = 0;
			home.pageIndicator.setCurrentItem(home.currentPosition);
			home.pageIndicator.notifyDataSetChanged();
			home.viewPager.setCurrentItem(home.currentPosition); 
		}
	}

	@Override
	public void a(int arg0, float arg1, int arg2) {
	}

	@Override
	public void b(int arg0) {
		CommonUtils.logDebug("arg0+arg0", arg0 + "");
	}
}
