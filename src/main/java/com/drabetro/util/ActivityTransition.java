package com.drabetro.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.drabetro.android.DrabeTroGroupPicsNewsDetail;
import com.drabetro.android.DrabeTroVideosDetail;
import com.drabetro.android.DrabeTroVote;
import com.drabetro.android.DrabeTroWeiboLinkDetail;
import com.drabetro.database.NewsDealDBHelper;

/**
 * Screen transitions, and the one place that maps a content model to the screen showing it.
 */
public class ActivityTransition {
	/** Model ids as the server sends them in "modelid". */
	public static final int MODEL_PICTURE = 2;
	public static final int MODEL_VIDEO = 4;
	public static final int MODEL_VOTE = 8;

	/**
	 * 0: the opening transition, called right after startActivity; 1: finishes the activity with
	 * the closing transition.
	 */
	public static void perform(Activity activity, int type) {
		if (type == 1) {
			activity.finish();
			activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.slide_out_right);
		} else {
			activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
		}
	}

	/**
	 * Opens the screen of the model with the intent's extras (contentid, ...) and marks the content
	 * read.
	 */
	public static void startContentActivity(Context context, Intent intent, int modelId) {
		Class<?> screen;
		switch (modelId) {
		case MODEL_PICTURE:
			screen = DrabeTroGroupPicsNewsDetail.class;
			break;
		case MODEL_VIDEO:
			screen = DrabeTroVideosDetail.class;
			break;
		case MODEL_VOTE:
			screen = DrabeTroVote.class;
			break;
		default:
			screen = DrabeTroWeiboLinkDetail.class;
		}
		int contentId = intent.getIntExtra("contentid", 0);
		if (contentId != 0) {
			NewsDealDBHelper helper = new NewsDealDBHelper(context);
			helper.markRead(contentId);
			helper.close();
		}
		intent.setClass(context, screen);
		intent.putExtra("modelid", modelId);
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		if (context instanceof Activity)
			perform((Activity) context, 0);
	}
}
