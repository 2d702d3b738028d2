package com.letv.component.userlogin.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 登录组件的短提示
 */
public class LoginToastUtil {

	public static void showMessage(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
}
