/*
 * Holds the avatar URL from the JSON, or "" when the key is missing.
 */
package com.drabetro.model;

import org.json.JSONObject;

/**
 * 上传后的头像地址 avatar。
 */
public class Avatar {

	private String url;

	public Avatar(JSONObject json) {
		url = json.optString("avatar");
	}

	public String getUrl() {
		return url;
	}
}
