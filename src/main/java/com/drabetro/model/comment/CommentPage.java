package com.drabetro.model.comment;

import org.json.JSONObject;

/**
 * 评论服务返回的一页评论：total 总数。
 */
public class CommentPage {

	public int total;

	public CommentPage(JSONObject json) {
		total = json.optInt("total");
	}
}
