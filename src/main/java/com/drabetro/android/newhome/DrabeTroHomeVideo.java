/*
 * Builds the video screen from a copy of the "videoobj" classify list, paged by a
 * ChannelPagerAdapter, with VideoHandler set as handler before the pages are set up. Each start
 * schedules VideoJumpTask 500 ms later with the pending notification content's model and content
 * ids.
 */
package com.drabetro.android.newhome;

import android.content.Intent;
import android.os.Bundle;

import com.drabetro.adapter.ChannelPagerAdapter;
import com.drabetro.android.DrabeTro;
import com.drabetro.model.Category;
import com.drabetro.model.ContentItem;
import com.drabetro.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 视频: one NewHomeFragment per video classify.
 */
public class DrabeTroHomeVideo extends DrabeTro {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initFrame("app:video");
		handler = new VideoHandler(this);
		// The list is copied, so the adapter and setPages share a list separate from the one
		// getClassifyList returns.
		List<Category> list = new ArrayList<Category>(CommonUtils.getClassifyList(this, "videoobj"));
		videoAdapter = new ChannelPagerAdapter(getSupportFragmentManager(), this, list);
		setPages(list, videoAdapter, new VideoPageChangeListener(this));
	}

	@Override
	protected void onStart() {
		super.onStart();
		ContentItem pending = CommonUtils.getPendingContent(this);
		new Timer(true).schedule(new VideoJumpTask(this, new Intent(), this, pending.getModelId(),
				pending.getContentId()), 500);
	}
}
