/*
 * Screen size from the system display metrics, dp-to-pixel conversion, and zoomView, which resizes
 * a view from a 320-wide design to the current screen width.
 */
package com.letv.kaka.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * 屏幕尺寸与按屏宽缩放的界面工具
 */
public class UIs {

	/**
	 * 设计稿的屏幕宽度(dp)，zoomView 按它换算
	 */
	private static final int BASE_WIDTH = 320;

	private static DisplayMetrics getDisplayMetrics() {
		// System resources give the whole device's metrics, not those of a particular window.
		return Resources.getSystem().getDisplayMetrics();
	}

	public static int getScreenWidth() {
		return getDisplayMetrics().widthPixels;
	}

	/**
	 * 屏幕宽度，与 getScreenWidth 相同(特效条按它居中)
	 */
	public static int getScreenWidth1() {
		return getScreenWidth();
	}

	public static int getScreenHeight() {
		return getDisplayMetrics().heightPixels;
	}

	public static int dipToPx(int dip) {
		// Adding 0.5 before the int cast rounds to the nearest pixel; for example, 3 dp at density
		// 1.5 is 4.5, plus 0.5 is 5.
		return (int) (dip * getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 按 320 宽的设计稿等比缩放视图：宽 = 屏宽 * w / 320，高按 w:h 的比例
	 */
	public static void zoomView(int w, int h, View view) {
		if (view == null) {
			return;
		}
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null) {
			return;
		}
		// Example: screen 1080, w 160, h 90 gives width 540 and height 540*90/160 = 303 (integer
		// division). w must be nonzero because it divides below.
		int width = getScreenWidth() * w / BASE_WIDTH;
		params.width = width;
		params.height = width * h / w;
		view.setLayoutParams(params);
	}
}
