/*
 * One page of comments parsed from a result object, together with the paging values the next
 * request needs.
 */
package com.drabetro.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 一页微博评论。下一页以本页最后一条的 id 和 time 为 lastid、lasttime 请求。
 */
public class CommentRequest extends ListItem {

	private static final long serialVersionUID = 1L;

	private List<WeiboComment> comments = new ArrayList<WeiboComment>();
	private boolean more;

	public CommentRequest(JSONObject result) {
		// more is false when absent, and a missing data array leaves the list empty.
		more = result.optBoolean("more");
		JSONArray array = result.optJSONArray("data");
		for (int i = 0, l = array == null ? 0 : array.length(); i < l; i++) {
			comments.add(new WeiboComment(array.optJSONObject(i)));
		}
	}

	public List<WeiboComment> getComments() {
		return comments;
	}

	public boolean hasMore() {
		return more;
	}

	/** 本页最后一条的 id，空页为 "" */
	public String getId() {
		// Example: with three comments on the page, the third one's id is returned; getCursor does
		// the same with its time.
		return comments.isEmpty() ? "" : comments.get(comments.size() - 1).getId();
	}

	/** 本页最后一条的 time，空页为 "" */
	public String getCursor() {
		return comments.isEmpty() ? "" : comments.get(comments.size() - 1).getTime();
	}
}
