/*
 * Keeps the video home pager and its indicator in step when the user picks a page. It moves the
 * fragment visibility hint from the old page to the new one, stores the new category id and posts
 * message 0 to the video handler so the category loads. The sliding menu is not changed. Any
 * exception sends the pager and indicator back to page 0.
 */
package com.drabetro.android.newhome;

import android.support.v4.view.ViewPager;

import com.drabetro.util.CommonUtils;

class VideoPageChangeListener implements ViewPager.OnPageChangeListener {
	final DrabeTroHomeVideo video;

	VideoPageChangeListener(DrabeTroHomeVideo video) {
		this.video = video;
	}

	@Override
	public void onPageSelected(int position) {
		try {
			// Selecting the page that is already current does nothing.
			if (video.currentPosition != position) {
				if (video.appType != null) {
					if ("app:news".equals(video.appType)) {
						// The adapter is chosen by appType; a null or unknown type leaves every
						// hint unchanged.
						video.newsAdapter.getItem(video.currentPosition).setUserVisibleHint(false);
					} else if ("app:picture".equals(video.appType)) {
						video.pictureAdapter.getItem(video.currentPosition).setUserVisibleHint(false);
					} else if ("app:video".equals(video.appType)) {
						video.videoAdapter.getItem(video.currentPosition).setUserVisibleHint(false);
					}
				}
				video.currentPosition = position;
				if (video.appType != null) {
					if ("app:news".equals(video.appType)) {
						video.newsAdapter.getItem(video.currentPosition).setUserVisibleHint(true);
					} else if ("app:picture".equals(video.appType)) {
						video.pictureAdapter.getItem(video.currentPosition).setUserVisibleHint(true);
					} else if ("app:video".equals(video.appType)) {
						video.videoAdapter.getItem(video.currentPosition).setUserVisibleHint(true);
					}
				}
				video.pageIndicator.setCurrentItem(video.currentPosition);
				if (video.categories != null) {
					video.currentCatId = video.categories.get(position).getCatId();
					CommonUtils.sendMessage(video.handler, 0);
					video.categories.size();
				}
			}
		} catch (Exception e) {
			// currentPosition is set to 0 first, so the listener call that
			// viewPager.setCurrentItem triggers sees no change and returns early.
			video.currentPosition = 0;
			video.pageIndicator.setCurrentItem(video.currentPosition);
			video.pageIndicator.notifyDataSetChanged();
			video.viewPager.setCurrentItem(video.currentPosition);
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
