/*
 * Shows one status's pictures one per ViewPager page, with a "n/total" counter. onCreate reads the
 * serialized WeiboPic list from the intent, copies each picture's URL into urls and hands that
 * same list to PicsPagerAdapter. The counter and the pager therefore both count urls. The page
 * listener and the first call both go through showIndex. PicsPagerAdapter builds each page view
 * when the pager asks for it and removes it when the pager drops it.
 */
package com.drabetro.android;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.model.WeiboPic;
import com.drabetro.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of one status (extra "listItem"), large, one a page.
 */
public class DrabeTroWeiboPics extends Activity {
	private List<String> urls = new ArrayList<String>();
	private TextView indexText;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_pager);
		((TextView) findViewById(R.id.screen_title)).setText(R.string.screen_pictures);
		DrabeTro.initBackButton(this);
		indexText = (TextView) findViewById(R.id.pics_text);
		// A missing extra gives null, which the check below turns into an empty URL list.
		ArrayList<WeiboPic> pics = (ArrayList<WeiboPic>) getIntent().getSerializableExtra("listItem");
		if (pics != null) {
			for (WeiboPic pic : pics) {
				urls.add(pic.getUrl());
			}
		}
		ViewPager pager = (ViewPager) findViewById(R.id.pics_pager);
		// A null tail keeps the page count equal to the number of pictures, so this screen has no
		// text page.
		pager.setAdapter(new PicsPagerAdapter(this, urls, null));
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		// Sets the counter for the starting page before any swipe, e.g. three pictures show "1/3".
		showIndex(0);
	}

	void showIndex(int position) {
		// position is 0-based, so position 2 of five URLs reads "3/5".
		indexText.setText((position + 1) + "/" + urls.size());
	}

	/**
	 * One large picture a page; a non-null tail adds a last page with that text (the picture viewer
	 * names the next group there).
	 */
	static class PicsPagerAdapter extends PagerAdapter {
		private final Context context;
		private final List<String> urls;
		private final String tail;

		PicsPagerAdapter(Context context, List<String> urls, String tail) {
			this.context = context;
			this.urls = urls;
			this.tail = tail;
		}

		@Override
		public int getCount() {
			// With a tail, the text page comes after the last picture: four URLs give five pages,
			// with position 4 holding the text.
			return urls.size() + (tail == null ? 0 : 1);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View page;
			// Positions below urls.size() are pictures. The one position past them exists only
			// when tail is non-null, because getCount adds it only then.
			if (position < urls.size()) {
				ImageView image = new ImageView(context);
				image.setScaleType(ImageView.ScaleType.FIT_CENTER);
				CommonUtils.displayImage(CommonUtils.getImageLoader(), urls.get(position), image,
						CommonUtils.getDisplayOptions(R.drawable.pic_big_loading));
				page = image;
			} else {
				TextView text = new TextView(context);
				text.setGravity(Gravity.CENTER);
				text.setTextColor(Color.WHITE);
				text.setText(tail);
				page = text;
			}
			// The view itself is returned as the page's key object, which isViewFromObject and
			// destroyItem depend on.
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// An identity check is enough because instantiateItem returns the very view it added.
			return view == object;
		}
	}
}
