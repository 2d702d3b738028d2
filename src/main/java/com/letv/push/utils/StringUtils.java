package com.letv.push.utils;

public class StringUtils {

	/**
	 * True for null, "" and text of blanks only.
	 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}
}
