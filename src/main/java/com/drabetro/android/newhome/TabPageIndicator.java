package com.drabetro.android.newhome;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.drabetro.model.Splash;
import com.drabetro.util.CommonUtils;

/**
 * One TabIndicatorItem per page title of a ViewPager; a tap on a tab moves the pager. The pager's
 * page listener calls setCurrentItem back.
 */
public class TabPageIndicator extends HorizontalScrollView {
	/**
	 * Style settings; each tab builds its divider from the divider style.
	 */
	final Splash config;
	/**
	 * A tab wider than this is narrowed to it; -1 means no cap.
	 */
	int maxTabWidth = -1;
	private final LinearLayout tabLayout;
	private ViewPager viewPager;
	private int selectedIndex = 0;

	private final OnClickListener tabClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			viewPager.setCurrentItem(((TabIndicatorItem) view).getIndex());
		}
	};

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		config = CommonUtils.getConfig(context);
		tabLayout = new LinearLayout(context);
		addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With more than two tabs no tab takes more than half the width.
		maxTabWidth = tabLayout.getChildCount() > 2 ? MeasureSpec.getSize(widthMeasureSpec) / 2 : -1;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		notifyDataSetChanged();
	}

	/**
	 * Rebuilds the tabs from the pager adapter's titles.
	 */
	public void notifyDataSetChanged() {
		tabLayout.removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			TabIndicatorItem tab = new TabIndicatorItem(this, getContext());
			tab.index = i;
			tab.setFocusable(true);
			tab.setOnClickListener(tabClickListener);
			CharSequence title = adapter.getPageTitle(i);
			tab.setTitle(title == null ? "" : title);
			tabLayout.addView(tab, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		setCurrentItem(Math.min(selectedIndex, Math.max(count - 1, 0)));
		requestLayout();
	}

	/**
	 * Marks the tab at item and shows its divider.
	 */
	public void setCurrentItem(int item) {
		selectedIndex = item;
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			final TabIndicatorItem tab = (TabIndicatorItem) tabLayout.getChildAt(i);
			boolean selected = i == item;
			tab.setSelected(selected);
			tab.dividerView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
			if (selected) {
				post(new Runnable() {
					@Override
					public void run() {
						smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
					}
				});
			}
		}
	}
}
