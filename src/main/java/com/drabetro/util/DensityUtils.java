package com.drabetro.util;

import android.content.Context;

/**
 * Converts dip values into pixels for the screen the context runs on.
 */
public class DensityUtils {

	public static int dipToPx(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
