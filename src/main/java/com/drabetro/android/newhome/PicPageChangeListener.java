/*
 * Keeps the picture home pager and its indicator in step when the user picks a page. It moves the
 * fragment visibility hint from the old page to the new one, stores the new category id and posts
 * message 0 to the picture handler. The sliding menu is left untouched. Any exception sends the
 * pager and indicator back to page 0.
 */
package com.drabetro.android.newhome;

import android.support.v4.view.ViewPager;

import com.drabetro.util.CommonUtils;

/**
 * 图片页面切换监听
 * 
 */
class PicPageChangeListener implements ViewPager.OnPageChangeListener {
	final DrabeTroHomePic pic;

	PicPageChangeListener(DrabeTroHomePic pic) {
		this.pic = pic;
	}

	@Override
	public void onPageSelected(int position) {
		try {
			// Selecting the page that is already current does nothing.
			if (pic.currentPosition != position) {
				if (pic.appType != null) {
					if ("app:news".equals(pic.appType)) {
						// The adapter is chosen by appType; a null or unknown type leaves every
						// hint unchanged.
						pic.newsAdapter.getItem(pic.currentPosition).setUserVisibleHint(false);
					} else if ("app:picture".equals(pic.appType)) {
						pic.pictureAdapter.getItem(pic.currentPosition).setUserVisibleHint(false);
					} else if ("app:video".equals(pic.appType)) {
						pic.videoAdapter.getItem(pic.currentPosition).setUserVisibleHint(false);
					}
				}
				pic.currentPosition = position;
				if (pic.appType != null) {
					if ("app:news".equals(pic.appType)) {
						pic.newsAdapter.getItem(pic.currentPosition).setUserVisibleHint(true);
					} else if ("app:picture".equals(pic.appType)) {
						pic.pictureAdapter.getItem(pic.currentPosition).setUserVisibleHint(true);
					} else if ("app:video".equals(pic.appType)) {
						pic.videoAdapter.getItem(pic.currentPosition).setUserVisibleHint(true);
					}
				}
				pic.pageIndicator.setCurrentItem(pic.currentPosition);
				if (pic.categories != null) {
					pic.currentCatId = pic.categories.get(position).getCatId();
					CommonUtils.sendMessage(pic.handler, 0);
					pic.categories.size();
				}
			}
		} catch (Exception e) {
			// currentPosition is set to 0 first, so the listener call that
			// viewPager.setCurrentItem triggers sees no change and returns.
			pic.currentPosition = 0;
			pic.pageIndicator.setCurrentItem(pic.currentPosition);
			pic.pageIndicator.notifyDataSetChanged();
			pic.viewPager.setCurrentItem(pic.currentPosition); 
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
