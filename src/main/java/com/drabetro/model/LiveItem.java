/*
 * List entry parsed by ContentItem, which takes the request's server time as its fallback.
 */
package com.drabetro.model;

import org.json.JSONObject;

public class LiveItem extends ContentItem {

	private static final long serialVersionUID = 1L;

	public LiveItem(JSONObject json, String time) {
		super(json, time);
	}
}
