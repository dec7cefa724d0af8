/*
 * A background thread that fetches weather for one city through the API client and stores it on
 * activity.weather. A non-empty result is cached and message 1 is posted. An empty result or any
 * exception posts 2, and no network posts 4.
 */
package com.drabetro.android.newhome;

import com.drabetro.android.DrabeTro;
import com.drabetro.util.CommonUtils;

public class WeatherRequestThread extends Thread {
	final DrabeTroWeatherActivity activity;
	String cityCode;
	String cityName;

	public WeatherRequestThread(DrabeTroWeatherActivity activity, String cityCode,
			String cityName) {
		this.activity = activity;
		this.cityCode = cityCode;
		this.cityName = cityName;
	}

	@Override
	public void run() {
		try {
			// The network is checked again when the thread runs, so going offline after message 3
			// still ends in message 4.
			if (CommonUtils.isNetworkAvailable(activity.context)) {
				activity.weather = DrabeTro.getApiClient().getWeather(activity, cityCode,
						cityName);
				if (CommonUtils.isWeatherEmpty(activity.weather)) {
					CommonUtils.sendMessage(activity.handler, 2);
				} else {
					// 成功获取天气,存入缓存
					 CommonUtils.saveWeather(activity.weather,
					 activity.context);
					CommonUtils.sendMessage(activity.handler, 1);
				}
			} else {
				CommonUtils.sendMessage(activity.handler, 4);
			}

		} catch (Exception e) {
			// An exception hides loading, as an empty result does.
			e.printStackTrace();
			CommonUtils.sendMessage(activity.handler, 2);
		}
	}
}
