package com.letv.component.userlogin.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.letv.component.userlogin.listener.ILoginCallBackListener;

/**
 * 登录提示框：一行提示和一个按钮，按钮点击以 which=2 回调
 */
public class LoginCustomAlertDialog extends Dialog {

	private final TextView mMessageView;
	private final Button mLeftButton;

	public LoginCustomAlertDialog(Activity activity, ILoginCallBackListener loginCallBackListener) {
		super(activity);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);
		mMessageView = new TextView(activity);
		mLeftButton = new Button(activity);
		layout.addView(mMessageView);
		layout.addView(mLeftButton);
		setContentView(layout);
	}

	public void setMessage(String message) {
		mMessageView.setText(message);
	}

	public void setLeftButton(String text, final DialogInterface.OnClickListener listener) {
		mLeftButton.setText(text);
		mLeftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(LoginCustomAlertDialog.this, 2);
			}
		});
	}
}
