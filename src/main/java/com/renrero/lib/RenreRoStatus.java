/*
 * Maps numeric recognition status codes to short text messages; the public codes key a static
 * table that is filled once at class load and read by getMessage.
 */
package com.renrero.lib;

import java.util.HashMap;

/**
 * Tracks RenreRo Status
 *
 */
public final class RenreRoStatus {

	public static final int STATUS_WAIT = 2000;

	public static final int STATUS_RECOGNIZED = 1000;
	
	public static final int STATUS_NO_RENRERO_CODE = 1001;
	
	public static final int STATUS_RECORD_NOT_EXIST = 1002;
	
	public static final int STATUS_RECOGNIZED_BY_NO_NET = 1003;
	
	public static final int STATUS_RECOGNIZED_DUPLICATED = 1004;
	public static final int STATUS_RECORD_PERMISSION_CLOSED = 1005;
	
	/**
	 * Filled by the instance initializer of an anonymous HashMap subclass; nothing in this class
	 * changes it afterwards.
	 */
	private static final HashMap<Integer, String> status = new HashMap<Integer, String>() {
		{
			put(STATUS_WAIT, "waiting for response");
			put(STATUS_RECOGNIZED, "Received");
			put(STATUS_NO_RENRERO_CODE, "Null");
			put(STATUS_RECORD_NOT_EXIST, "Invalid");
			put(STATUS_RECOGNIZED_BY_NO_NET, "NetWorkFailed");
			put(STATUS_RECOGNIZED_DUPLICATED, "Recognize a  duplicate ");
			put(STATUS_RECORD_PERMISSION_CLOSED, "record permission closed ");
		}
	};

	protected static String getMessage(int statusCode) {

		
		// Unknown codes return "" rather than null: for example, 1006 gives "" and 1001 gives
		// "Null".
		return status.containsKey(statusCode) ? status.get(statusCode) : "";
	}
	
	
}
