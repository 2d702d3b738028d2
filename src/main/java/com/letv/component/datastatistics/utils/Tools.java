/*
 * Gathers device and app values for statistics, each from a separate static call. Calls taking a
 * context give 0, null or "-" when it is null, except getUUID, which still makes an id. The uuid
 * is made once, cached in a static field and stored in shared preferences, so it stays the same
 * across restarts.
 */
package com.letv.component.datastatistics.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.letv.component.utils.NetWorkTypeUtils;

import java.util.UUID;

/**
 * 统计用的设备和应用信息; context 可以为 null (此时取不到的值为 null 或 "-")
 */
public class Tools {
	private static String uuid;

	/**
	 * Any failure, including the package not being found, gives null.
	 */
	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			return null;
		}
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = context == null ? null : getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	public static String getVersionName(Context context) {
		PackageInfo info = context == null ? null : getPackageInfo(context);
		return info == null ? null : info.versionName;
	}

	/** 终端的唯一标识: 第一次生成后存在配置中 */
	public static synchronized String getUUID(Context context) {
		// Once set, the static value is returned without reading preferences again; synchronized
		// so two first callers do not make two ids.
		if (uuid == null) {
			SharedPreferences sp = context == null ? null : context.getSharedPreferences("datastatistics", Context.MODE_PRIVATE);
			uuid = sp == null ? null : sp.getString("uuid", null);
			if (uuid == null) {
				// Removing the four hyphens leaves 32 hex characters.
				uuid = UUID.randomUUID().toString().replace("-", "");
				if (sp != null) {
					// With a null context the new id is never saved, and because it is now cached,
					// later calls with a context do not save it either.
					sp.edit().putString("uuid", uuid).commit();
				}
			}
		}
		return uuid;
	}

	/** 设备号 (ANDROID_ID) */
	public static String generateDeviceId(Context context) {
		if (context == null) {
			return null;
		}
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** 网络: wifi, 2g, 3g, 无网络为 "-" */
	public static String getNetEnvirenment(Context context) {
		int type = context == null ? NetWorkTypeUtils.NETTYPE_NO : NetWorkTypeUtils.getNetType(context);
		// Any type not listed, not only no network, maps to "-".
		switch (type) {
		case NetWorkTypeUtils.NETTYPE_WIFI:
			return "wifi";
		case NetWorkTypeUtils.NETTYPE_2G:
			return "2g";
		case NetWorkTypeUtils.NETTYPE_3G:
			return "3g";
		default:
			return "-";
		}
	}

	public static String getNonce() {
		// A new value on every call, and unlike getUUID it keeps its hyphens.
		return UUID.randomUUID().toString();
	}

	public static String getOSVersionName() {
		return Build.VERSION.RELEASE;
	}

	public static String getBrandName() {
		return Build.BRAND == null ? "-" : Build.BRAND;
	}

	public static String getDeviceName() {
		return Build.MODEL == null ? "-" : Build.MODEL;
	}

	/** 分辨率, 例如 720*1280 */
	public static String getResolution(Context context) {
		if (context == null) {
			return "-";
		}
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Width comes first and follows the current orientation, so a 720 by 1280 screen held in
		// landscape gives "1280*720".
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	/** 性别: 空为 "-" */
	public static String getGender(String utype) {
		// Any non-empty value is returned unchanged.
		return utype == null || utype.length() == 0 ? "-" : utype;
	}
}
