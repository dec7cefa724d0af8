/*
 * A content item of a video list, built from its JSON and the time the caller passes in.
 */
package com.drabetro.model;

import org.json.JSONObject;

public class VideoItem extends ContentItem {

	private static final long serialVersionUID = 1L;

	public VideoItem(JSONObject json, String time) {
		super(json, time);
	}
}
