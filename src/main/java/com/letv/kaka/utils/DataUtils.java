/*
 * Formats millisecond timestamps with SimpleDateFormat in the device's default time zone. Each
 * call builds its own formatter, so no formatter state is shared between calls.
 */
package com.letv.kaka.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式
 */
public class DataUtils {

	/**
	 * 毫秒时间 转为 "yyyy-MM-dd HH:mm:ss"
	 */
	public static String TimeStamp2Date(long timeStamp) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(timeStamp));
	}

	/**
	 * 毫秒时间: 今年的转为 "MM-dd HH:mm", 往年的转为 "yyyy-MM-dd HH:mm"
	 */
	public static String getTimeStrInYear(long timeStamp) {
		Calendar now = Calendar.getInstance();
		Calendar time = Calendar.getInstance();
		time.setTimeInMillis(timeStamp);
		// Only the calendar year is compared, in the default time zone. A timestamp from the
		// current year drops the year; any other year, past or future, keeps it.
		String pattern = now.get(Calendar.YEAR) == time.get(Calendar.YEAR) ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm";
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timeStamp));
	}

	/**
	 * 毫秒时间 转为草稿箱条目的 "yyyy-MM-dd HH:mm"
	 */
	public static String getTimeStr(long timeStamp) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(timeStamp));
	}

	/**
	 * 毫秒时间 转为水印上的 "HH:mm"
	 */
	public static String TimeStamp2Date02(long timeStamp) {
		return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(timeStamp));
	}
}
