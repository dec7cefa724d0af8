/*
 * Wraps one city's weather answer. Today's fields are read from the kept JSON on each getter call,
 * while the first five "forecast" elements are parsed once into WeatherForecast objects. The
 * numbered getters map day n to days[n-1], so callers can bind each forecast cell by name. A
 * missing day is still built, from an empty object, so every numbered getter returns a string and
 * none meets a null slot.
 */
package com.drabetro.model;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 一个城市的天气：今天（city、date、week、icon、temperature、weather、wind、windlevel、warning）
 * 和 forecast 数组中第 1 到 5 天的预报，缺的天为空字符串。
 */
public class WeatherDetail {

	/**
	 * Kept whole rather than copied into fields, so today's getters read it on each call and give
	 * "" for a missing key.
	 */
	private JSONObject json;
	/**
	 * Always five slots, and the constructor fills every one, so days[0] to days[4] are never null
	 * after construction.
	 */
	private WeatherForecast[] days = new WeatherForecast[5];

	public WeatherDetail(JSONObject json) {
		this.json = json;
		JSONArray array = json.optJSONArray("forecast");
		for (int i = 0; i < days.length; i++) {
			// A missing forecast array, an index past its end or a non-object element gives null;
			// e.g. with three forecast days, i = 3 and i = 4 get null.
			JSONObject day = array == null ? null : array.optJSONObject(i);
			// A null day becomes an empty object, so its WeatherForecast holds "" in every field.
			days[i] = new WeatherForecast(day == null ? new JSONObject() : day);
		}
	}

	public String getCity() {
		return json.optString("city");
	}

	public String getDate() {
		return json.optString("date");
	}

	public String getWeek() {
		return json.optString("week");
	}

	public String getIcon() {
		return json.optString("icon");
	}

	public String getTemperature() {
		return json.optString("temperature");
	}

	public String getWeather() {
		return json.optString("weather");
	}

	public String getWind() {
		return json.optString("wind");
	}

	public String getWindLevel() {
		return json.optString("windlevel");
	}

	public String getWarning() {
		return json.optString("warning");
	}

	/**
	 * Day 1 is days[0], the first forecast element.
	 */
	public String getDate1() { return days[0].getDate(); }
	public String getDate2() { return days[1].getDate(); }
	public String getDate3() { return days[2].getDate(); }
	public String getDate4() { return days[3].getDate(); }
	public String getDate5() { return days[4].getDate(); }

	public String getTemperature1() { return days[0].getTemperature(); }
	public String getTemperature2() { return days[1].getTemperature(); }
	public String getTemperature3() { return days[2].getTemperature(); }
	public String getTemperature4() { return days[3].getTemperature(); }
	public String getTemperature5() { return days[4].getTemperature(); }

	public String getWeather1() { return days[0].getWeather(); }
	public String getWeather2() { return days[1].getWeather(); }
	public String getWeather3() { return days[2].getWeather(); }
	public String getWeather4() { return days[3].getWeather(); }
	public String getWeather5() { return days[4].getWeather(); }

	public String getDayIcon1() { return days[0].getIcon(); }
	public String getDayIcon2() { return days[1].getIcon(); }
	public String getDayIcon3() { return days[2].getIcon(); }
	public String getDayIcon4() { return days[3].getIcon(); }
	public String getDayIcon5() { return days[4].getIcon(); }

	public String getNightIcon1() { return days[0].getNightIcon(); }
	public String getNightIcon2() { return days[1].getNightIcon(); }
	public String getNightIcon3() { return days[2].getNightIcon(); }
	public String getNightIcon4() { return days[3].getNightIcon(); }
	public String getNightIcon5() { return days[4].getNightIcon(); }

	public String getWind1() { return days[0].getWind(); }
	public String getWind2() { return days[1].getWind(); }
	public String getWind3() { return days[2].getWind(); }
	public String getWind4() { return days[3].getWind(); }
	public String getWind5() { return days[4].getWind(); }
}
