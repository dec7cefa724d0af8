/*
 * Builds a vote's content item and adds the most options one may pick and the option list, each
 * "options" element parsed as a DownloadItem. parseOptions is static, so a vote answer's data goes
 * through the same code without a VoteDetail.
 */
package com.drabetro.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 投票详情：maxselect 为最多可选几项（1 为单选），options 为选项。
 */
public class VoteDetail extends ContentItem {

	private static final long serialVersionUID = 1L;

	private int maxSelect;
	private ArrayList<DownloadItem> options = new ArrayList<DownloadItem>();

	public VoteDetail(JSONObject json) {
		super(json, "");
		// A missing maxselect counts as 1, so a vote without the key is single choice.
		maxSelect = json.optInt("maxselect", 1);
		options = parseOptions(json);
	}

	/** 选项数组 options，也用于读 vote 返回的 data */
	public static ArrayList<DownloadItem> parseOptions(JSONObject json) {
		ArrayList<DownloadItem> list = new ArrayList<DownloadItem>();
		JSONArray array = json.optJSONArray("options");
		// A missing or non-array "options" leaves the list empty.
		for (int i = 0, l = array == null ? 0 : array.length(); i < l; i++) {
			list.add(new DownloadItem(array.optJSONObject(i)));
		}
		return list;
	}

	public int getMaxSelect() {
		return maxSelect;
	}

	public ArrayList<DownloadItem> getOptions() {
		return options;
	}
}
