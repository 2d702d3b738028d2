/*
 * Wraps one SharedPreferences file that holds three values: the test-domain flag, the first
 * silent-download trigger time and the latest trigger time. Each getter and setter opens the file
 * again through get, so nothing is cached in this class.
 */
package com.letv.component.upgrade.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 升级组件自己的配置 (多个进程共用)
 */
public class UpgradePreferenceUtil {
	private static final String PREFERENCE_NAME = "letv_upgrade";
	private static final String TEST_DOMAIN = "test_domain";
	private static final String INIT_TIME = "init_time";
	private static final String THIS_REMOTE_DOWN = "this_remote_down";

	@SuppressWarnings("deprecation")
	private static SharedPreferences get(Context context) {
		// MODE_MULTI_PROCESS is deprecated, which is why the warning is suppressed, and it makes
		// the file reload when another process has changed it.
		return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_MULTI_PROCESS);
	}

	/**
	 * Each setter uses commit, which writes synchronously, so the value is stored before the call
	 * returns.
	 */
	public static void setUpgradeTestDomain(boolean isTest, Context context) {
		get(context).edit().putBoolean(TEST_DOMAIN, isTest).commit();
	}

	public static boolean getUpgradeTestDomain(Context context) {
		return get(context).getBoolean(TEST_DOMAIN, false);
	}

	/** 静默下载第一次触发的时间 (毫秒) */
	public static void setUpgradeInitTime(long time, Context context) {
		get(context).edit().putLong(INIT_TIME, time).commit();
	}

	public static long getUpgradeInitTime(Context context) {
		// Returns 0 when no time has been stored yet, and the same holds for the latest-trigger
		// getter.
		return get(context).getLong(INIT_TIME, 0);
	}

	/** 本次 (最近一次) 静默下载触发的时间 (毫秒) */
	public static void setUpgradeThisRemoteDownValue(long time, Context context) {
		get(context).edit().putLong(THIS_REMOTE_DOWN, time).commit();
	}

	public static long getUpgradeThisRemoteDownValue(Context context) {
		return get(context).getLong(THIS_REMOTE_DOWN, 0);
	}
}
