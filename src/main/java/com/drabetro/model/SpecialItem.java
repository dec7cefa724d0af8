/*
 * Special entry parsed by ContentItem; getImagePath returns the same thumb as getThumbnail.
 */
package com.drabetro.model;

import org.json.JSONObject;

/**
 * 专题列表或专题幻灯片中的一项。
 */
public class SpecialItem extends ContentItem {

	private static final long serialVersionUID = 1L;

	public SpecialItem(JSONObject json, String time) {
		super(json, time);
	}

	public String getImagePath() {
		return thumb;
	}
}
