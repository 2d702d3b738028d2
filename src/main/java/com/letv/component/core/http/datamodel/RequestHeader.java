/*
 * Static fields hold values shared by every request in the process. appendTo copies those that are
 * set into a parameter Bundle under fixed keys.
 */
package com.letv.component.core.http.datamodel;

/**
 * 每个请求都带上的公共头信息, 由请求基类在发出请求前设置
 */
public class RequestHeader {

	public static int st_from;

	public static String mPlatformId;

	public static String userName;

	public static String userId;

	public static String st_SsoTk;

	public static String mCorporationId;

	public static String st_deviceToken;

	public static String getStDiviceToken() {
		return st_deviceToken;
	}

	/**
	 * 以请求参数的形式写出头信息, 空值不写
	 */
	public static void appendTo(android.os.Bundle bundle) {
		// st_from is an int, so it is always written, as "0" when never set.
		put(bundle, "st_from", String.valueOf(st_from));
		put(bundle, "platformId", mPlatformId);
		put(bundle, "userName", userName);
		put(bundle, "userId", userId);
		put(bundle, "ssoTk", st_SsoTk);
		put(bundle, "corporationId", mCorporationId);
		put(bundle, "deviceToken", st_deviceToken);
	}

	private static void put(android.os.Bundle bundle, String key, String value) {
		// A key the caller already put in the bundle wins, so its own value is never overwritten.
		if (value != null && !bundle.containsKey(key)) {
			bundle.putString(key, value);
		}
	}
}
