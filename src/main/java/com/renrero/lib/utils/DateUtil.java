package com.renrero.lib.utils;

import java.text.SimpleDateFormat;

/**
 * Utility class to convert the Date.
 * 
 */
public class DateUtil {
	public static final String DATE_PATTERN = "MM-dd HH:mm:ss";

	/**
	 * this function is used to translate timeStamp to date
	 * 
	 * @param timeStamp1
	 *            time stamp whose first 10 characters are seconds
	 * @param datePattern
	 *            type string
	 * @return the formatted date, or "" on invalid input
	 */
	public static final String translateTimeStampToDate(String timeStamp1,
			String datePattern) {
		// Any failure returns an empty string: a null timestamp, one shorter than 10 characters,
		// or a non-numeric prefix.
		String format = "";
		try {
			if (datePattern != null && !timeStamp1.equals("")) {
				// Keeps the leading 10 digits as seconds. A 13-digit millisecond value thus drops
				// its last 3 digits.
				timeStamp1 = String.valueOf(timeStamp1).substring(0, 10);

				SimpleDateFormat sdf = new SimpleDateFormat(datePattern);
				// parseLong yields a long, so the multiplication by 1000 cannot overflow an int.
				// Formats in the default time zone.
				format = sdf.format((Long.parseLong(String.valueOf(timeStamp1))) * 1000);
			} else {
				format = "";
			}
		} catch (Exception e) {
		}
		return format;
	}

}
