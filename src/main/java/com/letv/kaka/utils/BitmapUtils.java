/*
 * Static bitmap helpers that return a new bitmap, or the input or null when the input is null.
 * cropBitmapBySize hands its crop to scaleBitmap. generalVideoPic chains a video thumbnail, an
 * optional square crop and savePic. drawNewPic decodes an image, draws text on it and saves the
 * result through savePic.
 */
package com.letv.kaka.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;

import com.letv.kaka.bean.VideoInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片解码、旋转、裁剪、缩放与保存
 */
public class BitmapUtils {

	public static Bitmap decodeFile(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * 照片 EXIF 里记录的旋转角度：0, 90, 180 或 270
	 */
	public static int readPictureDegree(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			// Orientation tags other than the three rotations, including flips and a missing tag,
			// count as 0; a read error also gives 0.
			switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		}
	}

	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		// A null bitmap or a multiple of 360 returns the same object, not a copy; the true filter
		// flag smooths the rotated pixels.
		if (bitmap == null || angle % 360 == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * 取图片中间与 width:height 同比例的最大区域，再缩放到 width x height
	 */
	public static Bitmap cropBitmapBySize(Bitmap bitmap, int width, int height) {
		if (bitmap == null) {
			return null;
		}
		int bw = bitmap.getWidth();
		int bh = bitmap.getHeight();
		int cw = bw;
		// The crop first tries the full width. For a 1000x800 bitmap and a 100x100 target, ch =
		// 1000 is taller than 800, so the crop becomes 800x800 at x = 100, y = 0.
		int ch = bw * height / width;
		if (ch > bh) {
			ch = bh;
			cw = bh * width / height;
		}
		Bitmap crop = Bitmap.createBitmap(bitmap, (bw - cw) / 2, (bh - ch) / 2, cw, ch);
		return scaleBitmap(crop, width, height);
	}

	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int radius) {
		if (bitmap == null) {
			return null;
		}
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// Clears to transparent, then the white rounded rectangle acts as a mask: SRC_IN keeps
		// bitmap pixels only where the rectangle was drawn, so the corners stay transparent.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(Color.WHITE);
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	public static Bitmap scaleBitmap(Bitmap bitmap, float width, float height) {
		if (bitmap == null) {
			return null;
		}
		// Sizes are truncated and held at a minimum of 1 pixel, since a zero size makes the
		// scaling call fail; 0.7 becomes 1.
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) width), Math.max(1, (int) height), true);
	}

	/**
	 * 存图，目录不存在时先建
	 */
	public static boolean savePic(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
		if (bitmap == null) {
			return false;
		}
		File file = new File(path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Quality 90 applies to lossy formats and PNG ignores it; the result is compress's own
			// success flag.
			return bitmap.compress(format, 90, out);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public static byte[] bitmap2Bytes(Bitmap bitmap, boolean needRecycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG at quality 100 is lossless. The bitmap is recycled only after compressing, so
		// callers passing true must not use it afterwards.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		if (needRecycle) {
			bitmap.recycle();
		}
		return out.toByteArray();
	}

	/**
	 * 在水印图上居中写一行字并另存：fontParams[0] 字号，fontParams[1] 文字基线的纵坐标
	 */
	public static Bitmap drawNewPic(String srcPath, String newPath, String text, int[] fontParams) {
		Bitmap src = BitmapFactory.decodeFile(srcPath);
		if (src == null) {
			return null;
		}
		// Decoded bitmaps can be immutable, so the text is drawn on a mutable ARGB copy and the
		// source is freed at once.
		Bitmap bitmap = src.copy(Bitmap.Config.ARGB_8888, true);
		src.recycle();
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(fontParams[0]);
		// Centre alignment makes x the middle of the text, so half the width centres it; a failed
		// save still returns the drawn bitmap.
		canvas.drawText(text, bitmap.getWidth() / 2f, fontParams[1], paint);
		savePic(bitmap, newPath, Bitmap.CompressFormat.PNG);
		return bitmap;
	}

	/**
	 * 从视频文件取一帧存为 videoInfo.pic；square 为真时取中间的正方形
	 */
	public static void generalVideoPic(VideoInfo videoInfo, boolean square) {
		Bitmap bitmap = Tools.createVideoThumbnail(videoInfo.fpath);
		if (bitmap == null) {
			return;
		}
		if (square) {
			// The square uses the shorter side, so a 1280x720 frame becomes its middle 720x720.
			int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
			bitmap = cropBitmapBySize(bitmap, side, side);
		}
		savePic(bitmap, videoInfo.pic, Bitmap.CompressFormat.JPEG);
	}
}
