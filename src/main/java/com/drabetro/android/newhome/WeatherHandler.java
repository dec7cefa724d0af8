/*
 * Drives the weather screen on the handler's thread. Message 1 hides loading and fills the header
 * and forecast list from activity.weather. Message 2 only hides loading. Message 3 shows loading
 * and starts a WeatherRequestThread for the saved city when online, and otherwise posts 4. Message
 * 4 hides loading and shows a network toast. A load started by 3 ends with 1, 2 or 4 from the
 * thread.
 */
package com.drabetro.android.newhome;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.drabetro.model.City;
import com.drabetro.util.CommonUtils;
import com.drabetro.util.StyleUtils;

class WeatherHandler extends Handler {
	final DrabeTroWeatherActivity activity;

	WeatherHandler(DrabeTroWeatherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// 加载成功
			activity.loadingLayout.setVisibility(View.GONE);
			activity.loadingImage.clearAnimation();
			// A null weather still hides loading but leaves every text unchanged.
			if (activity.weather != null) {
				// Icon or style errors are only printed, so the texts below are still filled.
				try {
					StyleUtils.applyIcon(activity.context, activity.weatherIcon,
							StyleUtils.parseCode(activity.weather.getIcon()),
							2131230732);
					CommonUtils.applyStyle(activity.context, activity.contentView);
				} catch (Exception e) {
					e.printStackTrace();
				}
				activity.cityText.setText(activity.weather.getCity());
				
				activity.dateText.setText(activity.weather.getDate());
				activity.weekText.setText(activity.weather.getWeek());
				// The warning line shows only when the warning text is not empty.
				if (CommonUtils.isEmpty(activity.weather.getWarning())) {
					activity.warningText.setVisibility(View.GONE);
				} else {
					activity.warningText.setVisibility(View.VISIBLE);
					activity.warningText.setText(activity.weather.getWarning());
				}
				activity.weatherText.setText(activity.weather.getWeather());
				activity.windText.setText(activity.weather.getWind() + " "
						+ activity.weather.getWindLevel());
				activity.temperatureText.setText(activity.weather.getTemperature()
						+ "  "
						+ activity.context.getString(2131427782));
				activity.forecastList.setAdapter(new WeatherForecastAdapter(activity, activity.weather));
			}

			break;
		case 2:
			activity.loadingImage.clearAnimation();
			activity.loadingLayout.setVisibility(View.GONE);
			break;
		case 3:
			// 正在加载
			activity.loadingLayout.setVisibility(View.VISIBLE);
			City networkDBCity = CommonUtils
					.getCity(activity.context);
			if (CommonUtils.isNetworkAvailable(activity.context)) {
				// The thread posts 1, 2 or 4 back to this handler, which ends the loading state.
				WeatherRequestThread requestThread = new WeatherRequestThread(
						activity, networkDBCity.getCityCode(), networkDBCity.getCityName());
				requestThread.start();
			} else {
				CommonUtils.sendMessage(activity.handler, 4);
			}

			break;
		case 4:
			// 加载失败
			activity.loadingImage.clearAnimation();
			activity.loadingLayout.setVisibility(View.GONE);
			CommonUtils.showToast(activity.context, activity.getString(2131427559));
			break;
		}
	}
}
