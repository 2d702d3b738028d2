/*
 * Shows a single shared loading dialog with a note and an image, held in static fields so any
 * caller can show, update or close it.
 */
package com.letv.kaka.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.letv.kaka.R;

public class ClearDialog extends Dialog {
	private static Dialog myDialog = null;
	private static TextView mTextView;
	private static LoadingImageView loadingImageView;
	public ClearDialog(Context context, int theme) {

		super(context, theme);
	}

	public static void ShowDialog(Context context, String noteString, int resId) {
		// The view is inflated only on the first show. Later calls reuse it and just change the
		// text and image, keeping the first context.
		if (myDialog == null) {

			myDialog = new Dialog(context, R.style.ClearDialog);
			View view = LayoutInflater.from(context).inflate(
					R.layout.cleardialog, null);
			mTextView = (TextView) view.findViewById(R.id.dialog_tv);
			loadingImageView=(LoadingImageView) view.findViewById(R.id.dialog_loading);
			myDialog.setContentView(view);
		}
		// Appending an empty string makes a null note display as "null".
		setNote(context, mTextView, noteString + "");
		setImageViewSrc(context, loadingImageView, resId);
		myDialog.show();
	}

	public static void setImageViewSrc(Context context, ImageView iv, int resId) {
		iv.setImageResource(resId);
	}

	public static void setNote(Context context, TextView tv, String noteString) {

		tv.setText(noteString);
	}

	public static void DestoryDialog() {
		if (myDialog != null) {
			// Nulling the field lets the next ShowDialog inflate a new dialog with the caller's
			// context.
			myDialog.dismiss();
			myDialog = null;
		}

	}

}
