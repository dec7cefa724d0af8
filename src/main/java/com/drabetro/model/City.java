package com.drabetro.model;

/**
 * 天气城市：cityCode 作为 weatherid，districtCode 作为 cityname 请求天气。
 */
public class City {

	private String cityCode;
	private String districtCode;

	public City(String cityCode, String districtCode) {
		this.cityCode = cityCode;
		this.districtCode = districtCode;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getDistrictCode() {
		return districtCode;
	}
}
