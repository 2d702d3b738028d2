/*
 * Static helpers that log under the "LetvHttp" tag at debug or error level and print "null" for a
 * null message.
 */
package com.letv.push.log;

import android.util.Log;

public final class LetvHttpLog {

	public static void Log(String message) {

		Log.d("LetvHttp", message == null ? "null" : message);
	}

	public static void Err(String message) {

		Log.e("LetvHttp", message == null ? "null" : message);
	}
}
