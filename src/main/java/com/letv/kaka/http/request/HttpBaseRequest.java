/*
 * Base for the app's HTTP requests. Its constructor fills static fields of RequestHeader, choosing
 * a platform id by Android version and an identity from the logged-in user or, without one, the
 * device's ANDROID_ID. Because these fields are static, the values written by the most recently
 * constructed request are the ones left in RequestHeader.
 */
package com.letv.kaka.http.request;

import android.content.Context;
import android.provider.Settings;

import com.letv.component.core.async.LetvHttpAsyncRequest;
import com.letv.component.core.async.TaskCallBack;
import com.letv.component.core.http.datamodel.RequestHeader;
import com.letv.component.http.bean.LoginUserInfo;
import com.letv.component.sharedpreference.SettingManager;
import com.letv.component.userlogin.utils.LoginUtil;
import com.letv.component.utils.DebugLog;
import com.letv.kaka.utils.Tools;

/**
 * 请求基类，在此添加公用的请求参数
 * 
 */
public abstract class HttpBaseRequest extends LetvHttpAsyncRequest {

	private final static String TAG = "HttpBaseRequest";
	private LoginUserInfo mLoginUserInfo;

	public HttpBaseRequest (Context context, TaskCallBack mTaskCallBack) {
		super(context, mTaskCallBack);
		DebugLog.log(TAG, "HttpBaseRequest be call Time");
		RequestHeader.st_from = 2;
		if (Tools.getAndroidVersion() > 10) {
			RequestHeader.mPlatformId = "351";
		} else {
			RequestHeader.mPlatformId = "350";
		}
		mLoginUserInfo = LoginUtil.getLoginUserInfo(context);
		if (mLoginUserInfo != null) {
			RequestHeader.userName = mLoginUserInfo.username;
			RequestHeader.userId = mLoginUserInfo.uid;
			RequestHeader.st_SsoTk = mLoginUserInfo.sso_tk;
			DebugLog.log(TAG, "userName is:" + RequestHeader.userName);
		} else {
			// Without a login, the user name becomes "anonymity_" plus the device id, and the user
			// id and token are set to null. This keeps a logged-out user from carrying the
			// previous account's values.
			String uuid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			RequestHeader.userName = ("anonymity_" + uuid);
			RequestHeader.userId = null;
			RequestHeader.st_SsoTk = null;
		}
		RequestHeader.mCorporationId = SettingManager.getUmengChannel(context);
	}

}
