package com.branonex.lib;

import android.content.Context;

import com.branonex.lib.utils.RenreRoTVSDKLog;

/**
 * @ClassName: BranoNexRegisterHelper
 * 
 */
final class BranoNexRegisterHelper {
	final static String TAG = "BranoNexHelper";

	/**
	 * only need 1 time login on time
	 */
	static boolean isRegisted = false;

	/**
	 * only need 1 time login on time
	 */
	static void register(Context context) {
		if (isRegisted)
			RenreRoTVSDKLog.insertLog("isRegisted,no need to register",
					3);
		else {
			new Register(context).execute();
			isRegisted = true;
		}

	}

}
