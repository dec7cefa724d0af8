/*
 * Activity detail parsed wholly by ContentItem with an empty fallback time.
 */
package com.drabetro.model;

import org.json.JSONObject;

public class ActivityDetail extends ContentItem {

	private static final long serialVersionUID = 1L;

	public ActivityDetail(JSONObject json) {
		super(json, "");
	}
}
