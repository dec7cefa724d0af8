package com.drabetro.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.drabetro.android.newhome.DrabeTroHome;
import com.drabetro.api.ApiClient;
import com.drabetro.model.Category;
import com.drabetro.model.Splash;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.CommonUtils;

import java.util.List;

/**
 * 启动页: records the screen size, loads the splash config, the categories and the app list, then
 * opens the news section. Offline it goes on with what is saved.
 */
public class DrabeTroActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_launch);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		DrabeTro.setScreenWidth(metrics.widthPixels);
		DrabeTro.setScreenHeight(metrics.heightPixels);
		new Thread(new Runnable() {
			@Override
			public void run() {
				loadConfig();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						openHome();
					}
				});
			}
		}).start();
	}

	/**
	 * getCategories saves the picture and video classify lists, getApps the app list.
	 */
	void loadConfig() {
		if (!CommonUtils.isNetworkAvailable(this)) {
			return;
		}
		ApiClient api = DrabeTro.getApiClient();
		try {
			Splash splash = api.getSplash(DrabeTro.getScreenWidth(), DrabeTro.getScreenHeight());
			if (splash != null) {
				CommonUtils.saveSplash(this, splash);
			}
			List<Category> categories = api.getCategories(this);
			if (categories != null) {
				CommonUtils.saveClassifyList(this, "newsobj", categories);
			}
			api.getApps(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void openHome() {
		Intent intent = new Intent(this, DrabeTroHome.class);
		intent.putExtra("isTab", true);
		startActivity(intent);
		ActivityTransition.perform(this, 0);
		finish();
	}
}
