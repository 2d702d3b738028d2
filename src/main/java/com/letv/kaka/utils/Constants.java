/*
 * Holds fixed channel and app identifiers and builds a three-element channel array from the
 * application's manifest meta-data.
 */
package com.letv.kaka.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 渠道信息
 */
public class Constants {

	/**
	 * 应用渠道编号
	 */
	public static final String PCODE = "100000000";
	/**
	 * 应用ID(云推送注册用)
	 */
	public static final String APP_ID = "kaka";

	/**
	 * {pCode, 渠道, appId}；渠道取清单 meta-data UMENG_CHANNEL，读不到时为 null
	 */
	public static String[] getChannelInfo(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// Returns null instead of an array holding a null channel; a meta-data value that is
			// not a string also reads as null here.
			if (info.metaData == null || info.metaData.getString("UMENG_CHANNEL") == null) {
				return null;
			}
			return new String[] { PCODE, info.metaData.getString("UMENG_CHANNEL"), APP_ID };
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
}
