package com.drabetro.model;

import org.json.JSONObject;

/**
 * 顶/举报评论的结果。
 */
public class CommentActionResult {

	private boolean state;

	public CommentActionResult(JSONObject json) {
	}

	public void setState(boolean state) {
		this.state = state;
	}
}
