/*
 * Comment entry built from JSON: the id goes to CommentItem through commentid, and the other
 * fields stay here.
 */
package com.drabetro.model;

import org.json.JSONObject;

/**
 * 评论列表中的一条：commentid、username、content、time、supports。
 */
public class CommentItem2 extends CommentItem {

	private static final long serialVersionUID = 1L;

	private String userName;
	private String content;
	private String time;
	private int supports;

	public CommentItem2(JSONObject json) {
		// A missing commentid or supports gives 0, and a missing string key gives "".
		super(json.optInt("commentid"));
		userName = json.optString("username");
		content = json.optString("content");
		time = json.optString("time");
		supports = json.optInt("supports");
	}

	public String getUserName() {
		return userName;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}

	public int getSupports() {
		return supports;
	}
}
