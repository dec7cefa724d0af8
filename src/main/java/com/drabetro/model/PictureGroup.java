/*
 * Picture group list entry: the ContentItem fields plus the cover width and height, each 0 when
 * absent.
 */
package com.drabetro.model;

import org.json.JSONObject;

/**
 * 组图列表中的一组，width/height 为封面图尺寸。
 */
public class PictureGroup extends ContentItem {

	private static final long serialVersionUID = 1L;

	private int width;
	private int height;

	public PictureGroup(JSONObject json, String time) {
		super(json, time);
		width = json.optInt("width");
		height = json.optInt("height");
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
