package com.drabetro.model;

import org.json.JSONObject;

/**
 * 评论列表中的一条（commentid）。
 */
public class CommentItem2 extends CommentItem {

	private static final long serialVersionUID = 1L;

	public CommentItem2(JSONObject json) {
		super(json.optInt("commentid"));
	}
}
