/*
 * Shows a short toast from either a string resource id or raw text, so SDK error messages can be
 * passed straight through.
 */
package com.letv.component.userlogin.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 登录与分享的短提示
 */
public class LoginToastUtil {

	public static void showMessage(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showMessage(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
