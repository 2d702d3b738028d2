/* Stand-in for the Sina Weibo SDK's AuthInfo: what the app registers for a sign-in. */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
	private final String packageName;
	private final String appKey;

	public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
		this.packageName = context.getPackageName();
		this.appKey = appKey;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getAppKey() {
		return appKey;
	}
}
