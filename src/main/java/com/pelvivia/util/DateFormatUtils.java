package com.pelvivia.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats times for the statistics, for example "yyyy-MM-dd" or "HH:mm:ss".
 */
public class DateFormatUtils {

	public static String format(long millis, String pattern) {
		return format(new Date(millis), pattern);
	}

	public static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.US).format(date);
	}
}
