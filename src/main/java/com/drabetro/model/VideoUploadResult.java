/*
 * Reads the "videoid" string from the "data" object of a video upload answer; it is empty when
 * "data" or the key is missing.
 */
package com.drabetro.model;

import org.json.JSONObject;

/**
 * 上传视频的整个返回：{"state":true,"data":{"videoid":".."}}。
 */
public class VideoUploadResult {

	private String videoId;

	public VideoUploadResult(JSONObject json) {
		JSONObject data = json.optJSONObject("data");
		videoId = data == null ? "" : data.optString("videoid");
	}

	public String getVideoId() {
		return videoId;
	}
}
