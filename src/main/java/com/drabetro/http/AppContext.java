/*
 * Application subclass that keeps itself in a static field and, at start, creates the API client
 * and sets up the shared image loader with an unlimited disk cache in the app's cache directory.
 */
package com.drabetro.http;

import android.app.Application;

import com.drabetro.api.ApiClient;
import com.drabetro.util.CommonUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: creates the API client and sets up the image loader at start.
 */
public class AppContext extends Application {
	private static AppContext instance;

	/**
	 * Null until onCreate has run.
	 */
	public static AppContext getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before ApiClient.create, so code run from there can already use getInstance.
		instance = this;
		ApiClient.create(this, false, null);
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(CommonUtils.getDisplayOptions(0))
				.diskCache(new UnlimitedDiskCache(getCacheDir()))
				.build();
		ImageLoader loader = ImageLoader.getInstance();
		// The image loader ignores a second init while configured, so an existing setup is
		// destroyed first.
		if (loader.isInited())
			loader.destroy();
		loader.init(config);
	}
}
