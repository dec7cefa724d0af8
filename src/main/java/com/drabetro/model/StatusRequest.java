/*
 * Parses one page of Weibo posts from a JSON answer. The "more" flag is read as is, and each
 * object of the "data" array becomes a WeiboDetail, kept in order. getId and getCursor read the
 * last post, so the caller can ask for the page after it.
 */
package com.drabetro.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 一页微博。下一页以本页最后一条的 id 和 time 为 lastid、lasttime 请求。
 */
public class StatusRequest extends ListItem {

	private static final long serialVersionUID = 1L;

	private List<WeiboDetail> statuses = new ArrayList<WeiboDetail>();
	private boolean more;

	public StatusRequest(JSONObject result) {
		more = result.optBoolean("more");
		JSONArray array = result.optJSONArray("data");
		// A missing or non-array "data" gives l = 0, so the page stays empty instead of throwing.
		for (int i = 0, l = array == null ? 0 : array.length(); i < l; i++) {
			statuses.add(new WeiboDetail(array.optJSONObject(i)));
		}
	}

	public List<WeiboDetail> getStatuses() {
		return statuses;
	}

	public boolean hasMore() {
		return more;
	}

	/** 本页最后一条的 id，空页为 "" */
	public String getId() {
		return statuses.isEmpty() ? "" : statuses.get(statuses.size() - 1).getId();
	}

	/** 本页最后一条的 time，空页为 "" */
	public String getCursor() {
		return statuses.isEmpty() ? "" : statuses.get(statuses.size() - 1).getTime();
	}
}
