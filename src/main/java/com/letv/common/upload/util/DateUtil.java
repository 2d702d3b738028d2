/*
 * Parses with a new SimpleDateFormat on each call, so concurrent callers share no formatter.
 */
package com.letv.common.upload.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	/**
	 * 按 pattern 解析时间字符串，解析失败时返回 null
	 */
	public static Date getDate(String value, String pattern) {
		try {
			// Uses the default locale and time zone.
			return new SimpleDateFormat(pattern).parse(value);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}
}
