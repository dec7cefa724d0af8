/*
 * A timer task that, when run with a non-zero model id, marks the content as read, puts the
 * content and model ids on the given intent, clears the saved pending content and opens the
 * content screen through ActivityTransition.
 */
package com.drabetro.android.newhome;

import android.content.Context;
import android.content.Intent;

import com.drabetro.database.DbOperations;
import com.drabetro.model.ContentItem;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.CommonUtils;

import java.util.TimerTask;

class HomeJumpTask extends TimerTask {
	final DrabeTroHome home;
	private Context context=null;
	private Intent intent = null;
	private int modelId = 0;
	private int contentId = 0;

	public HomeJumpTask(DrabeTroHome home,Intent intent, Context context, int modelId, int contentId) {

		this.home = home;
		this.context = context;
		this.intent = intent;
		this.modelId = modelId;
		this.contentId = contentId;

	}

	@Override
	public void run() {
		
		// A model id of 0 makes the run do nothing: nothing is marked read and no screen opens.
		if(this.modelId!=0){
			DbOperations.markMessageRead(context, 1, contentId);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("contentid", contentId);
			intent.putExtra("modelid", modelId);
			CommonUtils.savePendingContent(context, new ContentItem(0, 0, false));
			ActivityTransition.startContentActivity(context, intent, this.modelId);

		}
	}
}
