/*
 * For message 0, loads the current category of the picture home screen and moves its pager to the
 * stored position.
 */
package com.drabetro.android.newhome;

import android.os.Handler;
import android.os.Message;

class HomePicHandler extends Handler {
	final DrabeTroHomePic pic;

	HomePicHandler(DrabeTroHomePic pic) {
		this.pic = pic;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			pic.loadCategory(pic.currentCatId);
			pic.viewPager.setCurrentItem(pic.currentPosition);
			break;
		}
	}
}
