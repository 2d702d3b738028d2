package com.letv.common.upload.util;

import android.text.TextUtils;
import android.util.Log;

/**
 * the way to recognize which method we use is just to see if it has a string 'TAG'
 */
public class UploadDebugLog {
	protected final String TAG = getClass().getSimpleName();

	/**
	 * if mIsDebug is true, there will be some logs shown
	 */
	private static boolean mIsDebug = UploadAppConfigure.IS_DEBUG_MODEL;

	/**
	 * Overrides the value copied from IS_DEBUG_MODEL at class load; later changes to that flag are
	 * not seen here.
	 */
	public static void setIsDebug(boolean b) {
		mIsDebug = b;
	}
	
	public static boolean isDebug(){
		return mIsDebug;
	}
	
	public static void log(String LOG_CLASS_NAME, Object msg) {
		if (mIsDebug && !TextUtils.isEmpty(LOG_CLASS_NAME)
				&& null != msg) {
			Log.i(LOG_CLASS_NAME, "[INFO " + LOG_CLASS_NAME + "] " + msg);
		}
	}

	/**
	 * TAG is the logcat tag; LOG_CLASS_NAME appears only in the message prefix.
	 */
	public static void log(String TAG, String LOG_CLASS_NAME, Object msg) {
		if (mIsDebug && !TextUtils.isEmpty(TAG)
				&& null != msg) {
			Log.i(TAG, "[INFO " + LOG_CLASS_NAME + "] " + msg);
		}
	}

	protected void Log(Object msg) {
		log(TAG, msg);
	}
}
