/*
 * One tab of a TabPageIndicator: a vertical LinearLayout that wraps an inflated layout holding a
 * title and a divider image. The divider is styled from the indicator's config. setTitle sizes the
 * divider to the measured title width, and onMeasure caps the tab at the indicator's maxTabWidth.
 */
package com.drabetro.android.newhome;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.android.R;
import com.drabetro.util.StyleUtils;

class TabIndicatorItem extends LinearLayout {
	final TabPageIndicator indicator;
	TextView titleView;
	ImageView dividerView;
	int index;

	public TabIndicatorItem(TabPageIndicator tabPageIndicator,
			Context context) {
		super(context);
		this.indicator = tabPageIndicator;
		setOrientation(VERTICAL);
		// With a null root, the inflated view comes back unattached, so it is added with addView
		// below.
		View view = LayoutInflater.from(context).inflate(
				2130903145, null, true);
		titleView = (TextView) view.findViewById(R.id.tvTitle);
		dividerView = (ImageView) view.findViewById(R.id.ivDivide);
		
		dividerView.setBackgroundDrawable(StyleUtils.createDrawable(context,
				StyleUtils.parseCode(indicator.config.getDividerStyle()), 2131230732,
				false));
		addView(view);
	}

	public int getIndex() {
		return index;
	}

	/**
	 * Only resId is used, placed to the left of the title; the left, top and right arguments are
	 * ignored.
	 */
	public void setCompoundDrawables(int resId, int left, int top, int right) {
		titleView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
	}

	public void setTitle(CharSequence title) {
		titleView.setText(title);
		Paint paint = titleView.getPaint();
		// The cast truncates, so a title measuring 48.7 px gives a 48 px divider that underlines
		// just the text.
		float textWidth = paint.measureText(title.toString());
		LayoutParams layoutParams = (LayoutParams) dividerView.getLayoutParams();
		layoutParams.width = (int) textWidth;
		dividerView.setLayoutParams(layoutParams);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The first pass finds the natural width. Only when that width is over a positive
		// maxTabWidth is the tab measured again with that width forced; for example, a natural 300
		// with a max of 200 gives 200. A max of 0 or less means no cap.
		if (indicator.maxTabWidth > 0 && getMeasuredWidth() > indicator.maxTabWidth) {
			super.onMeasure(
					MeasureSpec.makeMeasureSpec(indicator.maxTabWidth,
							MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}
}
