/*
 * Shows a picture group in a pager, with an "n/total description" caption for each page. onCreate
 * picks the mode. If "modelid" is present or PullToRefreshSampleActivity has no groups,
 * "contentid" is the content id and groups is cleared. Otherwise "contentid" is an index into the
 * shared groups. load fetches the detail on a worker thread and show rebuilds the pager. With
 * groups set, an extra page after the pictures names the next group, and selecting that page makes
 * showPage move on and load it.
 */
package com.drabetro.android;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.drabetro.model.PictureDetail;
import com.drabetro.model.PictureGroup;
import com.drabetro.picture.pull.PullToRefreshSampleActivity;
import com.drabetro.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a group in a pager. Opened from the group list, "contentid" is the position in
 * PullToRefreshSampleActivity's groups, and the last page goes on to the next group; opened for a
 * content ("modelid" given), it is the group's content id.
 */
public class DrabeTroGroupPicsNewsDetail extends Activity {
	private List<PictureGroup> groups;
	private int groupIndex;
	private ViewPager pager;
	private TextView titleView;
	private TextView captionView;
	/**
	 * Set by show before the pager gets its adapter, so showPage always reads the group on screen.
	 */
	private PictureDetail detail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_pager);
		titleView = (TextView) findViewById(R.id.screen_title);
		captionView = (TextView) findViewById(R.id.pics_text);
		DrabeTro.initBackButton(this);
		pager = (ViewPager) findViewById(R.id.pics_pager);
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPage(position);
			}
		});

		int contentId = getIntent().getIntExtra("contentid", 0);
		groups = PullToRefreshSampleActivity.getPictureGroups();
		if (getIntent().hasExtra("modelid") || groups == null) {
			// Clearing groups here also keeps show from adding the next-group page.
			groups = null;
			load(contentId);
		} else {
			// For example, "contentid" 2 loads groups.get(2), and its last page names
			// groups.get(3).
			groupIndex = contentId;
			load(groups.get(groupIndex).getContentId());
		}
	}

	private void load(final int contentId) {
		new Thread() {
			@Override
			public void run() {
				try {
					final PictureDetail group = DrabeTro.getApiClient().getPictureDetail(contentId);
					runOnUiThread(new Runnable() {
						public void run() {
							show(group);
						}
					});
				} catch (final Exception e) {
					runOnUiThread(new Runnable() {
						public void run() {
							CommonUtils.showToast(DrabeTroGroupPicsNewsDetail.this, e.getMessage());
						}
					});
				}
			}
		}.start();
	}

	void show(PictureDetail group) {
		if (group == null) {
			CommonUtils.showToast(this, getString(R.string.data_error));
			return;
		}
		detail = group;
		titleView.setText(group.getTitle());
		List<String> urls = new ArrayList<String>();
		// URLs are kept in picture order, so page i shows picture i and showPage captions it with
		// description i.
		for (int i = 0; i < group.getPictures().size(); i++) {
			urls.add(group.getPictures().get(i).getUrl());
		}
		// After the last picture a page names the next group of the list.
		String next = null;
		// With 5 groups and groupIndex 4, 5 < 5 is false, so the last group gets no next-group
		// page.
		if (groups != null && groupIndex + 1 < groups.size()) {
			next = getString(R.string.screen_next_group, groups.get(groupIndex + 1).getTitle());
		}
		pager.setAdapter(new DrabeTroWeiboPics.PicsPagerAdapter(this, urls, next));
		pager.setCurrentItem(0);
		// The caption for page 0 is set here directly instead of waiting for a page change.
		showPage(0);
	}

	void showPage(int position) {
		// With 3 pictures, position 2 shows "3/3" and the description, and position 3 is the
		// next-group page.
		if (position < detail.getPictures().size()) {
			captionView.setText((position + 1) + "/" + detail.getPictures().size() + "  "
					+ detail.getPictures().get(position).getDescription());
		} else {
			// The new group's show resets the pager to page 0 and its caption.
			groupIndex++;
			load(groups.get(groupIndex).getContentId());
		}
	}
}
