package com.drabetro.android.newhome;

import android.support.v4.view.ah;

import com.drabetro.util.CommonUtils;

class VideoPageChangeListener implements ah {
	final DrabeTroHomeVideo video;

	VideoPageChangeListener(DrabeTroHomeVideo video) {
		this.video = video;
	}

	@Override
	public void a(int arg0) {
		try {
			// The old page's fragment is hidden before currentPosition is overwritten, because
			// that lookup uses the old value.
			if (video.currentPosition != arg0) {
				if (video.appType != null) {
					if ("app:news".equals(video.appType)) {
						video.newsAdapter.getItem(video.currentPosition).setUserVisibleHint(false);
					} else if ("app:picture".equals(video.appType)) {
						video.pictureAdapter.getItem(video.currentPosition).setUserVisibleHint(false);
					} else if ("app:video".equals(video.appType)) {
						video.videoAdapter.getItem(video.currentPosition).setUserVisibleHint(false);
					}
				}
				video.currentPosition = arg0;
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
					// currentCatId is updated before message 0 asks the handler to load it.
					video.currentCatId = video.categories.get(arg0).getCatId();
					CommonUtils.sendMessage(video.handler, 0);
					video.categories.size();
				}
			}
		} catch (Exception e) {
			// Any failure, such as a position past an adapter or the category list, resets
			// everything to page 0.
			video.currentPosition = 0;
			video.pageIndicator.setCurrentItem(video.currentPosition);
			video.pageIndicator.notifyDataSetChanged();
			video.viewPager.setCurrentItem(video.currentPosition);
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
