/*
 * Parsed wholly by ContentItem with an empty fallback time; adds no fields.
 */
package com.drabetro.model;

import org.json.JSONObject;

public class SpecialDetail extends ContentItem {

	private static final long serialVersionUID = 1L;

	public SpecialDetail(JSONObject json) {
		super(json, "");
	}
}
