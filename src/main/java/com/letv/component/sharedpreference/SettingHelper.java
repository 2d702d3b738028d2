package com.letv.component.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SettingManager 的存取：所有设置都在同一个 SharedPreferences 文件里
 */
public class SettingHelper {

	private static final String PREFERENCES_NAME = "letv_component_setting";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public static void setEditor(Context context, String key, String value) {
		getPreferences(context).edit().putString(key, value).commit();
	}

	public static void setEditor(Context context, String key, Boolean value) {
		getPreferences(context).edit().putBoolean(key, value).commit();
	}

	public static void setEditor(Context context, String key, long value) {
		getPreferences(context).edit().putLong(key, value).commit();
	}

	public static void setEditor(Context context, String key, int value) {
		getPreferences(context).edit().putInt(key, value).commit();
	}

	public static String getSharedPreferences(Context context, String key, String defValue) {
		return getPreferences(context).getString(key, defValue);
	}

	public static boolean getSharedPreferences(Context context, String key, boolean defValue) {
		return getPreferences(context).getBoolean(key, defValue);
	}

	public static long getSharedPreferences(Context context, String key, long defValue) {
		return getPreferences(context).getLong(key, defValue);
	}

	public static int getSharedPreferences(Context context, String key, int defValue) {
		return getPreferences(context).getInt(key, defValue);
	}
}
