/*
 * Immutable pair of a city code and a city name, both set only in the constructor.
 */
package com.drabetro.model;

/**
 * 天气城市：cityCode 作为 weatherid，cityName 作为 cityname 请求天气。
 */
public class City {

	private String cityCode;
	private String cityName;

	public City(String cityCode, String cityName) {
		this.cityCode = cityCode;
		this.cityName = cityName;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getCityName() {
		return cityName;
	}
}
