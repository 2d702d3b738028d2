/*
 * Unrelated static helpers. The end-card image is drawn and saved through BitmapUtils.savePic, and
 * the two video digests come from FileUtil's MD5 code. The rest read or set device state such as
 * storage space and window brightness.
 */
package com.letv.kaka.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * 片尾图、存储空间、亮度等杂项工具
 */
public class ToolUtil {

	/**
	 * One megabyte, the tail length that getMD5L digests.
	 */
	private static final long LAST_PART_SIZE = 1024 * 1024;

	/**
	 * 生成片尾图：以 ori_watermark/oripianwei.png 为底(没有时为黑底)，画上导演名和日期，
	 * 存为 height x height 的 PNG 到 ResInfo2DBUtil.pianweiPath，合成预览时优先用它。
	 */
	public static void generateNewPianweiPng(long time, String name, Context context, int height) {
		Bitmap bitmap = Bitmap.createBitmap(height, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.BLACK);
		Bitmap base = BitmapFactory.decodeFile(ResInfo2DBUtil.oriWatermarkFolder + "oripianwei.png");
		if (base != null) {
			// A null source rect scales the whole base image into the square, stretching it if it
			// is not square.
			canvas.drawBitmap(base, null, new Rect(0, 0, height, height), null);
			base.recycle();
		}
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
		// Text scales with the side: at height 720 the name is 60 px at y 446.4 and the date is 36
		// px at y 518.4.
		paint.setTextSize(height / 12f);
		canvas.drawText(name, height / 2f, height * 0.62f, paint);
		paint.setTextSize(height / 20f);
		canvas.drawText(new SimpleDateFormat("yyyy.MM.dd", Locale.US).format(new Date(time)), height / 2f,
				height * 0.72f, paint);
		BitmapUtils.savePic(bitmap, ResInfo2DBUtil.pianweiPath, Bitmap.CompressFormat.PNG);
		bitmap.recycle();
	}

	/**
	 * 字数：按字符(码点)计，一个表情算一个字
	 */
	public static int getEmojiLength(String text) {
		// Counts code points, so a surrogate pair such as an emoji counts once where length()
		// would count two.
		return text == null ? 0 : text.codePointCount(0, text.length());
	}

	/**
	 * 整个视频文件的 MD5，上传时交给服务端
	 */
	public static String getMD5(File file) {
		return FileUtil.getFileMD5(file);
	}

	/**
	 * 视频文件最后 1MB(不足 1MB 时为整个文件)的 MD5，上传时与 getMD5 一起交给服务端
	 */
	public static String getMD5L(File file) {
		// The offset is the file length minus 1 MB, floored at 0: a 3 MB file digests its last 1
		// MB, and a 500 KB file digests all of it.
		return FileUtil.md5(file, Math.max(0, file.length() - LAST_PART_SIZE));
	}

	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 新视频的id，也是其录制目录名
	 */
	public static String generalId() {
		// A random UUID with the dashes removed, giving 32 hex characters.
		return UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * 播放地址里 vtype 参数的值，没有时为 "-"
	 */
	public static String getVtypeFromUrl(String url) {
		if (TextUtils.isEmpty(url) || !url.contains("vtype=")) {
			return "-";
		}
		// Adding 6 skips the key itself, and the value runs to the next & or the end.
		// vtype=mp4&x=1 gives mp4, and a bare vtype= gives -.
		String vtype = url.substring(url.indexOf("vtype=") + 6);
		if (vtype.contains("&")) {
			vtype = vtype.substring(0, vtype.indexOf("&"));
		}
		return TextUtils.isEmpty(vtype) ? "-" : vtype;
	}

	public static boolean isSdk() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 外部存储剩余空间，单位 KB
	 */
	public static long freeSpaceOnSd() {
		File dir = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(dir.getPath());
		// Available blocks times block size gives bytes, which are divided by 1024 for KB; the
		// long getters keep large sizes from overflowing an int.
		return stat.getAvailableBlocksLong() * stat.getBlockSizeLong() / 1024;
	}

	/**
	 * 系统屏幕亮度 0..255
	 */
	public static int getScreenBrightness(Activity activity) {
		// Falls back to 255 when the setting cannot be read.
		return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
	}

	/**
	 * 只改本窗口的亮度 0..255
	 */
	public static void setScreenBrightness(Activity activity, int brightness) {
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		// The window attribute takes 0..1, so 255 maps to 1.0 and 128 to about 0.5.
		params.screenBrightness = brightness / 255f;
		activity.getWindow().setAttributes(params);
	}

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
