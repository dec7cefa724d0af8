/*
 * Parses a comment service page: total is read as the server sends it, not counted from the list,
 * and each object of "comments" becomes a CommentItem2 in order. Both fields are public.
 */
package com.drabetro.model.comment;

import com.drabetro.model.CommentItem2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论服务返回的一页评论：total 总数和 comments 数组。
 */
public class CommentPage {

	public int total;
	public List<CommentItem2> comments = new ArrayList<CommentItem2>();

	public CommentPage(JSONObject json) {
		total = json.optInt("total");
		JSONArray array = json.optJSONArray("comments");
		for (int i = 0, l = array == null ? 0 : array.length(); i < l; i++) {
			comments.add(new CommentItem2(array.optJSONObject(i)));
		}
	}
}
