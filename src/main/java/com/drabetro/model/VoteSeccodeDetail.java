/*
 * Holds a vote captcha's image address and session id, both read as strings that are empty when
 * missing.
 */
package com.drabetro.model;

import org.json.JSONObject;

/**
 * 投票验证码：图片地址 image 和 sessionid。
 */
public class VoteSeccodeDetail {

	private String image;
	private String sessionId;

	public VoteSeccodeDetail(JSONObject json) {
		image = json.optString("image");
		sessionId = json.optString("sessionid");
	}

	public String getImage() {
		return image;
	}

	public String getSessionId() {
		return sessionId;
	}
}
