package com.drabetro.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.drabetro.database.DbOperations;
import com.drabetro.model.Category;
import com.drabetro.model.City;
import com.drabetro.model.ContentItem;
import com.drabetro.model.NewsRefreshInfo;
import com.drabetro.model.OAuthToken;
import com.drabetro.model.Splash;
import com.drabetro.model.WeatherDetail;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Shared helpers: images, the preference caches, network state, toasts, logging and text checks.
 * Preferences: "drabetro_cache" (first pages, classify lists, app list, splash config),
 * "weather" (weather cache and city), "pending_content" (content a push left to open),
 * "weibo_account" (the signed-in account, written by WeiboHelper) and the files named by saveLong.
 */
public class CommonUtils {
	private static final String TAG = "drabetro";
	private static final String CACHE = "drabetro_cache";
	private static final String WEATHER = "weather";
	private static final String PENDING = "pending_content";
	/** City asked for while none is saved. */
	private static final String DEFAULT_CITY_CODE = "101010100";
	private static final String DEFAULT_CITY_NAME = "Beijing";

	private static SharedPreferences prefs(Context context, String name) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	// ---- images ----

	public static ImageLoader getImageLoader() {
		return ImageLoader.getInstance();
	}

	/** Caches in memory and on disc; defaultRes shows while loading, for no url and on failure. */
	public static DisplayImageOptions getDisplayOptions(int defaultRes) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultRes).showImageForEmptyUri(defaultRes)
				.showImageOnFail(defaultRes).cacheInMemory(true).cacheOnDisk(true).build();
	}

	/** As above; the one caller passes 0 as the second value. */
	public static DisplayImageOptions getDisplayOptions(int defaultRes, int cornerRadius) {
		return getDisplayOptions(defaultRes);
	}

	public static void displayImage(ImageLoader loader, String url, ImageView view,
			DisplayImageOptions options) {
		loader.displayImage(url, view, options);
	}

	// ---- preference caches ----

	/** Keeps the raw answer of a list's first page, read back by readCache. */
	public static void saveFirstPageData(Context context, String data, String key) {
		prefs(context, CACHE).edit().putString(key, data).commit();
	}

	public static String readCache(Context context, String key) {
		return prefs(context, CACHE).getString(key, "");
	}

	/** Keeps the picture ("picobj") or video ("videoobj") classify list. */
	public static void saveClassifyList(Context context, String key, List<Category> list) {
		JSONArray array = new JSONArray();
		try {
			for (Category c : list) {
				array.put(new JSONObject().put("classifyid", c.getClassifyId())
						.put("classname", c.getClassName()).put("sort", c.getSort()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		prefs(context, CACHE).edit().putString(key, array.toString()).commit();
	}

	/** The classify list saved under key, empty when none is saved. */
	public static List<Category> getClassifyList(Context context, String key) {
		List<Category> list = new ArrayList<Category>();
		try {
			JSONArray array = new JSONArray(prefs(context, CACHE).getString(key, "[]"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				Category c = new Category();
				c.setClassifyId(o.getString("classifyid"));
				c.setClassName(o.getString("classname"));
				c.setSort(o.getInt("sort"));
				list.add(c);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/** Keeps the raw answer of the app list. */
	public static void saveAppListData(Context context, String data) {
		prefs(context, CACHE).edit().putString("app_list", data).commit();
	}

	public static String getAppListData(Context context) {
		return prefs(context, CACHE).getString("app_list", "");
	}

	/** Refresh info kept under a key rather than a list id (id 0 in the refresh table). */
	public static NewsRefreshInfo getRefreshInfo(Context context, String key) {
		return DbOperations.getRefreshInfoByKey(context, 0, key);
	}

	public static void saveRefreshInfo(Activity activity, NewsRefreshInfo info, String key) {
		DbOperations.saveRefreshInfoByKey(activity, 0, info, key);
	}

	/** Saves a long in the preference file named prefName. */
	public static void saveLong(Context context, String prefName, String key, long value) {
		prefs(context, prefName).edit().putLong(key, value).commit();
	}

	/** The saved long, or -1 when none is saved. */
	public static long readLong(Context context, String prefName, String key) {
		return prefs(context, prefName).getLong(key, -1);
	}

	/** Keeps the content a push left to open (0, 0 clears it). */
	public static void savePendingContent(Context context, ContentItem item) {
		prefs(context, PENDING).edit().putInt("contentid", item.getContentId())
				.putInt("modelid", item.getModelId()).putBoolean("flag", item.isFromPush()).commit();
	}

	/** The content a push left to open; model id 0 when there is none. */
	public static ContentItem getPendingContent(Context context) {
		SharedPreferences p = prefs(context, PENDING);
		return new ContentItem(p.getInt("contentid", 0), p.getInt("modelid", 0),
				p.getBoolean("flag", false));
	}

	// ---- app config ----

	/** Keeps the splash config the launcher loaded, read back by getSplash. */
	public static void saveSplash(Context context, Splash splash) {
		prefs(context, CACHE).edit().putString("splash", splash.toJson()).commit();
	}

	/** The saved splash config; an empty one when none is saved. */
	public static Splash getSplash(Context context) {
		try {
			return new Splash(new JSONObject(prefs(context, CACHE).getString("splash", "{}")));
		} catch (Exception e) {
			return new Splash(new JSONObject());
		}
	}

	/** The display settings (list layout side, tab divider): part of the splash config. */
	public static Splash getConfig(Context context) {
		return getSplash(context);
	}

	/** True when the named account ("sinaWeibo", "qqWeibo") holds a saved token. */
	public static boolean isAccountBound(Context context, String account) {
		String key = "sinaWeibo".equals(account) ? "token" : account + "_token";
		return !isEmpty(prefs(context, "weibo_account").getString(key, null));
	}

	/** The Weibo app key and app secret of the splash config. */
	public static String[] getWeiboConfig(Context context) {
		OAuthToken token = Splash.findOAuthToken(getSplash(context), "SinaWeibo");
		if (token == null)
			return new String[] { null, null };
		return new String[] { token.getAppKey(), token.getAppSecret() };
	}

	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	// ---- weather ----

	/** Keeps the raw answer of the weather request. */
	public static void saveWeatherData(Context context, String data) {
		prefs(context, WEATHER).edit().putString("data", data).commit();
	}

	public static String getCachedWeather(Context context) {
		return prefs(context, WEATHER).getString("data", "");
	}

	public static void saveWeatherTime(Context context, long time) {
		prefs(context, WEATHER).edit().putLong("time", time).commit();
	}

	/** Keeps the raw answer of the city list. */
	public static void saveWeatherListData(Context context, String data) {
		prefs(context, WEATHER).edit().putString("list", data).commit();
	}

	/** Remembers the city of the fetched weather as the saved city. */
	public static void saveWeather(WeatherDetail weather, Context context) {
		prefs(context, WEATHER).edit().putString("cityname", weather.getCity()).commit();
	}

	/** The saved city. */
	public static City getCity(Context context) {
		SharedPreferences p = prefs(context, WEATHER);
		return new City(p.getString("weatherid", DEFAULT_CITY_CODE),
				p.getString("cityname", DEFAULT_CITY_NAME));
	}

	public static boolean isWeatherEmpty(WeatherDetail weather) {
		return weather == null || isEmpty(weather.getWeather());
	}

	// ---- system ----

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** True when a task of this app is among the running tasks. */
	public static boolean isAppRunning(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningTaskInfo task : am.getRunningTasks(100)) {
			if (task.topActivity != null
					&& context.getPackageName().equals(task.topActivity.getPackageName()))
				return true;
		}
		return false;
	}

	public static void sendMessage(Handler handler, int what) {
		handler.sendEmptyMessage(what);
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, String title, String text) {
		showToast(context, title + "\n" + text);
	}

	public static void log(String msg) {
		Log.i(TAG, msg);
	}

	public static void logDebug(String msg) {
		Log.d(TAG, msg);
	}

	public static void logDebug(String tag, String msg) {
		Log.d(tag, msg);
	}

	// ---- text ----

	/** Null, blank text or an empty collection. */
	public static boolean isEmpty(Object o) {
		if (o == null)
			return true;
		if (o instanceof CharSequence)
			return o.toString().trim().length() == 0;
		if (o instanceof Collection)
			return ((Collection<?>) o).isEmpty();
		return false;
	}

	public static boolean isNull(Object o) {
		return o == null;
	}

	/** Null, blank, or the text "null" the server writes for a missing value. */
	public static boolean isStringDataNull(String s) {
		return isEmpty(s) || "null".equals(s.trim());
	}

	/** MD5 of the password, lower-case hex. */
	public static String encodePassword(String password) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d)
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Counts above 9999 as "1.2万". */
	public static String formatCount(int count) {
		if (count < 10000)
			return String.valueOf(count);
		return String.format("%.1f万", count / 10000f);
	}

	/** A vote percentage text such as "45.5" as a progress bar value. */
	public static int toProgress(String percent) {
		return Math.round(Float.parseFloat(percent.replace("%", "").trim()));
	}

	// ---- list rows ----

	/** Shows the row's source as its tag and its time as the date; an empty one is hidden. */
	public static void bindMeta(Activity activity, ContentItem item, TextView tagView,
			TextView dateView) {
		bindText(tagView, item.getSource());
		bindText(dateView, item.getTime());
	}

	private static void bindText(TextView view, String text) {
		view.setVisibility(isEmpty(text) ? View.GONE : View.VISIBLE);
		view.setText(text);
	}

	/** Bold title over a plain second line. */
	public static void setTextStyle(TextView title, TextView summary) {
		title.setTypeface(Typeface.DEFAULT_BOLD);
		summary.setTypeface(Typeface.DEFAULT);
	}

	/** Gives every text under the view the default typeface (the weather screen). */
	public static void applyStyle(Context context, View view) {
		if (view instanceof TextView) {
			TextView t = (TextView) view;
			if (t.getTypeface() == null)
				t.setTypeface(Typeface.DEFAULT);
		} else if (view instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) view;
			for (int i = 0; i < g.getChildCount(); i++)
				applyStyle(context, g.getChildAt(i));
		}
	}
}
