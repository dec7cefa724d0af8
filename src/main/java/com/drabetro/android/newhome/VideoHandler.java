/*
 * For message 0, loads the current category of the video home screen and moves its pager to the
 * stored position.
 */
package com.drabetro.android.newhome;

import android.os.Handler;
import android.os.Message;

class VideoHandler extends Handler {
	final DrabeTroHomeVideo video;

	VideoHandler(DrabeTroHomeVideo video) {
		this.video = video;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			video.loadCategory(video.currentCatId);
			video.viewPager.setCurrentItem(video.currentPosition);
			break;
		}
	}
}
