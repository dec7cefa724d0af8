package com.drabetro.model;

import org.json.JSONObject;

/**
 * 微博的一条评论：id、content、time（秒）、user。
 */
public class WeiboComment {

	private String id;
	private String content;
	private String time;
	private WeiboUser user;

	public WeiboComment(JSONObject json) {
		id = json.optString("id");
		content = json.optString("content");
		time = json.optString("time");
		user = new WeiboUser(optObject(json, "user"));
	}

	static JSONObject optObject(JSONObject json, String name) {
		JSONObject o = json.optJSONObject(name);
		return o == null ? new JSONObject() : o;
	}

	public String getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}

	public WeiboUser getUser() {
		return user;
	}
}
