/*
 * Parses one comment's id, content, time and author from JSON; WeiboDetail extends it, so a post
 * reads these same fields.
 */
package com.drabetro.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 微博的一条评论：id、content、time（秒）、user。
 */
public class WeiboComment implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String content;
	private String time;
	private WeiboUser user;

	public WeiboComment(JSONObject json) {
		id = json.optString("id");
		content = json.optString("content");
		time = json.optString("time");
		JSONObject u = json.optJSONObject("user");
		// A missing or non-object "user" becomes an empty object, so getUser never returns null
		// and that user has an empty name and verified 0.
		user = new WeiboUser(u == null ? new JSONObject() : u);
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
