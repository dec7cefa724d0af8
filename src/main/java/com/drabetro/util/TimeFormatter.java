package com.drabetro.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats the Weibo times, given in seconds since the epoch: recent ones as minutes or hours ago,
 * older ones as a date.
 */
public class TimeFormatter {

	public static String formatTime(int seconds) {
		long diff = System.currentTimeMillis() / 1000 - seconds;
		if (diff < 60)
			return "刚刚";
		if (diff < 3600)
			return diff / 60 + "分钟前";
		if (diff < 86400)
			return diff / 3600 + "小时前";
		return new SimpleDateFormat("MM-dd HH:mm").format(new Date(seconds * 1000L));
	}
}
