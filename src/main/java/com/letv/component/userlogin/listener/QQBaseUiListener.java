/*
 * Adapts the QQ SDK's IUiListener: a successful response is cast to JSONObject and handed to
 * doComplete, an error shows the SDK's message as a toast, and a cancel does nothing.
 */
package com.letv.component.userlogin.listener;

import android.app.Activity;

import com.letv.component.userlogin.utils.LoginToastUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ 登录与分享的回调: 成功的应答 (JSON) 交给 doComplete, 出错时提示 QQ 给的信息
 */
public class QQBaseUiListener implements IUiListener {

	protected Activity activity;

	public QQBaseUiListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(Object response) {
		doComplete((JSONObject) response);
	}

	/**
	 * Empty by default, and subclasses such as the one in QQLog read the response here.
	 */
	protected void doComplete(JSONObject values) {
	}

	@Override
	public void onError(UiError e) {
		LoginToastUtil.showMessage(activity, e.errorMessage);
	}

	@Override
	public void onCancel() {
	}
}
