/*
 * Wait dialog built by createDialog with the ClearDialog theme and the cleardialog layout.
 * setMessage writes to that layout's text view.
 */
package com.letv.kaka.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.letv.kaka.R;

/**
 * 处理中的等待框：转圈图与一行提示，布局与 ClearDialog 共用
 */
public class CustomProgressDialog extends Dialog {

	private TextView mMessageView;

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.ClearDialog);
		View view = LayoutInflater.from(context).inflate(R.layout.cleardialog, null);
		// The text view is kept so setMessage can reach it. setMessage works only on dialogs made
		// here, because the public constructor leaves mMessageView null.
		dialog.mMessageView = (TextView) view.findViewById(R.id.dialog_tv);
		dialog.setContentView(view);
		return dialog;
	}

	public void setMessage(String message) {
		mMessageView.setText(message);
	}
}
