/*
 * Opens the weather screen. onCreate looks up every view the weather display writes to, shows the
 * loading layout and starts a WeatherFetchTask on a new thread. The fields are package-private so
 * the fetch task, the handler and the forecast adapter in this package can read and set them. The
 * order matters: views first, then loading visible, then the thread.
 */
package com.drabetro.android.newhome;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.android.DrabeTro;
import com.drabetro.android.R;
import com.drabetro.model.WeatherDetail;

/**
 * Weather of the saved city: WeatherFetchTask shows the cached weather or asks WeatherHandler for a
 * request; the fields are the ones the handler, the request thread and the forecast adapter read.
 */
public class DrabeTroWeatherActivity extends Activity {
	/**
	 * Set to this in onCreate, so it is null until then.
	 */
	Context context;
	WeatherDetail weather;
	/**
	 * Starts true; nothing in this class changes it.
	 */
	boolean needsRefresh = true;
	/**
	 * Built by the field initializer, so the handler exists before onCreate runs and before the
	 * fetch thread can post to it.
	 */
	Handler handler = new WeatherHandler(this);

	View contentView;
	View loadingLayout;
	ImageView loadingImage;
	TextView weatherIcon;
	TextView cityText;
	TextView dateText;
	TextView weekText;
	TextView warningText;
	TextView weatherText;
	TextView windText;
	TextView temperatureText;
	ListView forecastList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.screen_weather);
		contentView = findViewById(R.id.weather_content);
		loadingLayout = findViewById(R.id.weather_loading);
		loadingImage = (ImageView) findViewById(R.id.weather_loading_image);
		weatherIcon = (TextView) findViewById(R.id.weather_icon);
		cityText = (TextView) findViewById(R.id.weather_city);
		dateText = (TextView) findViewById(R.id.weather_date);
		weekText = (TextView) findViewById(R.id.weather_week);
		warningText = (TextView) findViewById(R.id.weather_warning);
		weatherText = (TextView) findViewById(R.id.weather_text);
		windText = (TextView) findViewById(R.id.weather_wind);
		temperatureText = (TextView) findViewById(R.id.weather_temperature);
		forecastList = (ListView) findViewById(R.id.weather_forecast);

		((TextView) findViewById(R.id.screen_title)).setText(R.string.screen_weather);
		DrabeTro.initBackButton(this);

		// Shown before the thread starts, so the loading state is up however soon the fetch
		// reports.
		loadingLayout.setVisibility(View.VISIBLE);
		// Started last, after every view field is assigned, since the task and handler read those
		// fields.
		new Thread(new WeatherFetchTask(this)).start();
	}
}
