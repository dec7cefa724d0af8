/*
 * Extends a content item, built with an empty time, by the "description" and "video" strings of
 * the same JSON, each empty when missing.
 */
package com.drabetro.model;

import org.json.JSONObject;

/**
 * 视频详情：标题、描述和视频地址 video。
 */
public class VideoDetail extends ContentItem {

	private static final long serialVersionUID = 1L;

	private String description;
	private String videoUrl;

	public VideoDetail(JSONObject json) {
		super(json, "");
		description = json.optString("description");
		videoUrl = json.optString("video");
	}

	public String getDescription() {
		return description;
	}

	public String getVideoUrl() {
		return videoUrl;
	}
}
