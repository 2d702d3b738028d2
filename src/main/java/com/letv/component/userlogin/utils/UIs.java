/*
 * Static helpers for the login screens: short toasts, inflating layouts, sizing views in
 * proportion to a 320-pixel-wide design, and hiding the soft keyboard. zoomView builds on
 * zoomWidth, which reads the current screen width, so every scaled size follows the device's width
 * in pixels.
 */
package com.letv.component.userlogin.utils;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

/**
 * 登录页用的界面工具: 提示, 按屏宽缩放, 收起软键盘
 */
public class UIs {

	/**
	 * 设计稿的屏幕宽度, zoomView 和 zoomWidth 按它换算
	 */
	private static final int BASE_WIDTH = 320;

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showNormalToast(Context context, int resId) {
		showToast(context, resId);
	}

	public static View inflate(Context context, int resource, ViewGroup root) {
		return LayoutInflater.from(context).inflate(resource, root);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 设计稿上的宽度换算成本屏的像素
	 */
	public static int zoomWidth(Context context, int w) {
		// Multiplies before dividing so integer division loses less: on a 720-pixel-wide screen, w
		// = 100 gives 720 * 100 / 320 = 225.
		return getScreenWidth(context) * w / BASE_WIDTH;
	}

	/**
	 * 按设计稿等比缩放视图: 宽为 zoomWidth(w), 高按 w:h 的比例
	 */
	public static void zoomView(Context context, int w, int h, View view) {
		// A view not yet given layout params has nothing to scale, so nothing changes.
		if (view == null || view.getLayoutParams() == null) {
			return;
		}
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.width = zoomWidth(context, w);
		// Height keeps the design's w:h ratio, so w = 100 and h = 50 on that screen give width 225
		// and height 225 * 50 / 100 = 112; w must not be zero.
		params.height = params.width * h / w;
		view.setLayoutParams(params);
	}

	public static void hideSoftkeyboard(Activity activity) {
		View focus = activity.getCurrentFocus();
		// With no focused view there is no window token to hide the keyboard from, so nothing
		// happens.
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}
}
