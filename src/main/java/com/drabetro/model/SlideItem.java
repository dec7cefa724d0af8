/*
 * ContentItem filed under the caller's catId with no fallback time; its thumb also serves as the
 * image path.
 */
package com.drabetro.model;

import org.json.JSONObject;

/**
 * 栏目幻灯片中的一张：图片 thumb 为 imagePath。
 */
public class SlideItem extends ContentItem {

	private static final long serialVersionUID = 1L;

	public SlideItem(JSONObject json, int catId) {
		super(json, catId, "");
	}

	public String getImagePath() {
		return thumb;
	}
}
