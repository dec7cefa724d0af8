/*
 * Push message read once from JSON; a missing int reads 0 and a missing string reads "".
 */
package com.drabetro.model;

import org.json.JSONObject;

/**
 * 推送消息：id、title、content，以及要打开的 contentid、modelid；state 1 为未读。
 */
public class MessageItem {

	private int id;
	private String title;
	private String content;
	private int contentId;
	private int modelId;
	private int state;

	public MessageItem(JSONObject json) {
		id = json.optInt("id");
		title = json.optString("title");
		content = json.optString("content");
		contentId = json.optInt("contentid");
		modelId = json.optInt("modelid");
		// state is the only field with a setter, so it alone can change after parsing.
		state = json.optInt("state");
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public int getContentId() {
		return contentId;
	}

	public int getModelId() {
		return modelId;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
