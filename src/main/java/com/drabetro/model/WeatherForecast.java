/*
 * Holds one forecast day as six strings, set either directly or from a JSON object whose missing
 * keys become empty strings.
 */
package com.drabetro.model;

import org.json.JSONObject;

/**
 * 一天的天气预报：date、temperature、weather、dayicon、nighticon、wind。
 */
public class WeatherForecast {

	private String date;
	private String temperature;
	private String weather;
	private String dayIcon;
	private String nightIcon;
	private String wind;

	/**
	 * Values are stored as given, null included.
	 */
	public WeatherForecast(String date, String temperature, String weather, String dayIcon,
			String nightIcon, String wind) {
		this.date = date;
		this.temperature = temperature;
		this.weather = weather;
		this.dayIcon = dayIcon;
		this.nightIcon = nightIcon;
		this.wind = wind;
	}

	/**
	 * Package-private: WeatherDetail builds each day with it and passes an empty object for a
	 * missing day, since json must not be null.
	 */
	WeatherForecast(JSONObject json) {
		this(json.optString("date"), json.optString("temperature"), json.optString("weather"),
				json.optString("dayicon"), json.optString("nighticon"), json.optString("wind"));
	}

	public String getDate() {
		return date;
	}

	public String getTemperature() {
		return temperature;
	}

	public String getWeather() {
		return weather;
	}

	/** 白天的天气图标代码 */
	public String getIcon() {
		return dayIcon;
	}

	public String getNightIcon() {
		return nightIcon;
	}

	public String getWind() {
		return wind;
	}
}
