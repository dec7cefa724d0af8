/*
 * Turns one city list entry into a City from its "weatherid" and "cityname" strings.
 */
package com.drabetro.model;

import org.json.JSONObject;

/**
 * 天气城市列表中的一项：weatherid、cityname。
 */
public class WeatherItem extends City {

	public WeatherItem(JSONObject json) {
		super(json.optString("weatherid"), json.optString("cityname"));
	}
}
