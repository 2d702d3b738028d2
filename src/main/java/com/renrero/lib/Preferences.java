/*
 * Stores apply codes and related values in the private "renrero" SharedPreferences file through
 * static methods that share one prefs instance. init must be called first: every other method
 * except clearAllCodeInPrefs uses prefs without a null check. The code list is a single string
 * with a comma after each code, e.g. "a,b,", which the array methods split and rebuild. Each
 * code's time is stored under the code itself as the key.
 */
package com.renrero.lib;

import android.content.Context;
import android.content.SharedPreferences;

final class Preferences {

	private static final String PREF_UUID = "uuid";
	private static final String PREF_APPLAY_CODE = "apply_code";
	private static final String PREF_APPLAY_CODE_NUMBER = "apply_code_number";
	private static final String PREF_ACCESS_TOKEN = "access_token";

	public static final String SPREF_NAME = "renrero";
	private static SharedPreferences prefs;

	/*
	 * 初始化SharedPreferences
	 */
	protected static void init(Context context) {
		if (prefs == null) {
			// Mode 0 is Context.MODE_PRIVATE. Later calls keep the preferences from the first
			// context.
			prefs = context.getSharedPreferences(SPREF_NAME, 0);
		}
	}

	/** 取得码 */
	protected static String getApplyCode() {
		return prefs.getString(PREF_APPLAY_CODE, "");
	}

	/** 取得码个数 */
	protected static int getApplyCodeNumber() {
		return prefs.getInt(PREF_APPLAY_CODE_NUMBER, 0);
	}

	/** 保存码个数 */
	protected static void putApplyCodeNumber(int applycodeNumber) {
		put(PREF_APPLAY_CODE_NUMBER, applycodeNumber);
	}

	/** 保存码 */
	protected static void putApplyCode(String applycode) {
		// Replaces the whole list with this one code, e.g. "x" stores "x,".
		put(PREF_APPLAY_CODE, applycode + ",");
	}
	
	/** 根据码  保存当前时间 */
	protected static void putApplyCodeTime(String applyCode,long times) {
		// Saved as a String so that getApplyCodeTime can read it back with getString.
		put(applyCode, String.valueOf(times));
	}
	
	/** 获取码 的时间 */
	protected static long getApplyCodeTime(String applyCode) {
		// A missing key gives 0; a stored value that is not a number throws NumberFormatException.
		return prefs.getString(applyCode, "").equals("") ? 0:Long.parseLong(prefs.getString(applyCode, ""));
	}

	/** 添加码 到字符串数组 */
	protected static void putApplyCodeToArray(String applycode) {
		if (!isApplyCodeInArray(applycode)) {
			// The duplicate check ignores case, so "AB" is not appended when "ab" is already
			// stored.
			put(PREF_APPLAY_CODE, getApplyCode() + applycode + ",");
		}
	}

	/** 获得码字符串数组 */
	protected static String[] getArrayApplyCode() {
		// split drops trailing empty strings, so "a,b," gives [a, b]; an empty list gives one
		// empty string.
		return getApplyCode().split(",");
	}

	/** 清空码 数组 */
	protected static void clearArrayApplyCode() {
		put(PREF_APPLAY_CODE, "");
	}

	/** 清空制定码 */
	protected static void clearACodeInPrefs(String applyCode) {
		// Removes every entry equal to the code. This match is
		// case-sensitive.
		String[] array = getApplyCode().split(",");
		StringBuilder kept = new StringBuilder();
		for (int i = 0; i < array.length; i++) {
			// Empty segments are dropped too, e.g. "a,b,a," with "a" removed becomes "b,".
			if (array[i].length() > 0 && !array[i].equals(applyCode)) {
				kept.append(array[i]).append(",");
			}
		}
		put(PREF_APPLAY_CODE, kept.toString());
	}
	
	/** 清空所有码 */
	protected static void clearAllCodeInPrefs() {
		if (prefs != null) {
			// Clears every key in the file, including the count and the per-code times, not only
			// the list.
			prefs.edit().clear().commit();
		}
	}

	/** 判断码是否在数组中 */
	private static boolean isApplyCodeInArray(String applycode) {
		String[] array = getApplyCode().split(",");
		for (int i = 0; i < array.length; i++) {
			if (array[i].equalsIgnoreCase(applycode)) {
				return true;
			}
		}
		return false;
	}

	private static void put(String name, Object object) {
		SharedPreferences.Editor editor = prefs.edit();
		// Dispatches on the exact class. A value of any other type writes nothing, though commit
		// still runs.
		if (object.getClass() == Boolean.class) {
			editor.putBoolean(name, (Boolean) object);
		}

		if (object.getClass() == String.class) {
			editor.putString(name, (String) object);
		}

		if (object.getClass() == Integer.class) {
			editor.putInt(name, (Integer) object);
		}

		if (object.getClass() == Float.class) {
			editor.putFloat(name, (Float) object);
		}

		if (object.getClass() == Long.class) {
			editor.putLong(name, (Long) object);
		}
		editor.commit();
	}

}
