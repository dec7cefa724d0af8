/*
 * Serializable holder of an app entry's name and type, read once from JSON.
 */
package com.drabetro.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 应用列表中的一项：name 和 type（如 app:weather、app:weibo）。
 */
public class AppItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String type;

	public AppItem(JSONObject json) {
		// optString yields "" for a missing key, so neither field is null.
		name = json.optString("name");
		type = json.optString("type");
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}
}
