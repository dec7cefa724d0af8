/*
 * Serializable vote option read from JSON; a missing int reads 0 and a missing string reads "".
 */
package com.drabetro.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 投票的一个选项：optionid、title、thumb、url、votes，percent 为得票百分比（如 "25.0"）。
 */
public class DownloadItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String title;
	private String thumb;
	private String url;
	private int votes;
	private String percent;

	public DownloadItem(JSONObject json) {
		id = json.optInt("optionid");
		title = json.optString("title");
		thumb = json.optString("thumb");
		url = json.optString("url");
		votes = json.optInt("votes");
		// Only percent defaults to "0" when absent; it is kept as a string, and getProgress
		// returns it unparsed.
		percent = json.optString("percent", "0");
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getThumbnail() {
		return thumb;
	}

	public String getUrl() {
		return url;
	}

	public int getVoteCount() {
		return votes;
	}

	public String getProgress() {
		return percent;
	}
}
