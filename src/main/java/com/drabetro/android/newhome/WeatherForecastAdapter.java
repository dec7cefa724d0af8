/*
 * Builds the weather forecast list rows from one WeatherDetail. The constructor copies the
 * numbered day fields into WeatherForecast items once. getView then binds each item's date,
 * temperature with wind, weather text and icon into a freshly inflated row.
 */
package com.drabetro.android.newhome;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drabetro.android.R;
import com.drabetro.model.WeatherDetail;
import com.drabetro.model.WeatherForecast;
import com.drabetro.util.CommonUtils;
import com.drabetro.util.StyleUtils;

import java.util.ArrayList;
import java.util.List;

class WeatherForecastAdapter extends BaseAdapter {
	final DrabeTroWeatherActivity activity;
	/**
	 * One entry per forecast day, filled only by the constructor.
	 */
	List<WeatherForecast> items = new ArrayList<WeatherForecast>();

	public WeatherForecastAdapter(DrabeTroWeatherActivity activity, WeatherDetail detail) {
		this.activity = activity;
		// Days 1 and 2 are always added. Days 3 to 5 are each added only when their weather text
		// is not empty. Each day is checked on its own, so the list holds 2 to 5 rows and an empty
		// day 3 does not stop day 4.
		items.add(new WeatherForecast(detail.getDate1(), detail.getTemperature1(), detail.getWeather1(), detail
				.getDayIcon1(), detail.getNightIcon1(), detail.getWind1()));
		items.add(new WeatherForecast(detail.getDate2(), detail.getTemperature2(), detail.getWeather2(), detail
				.getDayIcon2(), detail.getNightIcon2(), detail.getWind2()));
		if (!CommonUtils.isEmpty(detail.getWeather3())) {
			items.add(new WeatherForecast(detail.getDate3(), detail.getTemperature3(), detail
					.getWeather3(), detail.getDayIcon3(), detail.getNightIcon3(), detail.getWind3()));
		}
		if (!CommonUtils.isEmpty(detail.getWeather4())) {
			items.add(new WeatherForecast(detail.getDate4(), detail.getTemperature4(), detail.getWeather4(),
					detail.getDayIcon4(), detail.getNightIcon4(), detail.getWind4()));
		}
		if (!CommonUtils.isEmpty(detail.getWeather5())) {
			items.add(new WeatherForecast(detail.getDate5(), detail.getTemperature5(), detail.getWeather5(),
					detail.getDayIcon5(), detail.getNightIcon5(), detail.getWind5()));
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions are used as ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every call inflates a new row; the recycled convertView is not reused.
		View view = LayoutInflater.from(activity.context).inflate(2130903182, null);
		TextView txtDate = (TextView) view.findViewById(R.id.txt_Date);
		TextView txtTemperature = (TextView) view
				.findViewById(R.id.txt_Temperature);
		TextView txtWeather = (TextView) view.findViewById(R.id.txt_Weather);
		TextView txtWeatherIcon = (TextView) view
				.findViewById(R.id.txt_Weather_Icon);
		WeatherForecast detailItemData = items.get(position);
		txtDate.setText(detailItemData.getDate());
		// Temperature and wind share one line with three spaces between them; for example, "12"
		// and "3" show as "12   3".
		txtTemperature.setText(detailItemData.getTemperature() + "   "
				+ detailItemData.getWind());
		txtWeather.setText(detailItemData.getWeather());
		// The item's icon code goes through StyleUtils.parseCode and is drawn as text on the icon
		// view.
		StyleUtils.applyIcon(activity.context,
				txtWeatherIcon,
				StyleUtils.parseCode(detailItemData.getIcon()),
				2131230732);
		return view;
	}
}
