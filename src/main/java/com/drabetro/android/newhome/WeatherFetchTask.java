/*
 * Reads the cached weather JSON and tells the weather screen whether to fetch from the network. An
 * empty cache, a false state flag or any exception posts message 3. Otherwise message 1 is posted
 * to show activity.weather.
 */
package com.drabetro.android.newhome;

import com.drabetro.model.WeatherDetail;
import com.drabetro.util.CommonUtils;

import org.json.JSONObject;

class WeatherFetchTask implements Runnable {
	final DrabeTroWeatherActivity activity;

	WeatherFetchTask(DrabeTroWeatherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			String jsonString = CommonUtils
					.getCachedWeather(activity.context);
			if (CommonUtils.isEmpty(jsonString)) {
				activity.needsRefresh = true;
			} else {
				JSONObject weatherJsonObject = new JSONObject(jsonString);
				if (weatherJsonObject.getBoolean("state")) {
					// 解析天气信息
					activity.weather = new WeatherDetail(
							weatherJsonObject
									.getJSONObject("data"));
					// Parsed but empty weather leaves needsRefresh at its earlier value, so which
					// message is sent depends on that earlier state.
					if (CommonUtils.isWeatherEmpty(activity.weather)) {
						// 无效数据
					} else {
						activity.needsRefresh = false;
					}
				} else {
					activity.needsRefresh = true;
				}

			}
			if (activity.needsRefresh) {
				CommonUtils.sendMessage(activity.handler, 3);
			} else {
				CommonUtils.sendMessage(activity.handler, 1);
			}
		} catch (Exception e) {
			CommonUtils.sendMessage(activity.handler, 3);
		}
	}
}
