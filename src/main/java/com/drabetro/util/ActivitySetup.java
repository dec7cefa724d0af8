package com.drabetro.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;

/**
 * Common window settings of the screens: portrait, and the volume keys set the media volume.
 */
public class ActivitySetup {

	public static void apply(Activity activity) {
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}
}
