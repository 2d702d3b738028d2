/*
 * Runs device registration as an AsyncTask off the main thread and logs the reply or the failure.
 * Any exception becomes a null result instead of reaching the caller.
 */
package com.branonex.lib;

import android.content.Context;
import android.os.AsyncTask;

import com.branonex.lib.utils.RenreRoTVSDKLog;

/**
 * @ClassName: Register
 * @Description: 设备注册，每次进程只做一次（见BranoNexRegisterHelper）
 *
 */
class Register extends AsyncTask<Void, Void, String> {

	private static final String TAG = "Register";
	private HttpApiCatchMiV http;

	Register(Context context) {
		http = new HttpApiCatchMiV(context);
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			String result = http.register();
			RenreRoTVSDKLog.insertLog(TAG + ":registered:" + result, 1);
			return result;
		} catch (Exception e) {
			RenreRoTVSDKLog.insertLog(TAG + ":register failed:" + e, 1);
			return null;
		}
	}
}
