/*
 * Builds the list screen for the app type in the intent. onCreate picks a ContentAdapter for that
 * type and hands it, together with one shared row list, to a ContentListFragment that does the
 * paging. Any type other than activity, survey or vote (a missing extra included) gets a
 * ColumnListAdapter and a slide gallery above the list. The gallery is filled from a worker thread
 * and is shown only when the server returns at least one slide.
 */
package com.drabetro.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.TextView;

import com.drabetro.adapter.ChildNewsAdapter;
import com.drabetro.adapter.ColumnListAdapter;
import com.drabetro.adapter.ContentAdapter;
import com.drabetro.adapter.SpecialPage_imagesAdapter;
import com.drabetro.adapter.TopicListAdapter;
import com.drabetro.android.newhome.ContentListFragment;
import com.drabetro.model.ListItem;
import com.drabetro.model.SpecialItem;
import com.drabetro.util.ActivityTransition;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of one app type ("appType"): specials with their slides on top, activities, surveys or
 * votes, paged in the list fragment.
 */
public class DrabeTroColumnList extends FragmentActivity {
	private Gallery slides;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_fragment);
		DrabeTro.initBackButton(this);

		String appType = getIntent().getStringExtra("appType");
		// The same list instance goes to both the adapter and the fragment, so rows the fragment
		// puts in it are the rows the adapter draws.
		List<ListItem> items = new ArrayList<ListItem>();
		ContentAdapter adapter;
		int title;
		if ("app:activity".equals(appType)) {
			adapter = new TopicListAdapter(this, items);
			title = R.string.screen_activity;
		} else if ("app:survey".equals(appType)) {
			adapter = new ChildNewsAdapter(this, items, 0);
			title = R.string.screen_survey;
		} else if ("app:vote".equals(appType)) {
			adapter = new ChildNewsAdapter(this, items, 1);
			title = R.string.screen_vote;
		} else {
			adapter = new ColumnListAdapter(this, this, items, appType);
			title = R.string.screen_special;
			// Called after setContentView, because loadSlides looks up the gallery in the inflated
			// layout.
			loadSlides();
		}
		((TextView) findViewById(R.id.screen_title)).setText(title);
		ContentListFragment fragment = new ContentListFragment();
		fragment.setAdapter(adapter, items);
		getSupportFragmentManager().beginTransaction().add(R.id.list_container, fragment).commit();
	}

	/**
	 * The specials' slides; a tap opens the special as a row does.
	 */
	private void loadSlides() {
		slides = (Gallery) findViewById(R.id.list_slides);
		slides.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cast relies on the slide adapter handing back SpecialItem objects for its
				// positions.
				SpecialItem special = (SpecialItem) parent.getItemAtPosition(position);
				Intent intent = new Intent();
				intent.putExtra("contentid", special.getId());
				intent.putExtra("title", special.getTitle());
				ActivityTransition.startContentActivity(DrabeTroColumnList.this, intent, special.getModelId());
			}
		});
		new Thread() {
			@Override
			public void run() {
				try {
					// The call runs on this worker thread so the UI thread is not blocked while
					// the server answers.
					final List<ListItem> list = DrabeTro.getApiClient().getSpecialSlide(DrabeTroColumnList.this, "");
					// On null or an empty list nothing is set, and the gallery keeps the
					// visibility the layout gives it.
					if (list != null && !list.isEmpty()) {
						// The adapter and visibility are views, so they are changed on the UI
						// thread.
						runOnUiThread(new Runnable() {
							public void run() {
								slides.setAdapter(new SpecialPage_imagesAdapter(DrabeTroColumnList.this,
										DrabeTroColumnList.this, list));
								slides.setVisibility(View.VISIBLE);
							}
						});
					}
				} catch (Exception e) {
					// Failures are only logged, and the list below works without slides.
					e.printStackTrace();
				}
			}
		}.start();
	}
}
