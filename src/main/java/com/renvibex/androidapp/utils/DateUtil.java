/*
 * Formats a date and extracts its year or month, using the device's default time zone through
 * SimpleDateFormat and Calendar.
 */
package com.renvibex.androidapp.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {

	/**
	 * 格式 yyyyMMdd，如 20160901
	 */
	public static String getDateYYYYMMDD(Date date) {
		// A new formatter is made on every call, because SimpleDateFormat instances are not safe
		// to share across threads.
		return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(date);
	}

	public static int getYear(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.YEAR);
	}

	/**
	 * 月份 1..12
	 */
	public static int getMonth(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Calendar.MONTH counts from 0, so January gives 0 + 1 = 1 and December gives 11 + 1 = 12.
		return calendar.get(Calendar.MONTH) + 1;
	}

}
