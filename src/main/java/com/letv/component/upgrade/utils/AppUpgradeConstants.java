/*
 * Holds fixed values for the upgrade component: an external-storage download directory, and a
 * product code and login type pair that getChannelInfo returns.
 */
package com.letv.component.upgrade.utils;

import android.content.Context;
import android.os.Environment;

/**
 * 升级组件的常量
 */
public class AppUpgradeConstants {
	/** 升级包的下载目录 (外部存储) */
	public static final String DOWLOAD_LOCATION = Environment.getExternalStorageDirectory().getAbsolutePath() + "/letv/upgrade/";

	/** 升级接口中本应用的产品编码和登录类型 */
	private static final String PCODE = "100000000";
	private static final String LOGIN_TYPE = "0";

	/**
	 * {产品编码, 登录类型}
	 */
	public static String[] getChannelInfo(Context context) {
		// The context is not read, and each call returns a new two-element array with the same
		// values.
		return new String[] { PCODE, LOGIN_TYPE };
	}
}
