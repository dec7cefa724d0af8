/*
 * Builds the news screen with one pager page per news category, each a ContentListFragment fed by
 * NewsListAdapter with a Gallery header for that category's slides. Pages are made lazily and
 * cached by position. Making a page puts its gallery in galleries and starts loadSlides, whose
 * result lands in slides. showSlides binds a gallery only when both maps hold its catId. It is
 * reached when a load finishes on the category on screen, or when loadCategory switches category.
 * onStart schedules a jump to content a notification left pending.
 */
package com.drabetro.android.newhome;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Gallery;

import com.drabetro.adapter.NewsListAdapter;
import com.drabetro.adapter.NewsPageSlidesAdapter;
import com.drabetro.android.DrabeTro;
import com.drabetro.android.R;
import com.drabetro.database.DbOperations;
import com.drabetro.model.Category;
import com.drabetro.model.ContentItem;
import com.drabetro.model.ListItem;
import com.drabetro.model.SlideData;
import com.drabetro.model.SlideItem;
import com.drabetro.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 新闻: one page per news category, each a ContentListFragment with NewsListAdapter and the
 * category's slides on top.
 */
public class DrabeTroHome extends DrabeTro {
	/**
	 * Loaded slides per catId; a missing key means that category's load has not finished.
	 */
	private final SparseArray<List<SlideItem>> slides = new SparseArray<List<SlideItem>>();
	/**
	 * Header gallery per catId, put here by createPage and filled by showSlides.
	 */
	private final SparseArray<Gallery> galleries = new SparseArray<Gallery>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initFrame("app:news");
		showTitle(R.string.frame_news);
		final List<Category> list = CommonUtils.getClassifyList(this, "newsobj");
		newsAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			private final SparseArray<Fragment> pages = new SparseArray<Fragment>();

			@Override
			public Fragment getItem(int position) {
				// The cache keeps one fragment, one gallery and one slide request per position;
				// without it each getItem call would build a new page and start another request.
				Fragment page = pages.get(position);
				if (page == null) {
					page = createPage(list.get(position));
					pages.put(position, page);
				}
				return page;
			}

			@Override
			public int getCount() {
				return list.size();
			}

			/**
			 * Empty, as in CategoryPagerAdapter: a page once added stays.
			 */
			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return list.get(position).getName();
			}
		};
		setPages(list, newsAdapter, new HomePageChangeListener(this));
	}

	private Fragment createPage(Category category) {
		List<ListItem> items = new ArrayList<ListItem>();
		ContentListFragment page = new ContentListFragment();
		// items is shared: the fragment fills it in place and the adapter shows it.
		page.setAdapter(new NewsListAdapter(this, this, items, category.getCatId(), "", ""), items);
		Gallery gallery = new Gallery(this);
		// Height is half the screen width, e.g. 720 px wide gives a 360 px gallery. AbsListView
		// params are used because the gallery becomes a ListView header.
		gallery.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				getScreenWidth() / 2));
		// Hidden until showSlides finds at least one slide, so a category without slides shows no
		// empty header.
		gallery.setVisibility(View.GONE);
		galleries.put(category.getCatId(), gallery);
		page.setHeader(gallery);
		// The request starts when the page is created, before the page is shown.
		loadSlides(category);
		return page;
	}

	/**
	 * The category's slides from the server, saved for offline; offline the saved ones. An
	 * AsyncTask, so that it runs one after another with the other loads: the ApiClient calls
	 * share one request object.
	 */
	private void loadSlides(final Category category) {
		final int catId = category.getCatId();
		new AsyncTask<Void, Void, List<SlideItem>>() {
			@Override
			protected List<SlideItem> doInBackground(Void... params) {
				List<SlideItem> list = null;
				try {
					if (CommonUtils.isNetworkAvailable(DrabeTroHome.this)) {
						SlideData data = getApiClient().getSlide(catId, category.getName(), "");
						if (data != null) {
							list = data.getSlides();
							// Delete then save replaces the category's stored slides. This happens
							// only when the server answered, so a failed request keeps the old
							// ones.
							DbOperations.deleteSlide(DrabeTroHome.this, catId);
							DbOperations.saveSlides(DrabeTroHome.this, list);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Still null when offline, when the request threw, or when the server gave no
				// data; the saved slides are read then.
				if (list == null) {
					list = DbOperations.getSlides(DrabeTroHome.this, catId);
				}
				return list;
			}

			@Override
			protected void onPostExecute(List<SlideItem> loaded) {
				// Stored even for a category not on screen, so a later loadCategory can show it.
				slides.put(catId, loaded);
				if (catId == currentCatId) {
					showSlides(catId);
				}
			}
		}.execute();
	}

	/**
	 * Binds the page's gallery to its slides when the page is shown.
	 */
	private void showSlides(int catId) {
		List<SlideItem> list = slides.get(catId);
		Gallery gallery = galleries.get(catId);
		// A missing gallery, or slides missing or empty, leaves the header as it is.
		if (gallery != null && list != null && list.size() > 0) {
			gallery.setAdapter(new NewsPageSlidesAdapter(this, this, list));
			gallery.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void loadCategory(int catId) {
		// After the base class switches category, shows any slides already loaded for it.
		super.loadCategory(catId);
		showSlides(catId);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 推送: the content a tapped notification left pending.
		ContentItem pending = CommonUtils.getPendingContent(this);
		// Timer(true) runs on a daemon thread; the jump task starts 500 ms after the screen
		// starts.
		new Timer(true).schedule(new HomeJumpTask(this, new Intent(), this, pending.getModelId(),
				pending.getContentId()), 500);
	}
}
