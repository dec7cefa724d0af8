package com.drabetro.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats the time of the last refresh shown above the pull-to-refresh lists.
 */
public class FormatUtils {

	public static String formatTime(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
	}
}
