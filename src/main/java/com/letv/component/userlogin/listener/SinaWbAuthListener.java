/*
 * Handles the outcome of Weibo authorization in one of two modes, which the constructor chooses. A
 * valid token is first stored through AccessTokenKeeper. In login mode the server reply then
 * decides between saving the user and closing the account login page, or showing one of several
 * error toasts. Every path, including an exception or a cancel, ends by finishing
 * LetvConstant.sinaLoginActivity when it is set. In login mode that happens only after the server
 * request returns.
 */
package com.letv.component.userlogin.listener;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.http.bean.LoginUserInfo;
import com.letv.component.http.requeset.HttpThirdLoginUploadRequest;
import com.letv.component.userlogin.R;
import com.letv.component.userlogin.utils.AccessTokenKeeper;
import com.letv.component.userlogin.utils.LetvConstant;
import com.letv.component.userlogin.utils.LoginUtil;
import com.letv.component.userlogin.utils.UIs;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.openapi.models.User;

/**
 * 新浪微博授权回调。授权成功先保存 token; 绑定模式 (bind) 只记下新浪 token,
 * 登录模式再以 "appsina" 把 token 和新浪 uid 交给服务器登录, 登录成功后关闭新浪登录页和乐视登录页。
 */
public class SinaWbAuthListener implements WeiboAuthListener {
	public static final String TAG = "SinaWbAuthListener";

	private Context context;
	/**
	 * True only when the bind constructor is given true. The activity constructor leaves it false,
	 * so that instance logs in.
	 */
	private boolean bind;
	/**
	 * Null when built with the bind constructor, and otherwise forwarded to operLoginResponse.
	 */
	private ILoginCallBackListener loginCallBackListener;

	public SinaWbAuthListener(Context context, boolean bind) {
		this.context = context;
		this.bind = bind;
	}

	public SinaWbAuthListener(Activity activity, ILoginCallBackListener loginCallBackListener) {
		this.context = activity;
		this.loginCallBackListener = loginCallBackListener;
	}

	@Override
	public void onComplete(Bundle values) {
		final Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
		// A missing or expired token stops here, and nothing is saved.
		if (token == null || !token.isSessionValid()) {
			UIs.showToast(context, R.string.letv_auth_fail);
			closeSinaLoginActivity();
			return;
		}
		// The token is saved before the mode check, so both bind and login mode keep it.
		AccessTokenKeeper.writeAccessToken(context, token);
		if (bind) {
			// Bind mode records the token and ends without any server login.
			LoginUtil.setAuthSinaInfo(context, token.getToken());
			closeSinaLoginActivity();
			return;
		}
		// The request gets a User that carries only the Weibo uid, along with the token.
		User user = new User();
		user.id = token.getUid();
		new HttpThirdLoginUploadRequest(context, new TaskCallBack() {

			@Override
			public void callback(int code, String msg, Object object) {
				Log.i(TAG, "code=" + code);
				// Code 0 with a LoginUserInfo counts as success, and the Weibo token and uid are
				// copied onto it before LoginUtil saves it.
				if (code == 0 && object instanceof LoginUserInfo) {
					LoginUserInfo info = (LoginUserInfo) object;
					info.sinaToken = token.getToken();
					info.sinaUid = token.getUid();
					LoginUtil.operLoginResponse(context, info, "sina", loginCallBackListener);
					if (LetvConstant.loginActivity != null) {
						LetvConstant.loginActivity.finish();
					}
				} else if (code == 0) {
					// Code 0 without a user object is treated as an auth failure. Codes 2 and 3
					// give network messages, and any other code gives a generic load failure.
					UIs.showToast(context, R.string.letv_auth_fail);
				} else if (code == 2) {
					UIs.showToast(context, R.string.load_data_no_net);
				} else if (code == 3) {
					UIs.showToast(context, R.string.toast_net_null);
				} else {
					UIs.showToast(context, R.string.load_fail);
				}
				// Closes the Weibo page whatever the result.
				closeSinaLoginActivity();
			}
		}).execute("appsina", token.getToken(), user);
	}

	@Override
	public void onWeiboException(WeiboException e) {
		Log.i(TAG, "onWeiboException " + e.getMessage());
		UIs.showToast(context, R.string.letv_auth_fail);
		closeSinaLoginActivity();
	}

	@Override
	public void onCancel() {
		closeSinaLoginActivity();
	}

	private void closeSinaLoginActivity() {
		if (LetvConstant.sinaLoginActivity != null) {
			LetvConstant.sinaLoginActivity.finish();
		}
	}
}
