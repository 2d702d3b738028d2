/*
 * Reads this app's own version name and code from the package manager, tests whether another
 * package is installed, and formats millisecond times for logging.
 */
package com.letv.component.upgrade.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LetvUtil {

	/** 应用的版本名, 取不到时为 "" */
	public static String getClientVersionName(Context context) {
		try {
			// The app looks up its own package, so the catch normally never runs, and it turns the
			// exception into an empty string.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** 应用的版本号, 取不到时为 0 */
	public static int getClientVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public static boolean checkAppIsInstalled(Context context, String packageName) {
		try {
			// Flag 0 asks for no extra package details, because only whether the lookup throws
			// matters.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** 毫秒时间转为 yyyy-MM-dd HH:mm:ss */
	public static String unixTimeToDate(long time) {
		// A formatter is built on each call, so no SimpleDateFormat instance is shared between
		// threads. For example, 0 renders as the epoch in the device's default time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
	}
}
