/*
 * Base of most content types: parses the common fields of one data entry, where a missing int
 * reads 0 and a missing string reads "". Subclasses call the JSON constructors and add their own
 * fields, while the int constructor builds a bare item from its ids alone.
 */
package com.drabetro.model;

import org.json.JSONObject;

/**
 * 一条内容（新闻、调查、投票等），data 数组中的一项。
 */
public class ContentItem extends ListItem {

	private static final long serialVersionUID = 1L;

	protected int contentId;
	protected int modelId;
	protected int catId;
	protected int commentCount;
	protected String title;
	protected String summary;
	protected String thumb;
	protected String source;
	protected String time;
	protected String url;
	/** 推送留下的待打开内容 */
	protected boolean fromPush;

	/**
	 * Leaves every string field null; only the ids and the push flag are set.
	 */
	public ContentItem(int contentId, int modelId, boolean fromPush) {
		this.contentId = contentId;
		this.modelId = modelId;
		this.fromPush = fromPush;
	}

	public ContentItem(JSONObject json, int catId, String time) {
		this(json, time);
		// Runs after the parse, so the caller's catId replaces any catid in the JSON.
		this.catId = catId;
	}

	/** time: 本次请求的服务器时间，条目没有 published 时用它 */
	public ContentItem(JSONObject json, String time) {
		contentId = json.optInt("contentid");
		modelId = json.optInt("modelid");
		catId = json.optInt("catid");
		commentCount = json.optInt("comments");
		title = json.optString("title");
		summary = json.optString("summary");
		thumb = json.optString("thumb");
		source = json.optString("source");
		url = json.optString("url");
		// Example: with no published key and time "t", the item's time is "t"; the detail classes
		// pass "", which gives "".
		this.time = json.optString("published", time);
	}

	/**
	 * getId and getContentId return the same field, as do getThumbnail and getImageUrl.
	 */
	public int getId() {
		return contentId;
	}

	public int getContentId() {
		return contentId;
	}

	public int getModelId() {
		return modelId;
	}

	public int getCatId() {
		return catId;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public String getTitle() {
		return title;
	}

	public String getSummary() {
		return summary;
	}

	public String getThumbnail() {
		return thumb;
	}

	public String getImageUrl() {
		return thumb;
	}

	public String getSource() {
		return source;
	}

	public String getTime() {
		return time;
	}

	public String getUrl() {
		return url;
	}

	public boolean isFromPush() {
		return fromPush;
	}
}
