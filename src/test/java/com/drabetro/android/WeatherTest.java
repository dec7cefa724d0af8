/*
 * Robolectric tests of DrabeTroWeatherActivity. setUp starts the stub server, text reads a
 * TextView by id, and offline nulls the active network through the ConnectivityManager shadow.
 * Each test opens the activity with Frames.open and waits until the city text fills or the loading
 * view is gone, because the data arrives asynchronously. Together they cover four cases: a live
 * fetch followed by an offline reopen that must match it, a forecast built from JSON saved with
 * CommonUtils.saveWeatherData, a failed fetch after ApiClient.setPath points at another script,
 * and an offline open before any weather was saved in that test.
 */
package com.drabetro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.TestServer;
import com.drabetro.api.ApiClient;
import com.drabetro.android.newhome.DrabeTroWeatherActivity;
import com.drabetro.model.WeatherForecast;
import com.drabetro.util.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The saved city's weather, fetched then cached; today and the forecast; offline toast. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestServer.start();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void offline() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    @Test
    public void fetchesTheSavedCityThenShowsItFromTheCache() throws Exception {
        Activity weather = Frames.open(DrabeTroWeatherActivity.class);
        Frames.waitFor(() -> text(weather, R.id.weather_city).length() > 0);
        // The city shown is the one CommonUtils holds as the saved city.
        assertEquals(CommonUtils.getCity(context).getCityName(), text(weather, R.id.weather_city));
        assertTrue(text(weather, R.id.weather_temperature).endsWith(context.getString(R.string.temperature_unit)));
        ListView forecast = (ListView) weather.findViewById(R.id.weather_forecast);
        int days = forecast.getAdapter().getCount();
        // Accepts two to five forecast rows rather than a fixed count.
        assertTrue(days >= 2 && days <= 5);
        // The loading view is hidden once the data is shown.
        assertEquals(View.GONE, weather.findViewById(R.id.weather_loading).getVisibility());

        offline();
        Activity again = Frames.open(DrabeTroWeatherActivity.class);
        Frames.waitFor(() -> text(again, R.id.weather_city).length() > 0);
        // Offline, the reopened screen must match the live one in text and row count, so both come
        // from what the first fetch saved.
        assertEquals(text(weather, R.id.weather_text), text(again, R.id.weather_text));
        assertEquals(days, ((ListView) again.findViewById(R.id.weather_forecast)).getAdapter().getCount());
    }

    @Test
    public void cachedWeatherShowsTheDaysItHasAndItsWarning() throws Exception {
        // Four forecast days are saved, and the third has an empty weather string.
        CommonUtils.saveWeatherData(context, "{\"state\":true,\"data\":{\"city\":\"Shanghai\",\"weather\":\"Rain\","
                + "\"warning\":\"Heavy rain\",\"forecast\":[{\"weather\":\"Sunny\"},{\"weather\":\"Cloudy\"},"
                + "{\"weather\":\"\"},{\"weather\":\"Showers\"}]}}");
        Activity weather = Frames.open(DrabeTroWeatherActivity.class);
        Frames.waitFor(() -> text(weather, R.id.weather_city).length() > 0);
        assertEquals("Heavy rain", text(weather, R.id.weather_warning));
        // an empty day is left out: day 4 is the third row
        ListView forecast = (ListView) weather.findViewById(R.id.weather_forecast);
        assertEquals(3, forecast.getAdapter().getCount());
        assertEquals("Showers", ((WeatherForecast) forecast.getAdapter().getItem(2)).getWeather());
    }

    @Test
    public void aFailedFetchHidesTheLoading() throws Exception {
        // Points the client at another script so the weather fetch fails; the loading view must
        // still hide and the city must stay empty.
        ApiClient.setPath("mobile/other.php");
        Activity weather = Frames.open(DrabeTroWeatherActivity.class);
        Frames.waitFor(() -> weather.findViewById(R.id.weather_loading).getVisibility() == View.GONE);
        assertEquals("", text(weather, R.id.weather_city));
    }

    @Test
    public void offlineWithoutCacheShowsTheFailureToast() throws Exception {
        offline();
        Activity weather = Frames.open(DrabeTroWeatherActivity.class);
        Frames.waitFor(() -> weather.findViewById(R.id.weather_loading).getVisibility() == View.GONE);
        // Offline with nothing saved, the toast is the Nonetwork string, not cannot_network as on
        // the video pages.
        assertEquals(context.getString(R.string.Nonetwork), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(weather, R.id.weather_city));
    }
}
