/*
 * Every getter reads the stored JSON again on each call; nothing is cached.
 */
package com.drabetro.model;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 启动配置：列表图片位置 direction（left/right）、微博平台 weiboplatform 和
 * 第三方帐号配置 oauth 数组。原样保存，toJson 还原。
 */
public class Splash {

	private JSONObject json;

	public Splash(JSONObject json) {
		this.json = json;
	}

	public String getDirection() {
		// Gives "left" when direction is absent.
		return json.optString("direction", "left");
	}

	/** 频道标签下划线样式（图标代码），空时为横条 */
	public String getDividerStyle() {
		// Gives "" when the key is absent.
		return json.optString("dividerstyle");
	}

	public String getWeiboPlatform() {
		return json.optString("weiboplatform");
	}

	public String toJson() {
		return json.toString();
	}

	/** 按 name 找帐号配置，没有时返回 null */
	public static OAuthToken findOAuthToken(Splash splash, String name) {
		JSONArray array = splash == null ? null : splash.json.optJSONArray("oauth");
		// Entries are scanned in order, and the first whose name equals the argument wins; name
		// must be non-null whenever the array has entries.
		for (int i = 0, l = array == null ? 0 : array.length(); i < l; i++) {
			JSONObject o = array.optJSONObject(i);
			if (o != null && name.equals(o.optString("name")))
				return new OAuthToken(o);
		}
		return null;
	}
}
