/*
 * Every accessor reopens the same private preferences file by name, and the overloads differ only
 * in value type. Setters commit, which writes to disk synchronously on the calling thread, and
 * getters return defValue when the key is absent.
 */
package com.letv.component.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SettingManager 的各项设置都保存在同一个 SharedPreferences 文件里
 */
public class SettingHelper {

	private static final String PREFERENCES_NAME = "letv_component_setting";

	private static SharedPreferences get(Context context) {
		// Android returns the same cached instance for a name, so reopening on each call is cheap.
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public static void setEditor(Context context, String key, String value) {
		get(context).edit().putString(key, value).commit();
	}

	public static void setEditor(Context context, String key, boolean value) {
		get(context).edit().putBoolean(key, value).commit();
	}

	public static void setEditor(Context context, String key, long value) {
		get(context).edit().putLong(key, value).commit();
	}

	public static void setEditor(Context context, String key, int value) {
		get(context).edit().putInt(key, value).commit();
	}

	/**
	 * Reading a key through a different type than it was written with throws ClassCastException.
	 */
	public static String getSharedPreferences(Context context, String key, String defValue) {
		return get(context).getString(key, defValue);
	}

	public static boolean getSharedPreferences(Context context, String key, boolean defValue) {
		return get(context).getBoolean(key, defValue);
	}

	public static long getSharedPreferences(Context context, String key, long defValue) {
		return get(context).getLong(key, defValue);
	}

	public static int getSharedPreferences(Context context, String key, int defValue) {
		return get(context).getInt(key, defValue);
	}
}
