/*
 * Makes a mini-kind thumbnail of a video file, returning null when creation fails or memory runs
 * out.
 */
package com.letv.component.share;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

public class ShareUtil {

	public static Bitmap createVideoThumbnail(String filePath) {
		Bitmap bitmap = null;
		try {
			bitmap = ThumbnailUtils.createVideoThumbnail(filePath,MediaStore.Video.Thumbnails.MINI_KIND);
		} catch (IllegalArgumentException ex) {
		} catch (RuntimeException ex) {
		} catch (OutOfMemoryError e) {
			// After an out-of-memory error a collection is requested and null is returned.
			System.gc();
		}
		return bitmap;
	}
}
