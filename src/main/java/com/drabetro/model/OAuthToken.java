/*
 * Reads one oauth entry's appkey, appsecret and callbackurl, each "" when missing;
 * Splash.findOAuthToken builds these from the entry it matches.
 */
package com.drabetro.model;

import org.json.JSONObject;

/**
 * 第三方帐号配置：appkey、appsecret、callbackurl。
 */
public class OAuthToken {

	private String appKey;
	private String appSecret;
	private String callbackUrl;

	public OAuthToken(JSONObject json) {
		appKey = json.optString("appkey");
		appSecret = json.optString("appsecret");
		callbackUrl = json.optString("callbackurl");
	}

	public String getAppKey() {
		return appKey;
	}

	public String getAppSecret() {
		return appSecret;
	}

	public String getCallbackUrl() {
		return callbackUrl;
	}
}
