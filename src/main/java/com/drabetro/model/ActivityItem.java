/*
 * Activity list entry: the ContentItem fields plus one badge flag.
 */
package com.drabetro.model;

import org.json.JSONObject;

/**
 * 活动列表中的一项，badge 为真时显示角标。
 */
public class ActivityItem extends ContentItem {

	private static final long serialVersionUID = 1L;

	private boolean badge;

	public ActivityItem(JSONObject json, String time) {
		super(json, time);
		// optBoolean gives false when badge is missing.
		badge = json.optBoolean("badge");
	}

	public boolean hasBadge() {
		return badge;
	}
}
