/*
 * Builds the pictures screen from a copy of the "picobj" classify list, paged by a
 * CategoryPagerAdapter, with HomePicHandler set as handler before the pages are set up. Each start
 * schedules PicJumpTask 500 ms later with the pending notification content's model and content
 * ids.
 */
package com.drabetro.android.newhome;

import android.content.Intent;
import android.os.Bundle;

import com.drabetro.adapter.CategoryPagerAdapter;
import com.drabetro.android.DrabeTro;
import com.drabetro.model.Category;
import com.drabetro.model.ContentItem;
import com.drabetro.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 图片: one NewsListFragment per picture classify.
 */
public class DrabeTroHomePic extends DrabeTro {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initFrame("app:picture");
		handler = new HomePicHandler(this);
		// The list is copied, so the adapter and setPages share a list separate from the one
		// getClassifyList returns.
		List<Category> list = new ArrayList<Category>(CommonUtils.getClassifyList(this, "picobj"));
		pictureAdapter = new CategoryPagerAdapter(getSupportFragmentManager(), this, list);
		setPages(list, pictureAdapter, new PicPageChangeListener(this));
	}

	@Override
	protected void onStart() {
		super.onStart();
		ContentItem pending = CommonUtils.getPendingContent(this);
		new Timer(true).schedule(new PicJumpTask(this, new Intent(), this, pending.getModelId(),
				pending.getContentId()), 500);
	}
}
