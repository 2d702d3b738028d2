/*
 * Sends debug lines to the Android log, tagged "PushSDK-" plus the class name given at
 * construction.
 */
package com.letv.android.lcm;

import android.util.Log;

public class PushLogUtil {
	private final String className;
	private static final  String date = "PushSDK";
	
	public PushLogUtil (String className) {
		this.className = className;
	}
	
	public void d(String log) {
		Log.d("PushSDK-" + this.className, log);
	}
}
