/*
 * Stand-in for the Sina Weibo SDK's SsoHandler (sign-in through the Weibo app). There is no Weibo
 * app here: authorize() answers the app's listener on the main thread, with a uid and a token made
 * from the app's package and key. The system property "sdk.stub.answer" set to "cancel" or
 * "error" makes it cancel or fail instead.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {
	/** A sign-in token lasts 30 days. */
	private static final long EXPIRES_IN = 30L * 24 * 3600;
	private final AuthInfo authInfo;

	public SsoHandler(Activity activity, AuthInfo authInfo) {
		this.authInfo = authInfo;
	}

	public void authorize(final WeiboAuthListener listener) {
		final String answer = System.getProperty("sdk.stub.answer", "ok");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if ("cancel".equals(answer)) {
					listener.onCancel();
				} else if ("error".equals(answer)) {
					listener.onWeiboException(new WeiboException("{\"error\":\"auth faild!\",\"error_code\":21301}"));
				} else {
					long uid = 1000000000L + ((authInfo.getPackageName() + ":" + authInfo.getAppKey()).hashCode() & 0x7fffffff);
					Bundle values = new Bundle();
					values.putString("uid", String.valueOf(uid));
					values.putString("access_token", "2.00" + Long.toHexString(uid) + Long.toHexString(System.currentTimeMillis()));
					values.putString("expires_in", String.valueOf(EXPIRES_IN));
					listener.onComplete(values);
				}
			}
		});
	}

	/** The answer went out from authorize(); no Weibo app sends a result back here. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
