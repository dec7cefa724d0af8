/*
 * Keeps the home pager, its indicator and the sliding menu in step when the user picks a page. It
 * moves the fragment visibility hint from the old page to the new one and stores the new category
 * id. It then posts message 0 to the home handler and sets the menu side and touch mode from the
 * page's place in the category list. It reads and writes the shared DrabeTroHome fields directly,
 * and any exception sends everything back to page 0.
 */
package com.drabetro.android.newhome;

import android.support.v4.view.ViewPager;

import com.drabetro.util.CommonUtils;

import slidingmenu.SlidingMenu;

/**
 * 新闻页面切换监听
 * 
 */
class HomePageChangeListener implements ViewPager.OnPageChangeListener {
	final DrabeTroHome home;

	HomePageChangeListener(DrabeTroHome home) {
		this.home = home;
	}

	@Override
	public void onPageSelected(int position) {
		try {
			// Selecting the page that is already current does nothing.
			if (home.currentPosition != position) {
				if (home.appType != null) {
					if ("app:news".equals(home.appType)) {
						// The adapter is chosen by appType; a null or unknown type leaves every
						// hint as it was.
						home.newsAdapter.getItem(home.currentPosition).setUserVisibleHint(false);
					} else if ("app:picture".equals(home.appType)) {
						home.pictureAdapter.getItem(home.currentPosition).setUserVisibleHint(false);
					} else if ("app:video".equals(home.appType)) {
						home.videoAdapter.getItem(home.currentPosition).setUserVisibleHint(false);
					}
				}
				home.currentPosition = position;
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
					// categories is indexed by pager position.
					home.currentCatId = home.categories.get(position).getCatId();
					CommonUtils.sendMessage(home.handler, 0);

					int count = home.categories.size();
					// The first page gets the left menu and the last page the right one, both with
					// full-screen touch. Middle pages get both menus and no touch. With a single
					// category, page 0 takes the first branch.
					if (position == 0) {
						home.menuMode = SlidingMenu.LEFT;
						home.touchMode = SlidingMenu.TOUCHMODE_FULLSCREEN;
					} else if (position == count - 1) {
						home.menuMode = SlidingMenu.RIGHT;
						home.touchMode = SlidingMenu.TOUCHMODE_FULLSCREEN;
					} else {
						home.menuMode = SlidingMenu.LEFT_RIGHT;
						home.touchMode = SlidingMenu.TOUCHMODE_NONE;
					}
					CommonUtils.log("defaultTouchMode" + home.touchMode);
					home.slidingMenu.setTouchModeAbove(home.touchMode);
					home.slidingMenu.setMode(home.menuMode);
				}
			}
		} catch (Exception e) {
			// currentPosition is set to 0 first, so the listener call that
			// viewPager.setCurrentItem triggers finds no change and returns early.
			home.currentPosition = 0;
			home.pageIndicator.setCurrentItem(home.currentPosition);
			home.pageIndicator.notifyDataSetChanged();
			home.viewPager.setCurrentItem(home.currentPosition); 
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		CommonUtils.logDebug("arg0+arg0", state + "");
	}
}
