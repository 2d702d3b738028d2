package com.letv.component.userlogin.utils;

import android.app.Activity;
import android.widget.Toast;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.http.bean.LoginUserInfo;
import com.letv.component.http.bean.ServerError;
import com.letv.component.http.requeset.HttpThirdLoginUploadRequest;
import com.letv.component.userlogin.R;
import com.letv.component.userlogin.listener.ILoginCallBackListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ 客户端登录：QQ 授权得到 openid 与 access_token，交给服务端做第三方登录，成功后存入登录信息
 */
public class QQLog {

	private final Activity mActivity;

	private QQLog(Activity activity) {
		mActivity = activity;
	}

	public static QQLog getInstance(Activity activity) {
		return new QQLog(activity);
	}

	public void logIn(final ILoginCallBackListener loginCallBackListener) {
		Tencent tencent = Tencent.createInstance(LetvConstant.getQqAppId(), mActivity);
		tencent.login(mActivity, "all", new IUiListener() {
			@Override
			public void onComplete(Object response) {
				JSONObject values = (JSONObject) response;
				String openId = values.optString("openid");
				String accessToken = values.optString("access_token");
				new HttpThirdLoginUploadRequest(mActivity, new TaskCallBack() {
					@Override
					public void callback(int statusCode, String tag, Object object) {
						if (statusCode == 0 && object instanceof LoginUserInfo) {
							LoginUtil.operLoginResponse(mActivity, (LoginUserInfo) object, "qq", loginCallBackListener);
						} else if (object instanceof ServerError) {
							Toast.makeText(mActivity, ((ServerError) object).errorMessage, Toast.LENGTH_SHORT).show();
						} else {
							LoginToastUtil.showMessage(mActivity, R.string.login_fail);
						}
					}
				}).execute("appqq", openId, accessToken);
			}

			@Override
			public void onError(UiError e) {
				LoginToastUtil.showMessage(mActivity, R.string.login_fail);
			}

			@Override
			public void onCancel() {
			}
		});
	}
}
