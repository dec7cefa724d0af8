/*
 * Builds a survey's content item from its JSON, passing an empty time to ContentItem.
 */
package com.drabetro.model;

import org.json.JSONObject;

public class SurveyDetail extends ContentItem {

	private static final long serialVersionUID = 1L;

	public SurveyDetail(JSONObject json) {
		super(json, "");
	}
}
