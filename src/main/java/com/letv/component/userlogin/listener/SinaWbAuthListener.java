package com.letv.component.userlogin.listener;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.http.bean.LoginUserInfo;
import com.letv.component.http.bean.ServerError;
import com.letv.component.http.requeset.HttpThirdLoginUploadRequest;
import com.letv.component.sharedpreference.SettingManager;
import com.letv.component.userlogin.R;
import com.letv.component.userlogin.utils.LetvConstant;
import com.letv.component.userlogin.utils.LoginToastUtil;
import com.letv.component.userlogin.utils.LoginUtil;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.openapi.models.User;

/**
 * 新浪微博授权回调。只授权时(分享用)存下令牌；登录时再交给服务端做第三方登录，成功后存入登录信息。
 * 结束时关闭正在进行的新浪登录页。
 */
public class SinaWbAuthListener implements WeiboAuthListener {

	private final Activity mActivity;
	private final boolean isAuth;
	private final ILoginCallBackListener mLoginCallBackListener;

	public SinaWbAuthListener(Activity activity, boolean isAuth) {
		mActivity = activity;
		this.isAuth = isAuth;
		mLoginCallBackListener = null;
	}

	public SinaWbAuthListener(Activity activity, ILoginCallBackListener loginCallBackListener) {
		mActivity = activity;
		isAuth = false;
		mLoginCallBackListener = loginCallBackListener;
	}

	@Override
	public void onComplete(Bundle values) {
		Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
		if (token == null || !token.isSessionValid()) {
			LoginToastUtil.showMessage(mActivity, R.string.login_fail);
			finishSinaLogin();
			return;
		}
		LoginUtil.setAuthSinaInfo(mActivity, token.getToken());
		SettingManager.setSinaUid(mActivity, token.getUid());
		SettingManager.setSinaExpireTime(mActivity, token.getExpiresTime());
		if (isAuth) {
			finishSinaLogin();
			return;
		}
		User user = new User();
		user.id = token.getUid();
		new HttpThirdLoginUploadRequest(mActivity, new TaskCallBack() {
			@Override
			public void callback(int statusCode, String tag, Object object) {
				if (statusCode == 0 && object instanceof LoginUserInfo) {
					LoginUtil.operLoginResponse(mActivity, (LoginUserInfo) object, "sina", mLoginCallBackListener);
				} else if (object instanceof ServerError) {
					Toast.makeText(mActivity, ((ServerError) object).errorMessage, Toast.LENGTH_SHORT).show();
				} else {
					LoginToastUtil.showMessage(mActivity, R.string.login_fail);
				}
				finishSinaLogin();
			}
		}).execute("appsina", token.getToken(), user);
	}

	@Override
	public void onWeiboException(WeiboException e) {
		LoginToastUtil.showMessage(mActivity, R.string.login_fail);
		finishSinaLogin();
	}

	@Override
	public void onCancel() {
		finishSinaLogin();
	}

	private void finishSinaLogin() {
		if (LetvConstant.sinaLoginActivity != null) {
			LetvConstant.sinaLoginActivity.finish();
		}
	}
}
