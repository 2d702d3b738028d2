/*
 * Keeps the activity and callback it was built with, plus the message, the left-button text and
 * the left-button listener set later. onClick receives clicks from all five buttons. The left
 * button only forwards to its listener and leaves the dialog open. Each of the other buttons
 * dismisses the dialog, then either starts the matching sign-in through LoginUtil with the
 * callback or opens LetvLoginActivity.
 */
package com.letv.component.userlogin.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.letv.component.userlogin.R;
import com.letv.component.userlogin.activity.LetvLoginActivity;
import com.letv.component.userlogin.listener.ILoginCallBackListener;
import com.letv.component.userlogin.utils.LoginUtil;

/**
 * 请未登录的用户登录的对话框: 一段提示, QQ, 新浪微博, 微信和乐视账号四种登录方式, 以及左边的按钮。
 * 选了一种登录方式后对话框关闭, 登录结果交给 ILoginCallBackListener;
 * 左边的按钮把 BUTTON_LEFT 交给 setLeftButton 设置的监听。
 */
public class LoginCustomAlertDialog extends Dialog implements View.OnClickListener {

	/**
	 * Passed as the 'which' argument when the left button calls its listener.
	 */
	public static final int BUTTON_LEFT = 2;

	private Activity activity;
	private ILoginCallBackListener loginCallBackListener;
	private String message;
	private String leftText;
	private DialogInterface.OnClickListener leftListener;

	public LoginCustomAlertDialog(Activity activity, ILoginCallBackListener loginCallBackListener) {
		super(activity, R.style.loginShareDialog);
		this.activity = activity;
		this.loginCallBackListener = loginCallBackListener;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setLeftButton(String text, DialogInterface.OnClickListener listener) {
		this.leftText = text;
		this.leftListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The message and left text are read here, so setMessage and setLeftButton only show on
		// screen if called before the dialog is first shown.
		setContentView(R.layout.login_custom_alert_dialog);
		((TextView) findViewById(R.id.login_dialog_message)).setText(message);
		Button left = (Button) findViewById(R.id.login_dialog_left);
		left.setText(leftText);
		left.setOnClickListener(this);
		findViewById(R.id.login_dialog_qq).setOnClickListener(this);
		findViewById(R.id.login_dialog_sina).setOnClickListener(this);
		findViewById(R.id.login_dialog_wx).setOnClickListener(this);
		findViewById(R.id.login_dialog_letv).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.login_dialog_left) {
			// Without a listener the left button does nothing, and it never closes the dialog by
			// itself.
			if (leftListener != null) {
				leftListener.onClick(this, BUTTON_LEFT);
			}
			return;
		}
		// Dismisses before branching, so any click other than the left button closes the dialog,
		// even one that matches no case below.
		dismiss();
		if (id == R.id.login_dialog_qq) {
			LoginUtil.loginByAct(activity, "qq", loginCallBackListener);
		} else if (id == R.id.login_dialog_sina) {
			LoginUtil.loginByAct(activity, "sina", loginCallBackListener);
		} else if (id == R.id.login_dialog_wx) {
			LoginUtil.loginByAct(activity, "wx", loginCallBackListener);
		} else if (id == R.id.login_dialog_letv) {
			// A Letv account sign-in opens its own screen, and the callback listener is not passed
			// to it.
			activity.startActivity(new Intent(activity, LetvLoginActivity.class));
		}
	}
}
