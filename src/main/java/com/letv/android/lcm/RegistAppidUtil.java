/*
 * Fills a caller's Intent with the extras for registering or unregistering an app id: package
 * name, app id and key, and an "extra_push" value that tells the receiver which of the two
 * operations is meant.
 */
package com.letv.android.lcm;

import android.content.Intent;

public class RegistAppidUtil {
	final static String EXTRA_PKG = "pkg";
	final static String EXTRA_APP_ID = "app_id";
	final static String EXTRA_APP_KEY = "app_key";
	final static String EXTRA_TOKEN = "token";
	final static String EXTRA_PUSH = "extra_push";
	String packageName;

	RegistAppidUtil(String packageName){
		this.packageName = packageName;
	}

	void register(Intent intent, String appid, String app_key, String token){
		intent.putExtra(EXTRA_PKG, packageName);
		intent.putExtra(EXTRA_APP_ID, appid);
		intent.putExtra(EXTRA_APP_KEY, app_key);
		// A null token is left out of the Intent rather than stored as a null extra.
		if(token!=null){
			intent.putExtra(EXTRA_TOKEN, token);
		}
		intent.putExtra(EXTRA_PUSH, "com.stv.stvpush.EXTRA_VALUE_REGISTER");
	}

	void unRegister(Intent intent, String appid, String app_key){
		intent.putExtra(EXTRA_PKG, packageName);
		intent.putExtra(EXTRA_APP_ID, appid);
		intent.putExtra(EXTRA_APP_KEY, app_key);
		intent.putExtra(EXTRA_PUSH, "com.stv.stvpush.EXTRA_VALUE_UNREGISTER");
	}
}
