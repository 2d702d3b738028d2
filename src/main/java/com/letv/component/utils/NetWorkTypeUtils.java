/*
 * Sorts the current connection into one of four int codes, starting from the network info that
 * LetvUtil reports as available. No info means no network, and Wi-Fi is recognised by its
 * connection type. Any other connection is classed by its telephony subtype.
 */
package com.letv.component.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.letv.android.client.appdownload.utils.LetvUtil;

/**
 * 网络类型: 0 无网络, 1 wifi, 2 2G, 3 3G及其他移动网络
 */
public class NetWorkTypeUtils {

	public final static int NETTYPE_NO = 0;

	public final static int NETTYPE_WIFI = 1;

	public final static int NETTYPE_2G = 2;

	public final static int NETTYPE_3G = 3;

	public static NetworkInfo getAvailableNetWorkInfo(Context context) {
		return LetvUtil.getAvailableNetWorkInfo(context);
	}

	public static boolean isNetAvailable(Context context) {
		return getAvailableNetWorkInfo(context) != null;
	}

	public static int getNetType(Context context) {
		NetworkInfo networkInfo = getAvailableNetWorkInfo(context);
		if (networkInfo == null) {
			return NETTYPE_NO;
		}
		if (ConnectivityManager.TYPE_WIFI == networkInfo.getType()) {
			return NETTYPE_WIFI;
		}
		// Only the five listed subtypes count as 2G; every other subtype, unknown ones included,
		// is reported as 3G.
		switch (networkInfo.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return NETTYPE_2G;
		default:
			return NETTYPE_3G;
		}
	}
}
