/*
 * Reads supports and reports from the JSON, 0 when absent; state is not read from the JSON and
 * stays false until setState sets it.
 */
package com.drabetro.model;

import org.json.JSONObject;

/**
 * 顶/举报评论的结果：该评论现在的 supports、reports 数。
 */
public class CommentActionResult {

	private boolean state;
	private int supports;
	private int reports;

	public CommentActionResult(JSONObject json) {
		supports = json.optInt("supports");
		reports = json.optInt("reports");
	}

	public boolean getState() {
		return state;
	}

	public void setState(boolean state) {
		this.state = state;
	}

	public int getSupports() {
		return supports;
	}

	public int getReports() {
		return reports;
	}
}
