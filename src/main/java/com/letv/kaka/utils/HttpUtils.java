/*
 * Maps the active network to one of the five NETTYPE codes, and getNetTypeInString turns that code
 * into a short text label for upload statistics.
 */
package com.letv.kaka.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络类型：0 无网络，1 wifi，2 2G，3 3G，4 4G
 */
public class HttpUtils {

	public static final int NETTYPE_NO = 0;
	public static final int NETTYPE_WIFI = 1;
	public static final int NETTYPE_2G = 2;
	public static final int NETTYPE_3G = 3;
	public static final int NETTYPE_4G = 4;

	public static int getNetType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null || !info.isAvailable()) {
			return NETTYPE_NO;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return NETTYPE_WIFI;
		}
		// For non-wifi networks only the subtype is checked. The five listed older radio types are
		// 2G and LTE is 4G. Every other subtype falls to 3G, including unknown ones and non-mobile
		// types that report no subtype.
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return NETTYPE_2G;
		case TelephonyManager.NETWORK_TYPE_LTE:
			return NETTYPE_4G;
		default:
			return NETTYPE_3G;
		}
	}

	/**
	 * 上传统计里的网络类型
	 */
	public static String getNetTypeInString(Context context) {
		// Every code outside the four named types, which from getNetType means NETTYPE_NO, becomes
		// none.
		switch (getNetType(context)) {
		case NETTYPE_WIFI:
			return "wifi";
		case NETTYPE_2G:
			return "2g";
		case NETTYPE_3G:
			return "3g";
		case NETTYPE_4G:
			return "4g";
		default:
			return "none";
		}
	}
}
