package com.letv.component.camera.util;

import android.text.TextUtils;
import android.util.Log;

/**
 * 摄像组件的日志，setIsDebug(false) 后不再输出
 */
public class CameraDebugLog {

	private static boolean mIsDebug = true;

	public static void setIsDebug(boolean b) {
		mIsDebug = b;
	}

	public static void log(String tag, Object msg) {
		if (mIsDebug && !TextUtils.isEmpty(tag) && null != msg) {
			Log.i(tag, "[INFO " + tag + "] " + msg);
		}
	}
}
