/*
 * Keeps the SDK's own SharedPreferences file and a device UUID that is made once and stored there,
 * so requests carry the same id across runs.
 */
package com.branonex.lib;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * @ClassName: Preferences
 * @Description: SDK自己的SharedPreferences，保存设备UUID
 *
 */
final class Preferences {

	private static final String PREF_UUID = "uuid";

	public static final String SPREF_NAME = "branonex";
	private static SharedPreferences prefs;

	/*
	 * 初始化SharedPreferences
	 */
	static void init(Context context) {
		// Only the first call's Context is used, and later calls do nothing.
		if (prefs == null) {
			prefs = context.getSharedPreferences(SPREF_NAME, 0);
		}
	}

	/** 取得设备UUID，第一次取时生成并保存 */
	static String getUuid() {
		String uuid = prefs.getString(PREF_UUID, "");
		if (uuid.equals("")) {
			uuid = UUID.randomUUID().toString();
			// commit writes synchronously, so the new UUID is stored before it is returned.
			prefs.edit().putString(PREF_UUID, uuid).commit();
		}
		return uuid;
	}
}
