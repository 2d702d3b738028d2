/*
 * Gives login pages a layout hook, a back-button hookup and one reusable modal loading dialog.
 * onCreate sets the layout from getContentView, and subclasses call findView themselves
 * afterwards.
 */
package com.letv.component.userlogin.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import com.letv.component.userlogin.R;

/**
 * 登录组件页面的基类: 子类给出布局 (getContentView), findView 接上顶部的返回按钮 btn_head,
 * showLoading 显示请求中的等待框, hideErrorLayoutMessage 收起它
 */
public abstract class PimBaseActivity extends Activity {

	private ProgressDialog loadingDialog;

	public abstract int getContentView();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getContentView());
	}

	public void findView() {
		View head = findViewById(R.id.btn_head);
		// The button is wired only when the layout contains btn_head and the subclass implements
		// OnClickListener, and otherwise nothing happens.
		if (head != null && this instanceof View.OnClickListener) {
			head.setOnClickListener((View.OnClickListener) this);
		}
	}

	public void showLoading() {
		// The dialog is created lazily once and reused. It is not cancelable, so only
		// hideErrorLayoutMessage or onDestroy dismisses it.
		if (loadingDialog == null) {
			loadingDialog = new ProgressDialog(this);
			loadingDialog.setMessage(getString(R.string.login_loading));
			loadingDialog.setCancelable(false);
		}
		loadingDialog.show();
	}

	public void hideErrorLayoutMessage() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed before destruction so it does not outlive the activity's window.
		hideErrorLayoutMessage();
		super.onDestroy();
	}
}
