/*
 * Immutable record of a favourite's content id, model id and title, all set only in the
 * constructor.
 */
package com.drabetro.model;

/**
 * 收藏的一条内容。
 */
public class FavItem {

	private int contentId;
	private int modelId;
	private String title;

	public FavItem(int contentId, int modelId, String title) {
		this.contentId = contentId;
		this.modelId = modelId;
		this.title = title;
	}

	public int getContentId() {
		return contentId;
	}

	public int getModelId() {
		return modelId;
	}

	public String getTitle() {
		return title;
	}
}
