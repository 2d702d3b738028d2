/*
 * Keeps a single QQLog tied to the most recent Activity, and each one holds a Tencent instance
 * created with the QQ app id. logIn opens QQ authorization. Its listener checks ret, openid and
 * access_token, and when all of them are valid, upload sends them to the server. The server reply
 * either saves the user through LoginUtil and finishes the account login page, or shows an error
 * toast.
 */
package com.letv.component.userlogin.utils;

import android.app.Activity;
import android.util.Log;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.http.bean.LoginUserInfo;
import com.letv.component.http.requeset.HttpThirdLoginUploadRequest;
import com.letv.component.userlogin.R;
import com.letv.component.userlogin.listener.ILoginCallBackListener;
import com.letv.component.userlogin.listener.QQBaseUiListener;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;

/**
 * 通过 QQ 客户端登录: QQ 授权拿到 openid 和 access_token 后, 以 "appqq" 交给服务器登录,
 * 成功后保存用户并关闭乐视登录页
 */
public class QQLog {
	public static final String TAG = "QQLog";

	/**
	 * Replaced whenever a different Activity asks, so the Tencent instance is bound to the latest
	 * caller.
	 */
	private static QQLog instance;

	private Activity activity;
	private Tencent tencent;

	private QQLog(Activity activity) {
		this.activity = activity;
		this.tencent = Tencent.createInstance(LetvConstant.getQqAppId(), activity);
	}

	public static synchronized QQLog getInstance(Activity activity) {
		// Activities are compared by identity, so a new Activity instance of the same class gets a
		// fresh QQLog.
		if (instance == null || instance.activity != activity) {
			instance = new QQLog(activity);
		}
		return instance;
	}

	public void logIn(final ILoginCallBackListener loginCallBackListener) {
		// The scope "all" asks the QQ SDK for every permission it offers.
		tencent.login(activity, "all", new QQBaseUiListener(activity) {

			@Override
			protected void doComplete(JSONObject values) {
				String openid = values.optString("openid");
				String accessToken = values.optString("access_token");
				Log.i(TAG, "ret=" + values.optInt("ret", -1));
				// ret defaults to -1 when it is absent, so a response without ret fails, and an
				// empty openid or token also fails.
				if (values.optInt("ret", -1) != 0 || openid.equals("") || accessToken.equals("")) {
					UIs.showToast(activity, R.string.letv_auth_fail);
					return;
				}
				upload(openid, accessToken, loginCallBackListener);
			}
		});
	}

	private void upload(String openid, String accessToken, final ILoginCallBackListener loginCallBackListener) {
		new HttpThirdLoginUploadRequest(activity, new TaskCallBack() {

			@Override
			public void callback(int code, String msg, Object object) {
				// Code 0 with a LoginUserInfo is success. Unlike the Weibo flow, no page is closed
				// when the request fails.
				if (code == 0 && object instanceof LoginUserInfo) {
					LoginUtil.operLoginResponse(activity, (LoginUserInfo) object, "qq", loginCallBackListener);
					if (LetvConstant.loginActivity != null) {
						LetvConstant.loginActivity.finish();
					}
				} else if (code == 0) {
					// Code 0 without a user object is an auth failure. Codes 2 and 3 give network
					// messages, and any other code gives a generic load failure.
					UIs.showToast(activity, R.string.letv_auth_fail);
				} else if (code == 2) {
					UIs.showToast(activity, R.string.load_data_no_net);
				} else if (code == 3) {
					UIs.showToast(activity, R.string.toast_net_null);
				} else {
					UIs.showToast(activity, R.string.load_fail);
				}
			}
		}).execute("appqq", openid, accessToken);
	}
}
