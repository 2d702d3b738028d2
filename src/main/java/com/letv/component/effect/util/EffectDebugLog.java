/*
 * Writes info-level Android log lines only while the static debug flag, shared by all callers and
 * true by default, is on.
 */
package com.letv.component.effect.util;

import android.text.TextUtils;
import android.util.Log;

public class EffectDebugLog {
	private static boolean mIsDebug = true;
	/**
	 * Taken from the runtime class, so a subclass calling Log logs under its own simple name.
	 */
	protected final String TAG = this.getClass().getSimpleName();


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
		// Skips logging when debugging is off, the tag is null or empty, or msg is null.
		if (mIsDebug && !TextUtils.isEmpty(LOG_CLASS_NAME) && msg != null) {
			Log.i(LOG_CLASS_NAME, "[INFO " + LOG_CLASS_NAME + "] " + msg);
		}
	}

	/**
	 * 传入tag + 模块名
	 *
	 * @param LOG_CLASS_NAME
	 * @param msg
	 */
	public static void log(String TAG, String LOG_CLASS_NAME, Object msg) {
		if (mIsDebug && !TextUtils.isEmpty(TAG) && msg != null) {
			Log.i(TAG, "[INFO " + LOG_CLASS_NAME + "] " + msg);
		}
	}

	protected void Log(Object msg) {
		log(TAG, msg);
	}
}
