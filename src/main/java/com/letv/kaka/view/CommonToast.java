/*
 * Shows a short, centered toast made of an icon and a line of text, reusing one Toast kept in
 * static fields. The first showMessage call builds it against the application context and caches
 * its image and text views. Later calls only replace the text and icon and show the toast again. A
 * null context makes the call do nothing.
 */
package com.letv.kaka.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.letv.kaka.R;

public class CommonToast extends Toast {
    private static CommonToast myToast;
    private static TextView mtvTitle;
    private static ImageView mImgeView;
    
    private CommonToast(Context context) {
        super(context);
    }

    public static void showMessage(Context context, String noteString, int resId) {
		if (context == null) {
			return;
		}
		if (myToast == null) {
			context = context.getApplicationContext();
			myToast = new CommonToast(context);
			View view = LayoutInflater.from(context).inflate(R.layout.toast_layout, null);
			mImgeView = (ImageView) view.findViewById(R.id.toast_iv);
			mtvTitle = (TextView) view.findViewById(R.id.toast_tv);
			myToast.setView(view);
		}
		// A null or whitespace-only note shows as empty text, so the previous message does not
		// linger in the reused view.
		if (noteString != null &&  !"".equalsIgnoreCase(noteString.trim())) {
			setNote(context, mtvTitle, noteString);
		} else {
			setNote(context, mtvTitle, "");
		}
		setImageViewSrc(context, mImgeView, resId);
		myToast.setGravity(Gravity.CENTER, 0, 0);
		myToast.setDuration(Toast.LENGTH_SHORT);
		myToast.show();
    }
    
	public static void setImageViewSrc(Context context, ImageView imageView, int resId) {
		imageView.setImageResource(resId);
	}

	@SuppressLint("ResourceAsColor")
	public static void setNote(Context context, TextView textView, String noteString) {
		textView.setText(noteString);
	}
}
