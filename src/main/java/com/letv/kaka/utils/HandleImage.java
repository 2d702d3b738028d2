package com.letv.kaka.utils;

import android.graphics.Bitmap;

/**
 * 图片处理
 */
public class HandleImage {

	/**
	 * Scales the picture to fit inside width x height, keeping its aspect ratio. A null picture
	 * comes back null.
	 */
	public static Bitmap scaleImgByScreen(Bitmap bm, int width, int height) {
		if (bm == null || width <= 0 || height <= 0) {
			return bm;
		}
		float scale = Math.min((float) width / bm.getWidth(), (float) height / bm.getHeight());
		int w = Math.max(1, Math.round(bm.getWidth() * scale));
		int h = Math.max(1, Math.round(bm.getHeight() * scale));
		return Bitmap.createScaledBitmap(bm, w, h, true);
	}
}
