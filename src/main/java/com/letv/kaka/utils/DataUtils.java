package com.letv.kaka.utils;

import java.text.SimpleDateFormat;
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
	 * 毫秒时间 转为草稿箱条目的 "yyyy-MM-dd HH:mm"
	 */
	public static String getTimeStr(long timeStamp) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(timeStamp));
	}
}
