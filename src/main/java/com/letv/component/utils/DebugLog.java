/*
 * Writes info-level Android log lines only while a static debug switch, shared by every caller, is
 * on; the tagless log goes through the tagged one with a fixed default tag.
 */
package com.letv.component.utils;

import android.text.TextUtils;
import android.util.Log;

public class DebugLog {
	private static boolean mIsDebug = true;

	private static final String DEFAULT_TAG = "DebugLog";

	public static void setIsDebug(boolean is) {
		mIsDebug = is;
	}

	public static boolean isDebug() {
		return mIsDebug;
	}

	/**
	 * 传入tag
	 *
	 * @param LOG_CLASS_NAME
	 * @param msg
	 */
	public static void log(String LOG_CLASS_NAME, Object msg) {
		// An empty tag or a null message logs nothing, even with debug on.
		if (mIsDebug && !TextUtils.isEmpty(LOG_CLASS_NAME) && msg != null) {
			Log.i(LOG_CLASS_NAME, "[INFO " + LOG_CLASS_NAME + "] " + msg);
		}
	}

	/**
	 * 不传tag
	 *
	 * @param msg
	 */
	public static void log(Object msg) {
		log(DEFAULT_TAG, msg);
	}
}
