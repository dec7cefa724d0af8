package com.drabetro.util;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Text conversions for the http requests: unescapes the server's \\uXXXX sequences and formats
 * parameter values.
 */
public class StringDecoder {

	/** Replaces each \\uXXXX escape by its character; other text is kept. */
	public static String decode(String value) {
		StringBuilder sb = new StringBuilder(value.length());
		int i = 0, l = value.length();
		while (i < l) {
			char c = value.charAt(i);
			if (c == '\\' && i + 5 < l && value.charAt(i + 1) == 'u') {
				sb.append((char) Integer.parseInt(value.substring(i + 2, i + 6), 16));
				i += 6;
			} else {
				sb.append(c);
				i++;
			}
		}
		return sb.toString();
	}

	public static boolean isDateType(Class<?> c) {
		return Date.class.isAssignableFrom(c);
	}

	public static boolean isTimestampType(Class<?> c) {
		return Timestamp.class.isAssignableFrom(c);
	}

	/** Numbers, booleans and characters, boxed or not. */
	public static boolean isPrimitiveType(Class<?> c) {
		return c.isPrimitive() || Number.class.isAssignableFrom(c) || c == Boolean.class
				|| c == Character.class;
	}

	/** A date or timestamp as "yyyy-MM-dd HH:mm:ss", anything else as its text. */
	public static String format(Object value) {
		if (value instanceof Date)
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date) value);
		return String.valueOf(value);
	}
}
