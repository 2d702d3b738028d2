/*
 * Stand-in for the Sina Weibo SDK's WeiboShareSDK. The Weibo app counts as there when the package
 * com.sina.weibo is installed (the package manager says so); it then supports API level 10351
 * and each request sent to it is kept in "sentRequests".
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WeiboShareSDK {
	public static final List<BaseRequest> sentRequests = Collections.synchronizedList(new ArrayList<BaseRequest>());
	private static final String WEIBO_PACKAGE = "com.sina.weibo";
	private static final int SUPPORT_API = 10351;

	public static IWeiboShareAPI createWeiboAPI(final Context context, String appKey) {
		return new IWeiboShareAPI() {
			private boolean installed() {
				try {
					context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}

			@Override
			public boolean registerApp() {
				return installed();
			}

			@Override
			public boolean isWeiboAppSupportAPI() {
				return installed();
			}

			@Override
			public int getWeiboAppSupportAPI() {
				return installed() ? SUPPORT_API : -1;
			}

			@Override
			public boolean sendRequest(Activity activity, BaseRequest request) {
				if (!installed()) {
					return false;
				}
				sentRequests.add(request);
				return true;
			}
		};
	}
}
