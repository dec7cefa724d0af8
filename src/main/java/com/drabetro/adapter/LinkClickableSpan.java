/*
 * Marks a URL inside styled text. Tapping it opens DrabeTroWeiboLinkDetail with that URL and a
 * fixed title string, and the span draws in a fixed color with no underline.
 */
package com.drabetro.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.drabetro.android.DrabeTroWeiboLinkDetail;
import com.drabetro.util.ActivityTransition;

public class LinkClickableSpan extends ClickableSpan {

	private String url;
	private Activity activity;

	LinkClickableSpan(String url, Activity activity) {
		this.url = url;
		this.activity = activity;
	}

	@Override
	public void onClick(View widget) {
		Intent intent = new Intent();
		intent.setClass(activity, DrabeTroWeiboLinkDetail.class);
		// The URL is sent under the key "vedioUrl", so the receiving activity has to read that
		// exact key.
		intent.putExtra("vedioUrl", url);
		intent.putExtra("title", activity.getString(2131427772));
		activity.startActivity(intent);
		ActivityTransition.perform(activity, 0);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(Color.argb(0xff, 0x36, 0x6c, 0x8e));
		ds.setUnderlineText(false);
	}
}
