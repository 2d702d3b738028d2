/*
 * Static helpers used across the app: the app version, the device id, display facts, clock-style
 * time strings, and video duration and thumbnail lookups. getPublicParameter builds the common
 * query string for index.php?r= requests from getVersionName and the private md5. Its uid part
 * comes from the static RequestHeader.userId, so it reflects whatever that field holds at call
 * time.
 */
package com.letv.kaka.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;

import com.letv.component.core.http.datamodel.RequestHeader;

import java.security.MessageDigest;
import java.util.Locale;
import java.util.UUID;

/**
 * 设备、版本与时间格式等公用方法
 */
public class Tools {

	/**
	 * 应用版本名，取不到时为空串
	 */
	public static String getVersionName(Context context) {
		try {
			// Flag 0 asks for no extra package details, since only versionName is read.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Reached only when the package lookup throws NameNotFoundException.
		return "";
	}

	/**
	 * 设备标识：系统的 ANDROID_ID
	 */
	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * 一次播放的唯一标识：设备标识加当前毫秒数
	 */
	public static String getUUID(Context context) {
		// Two calls in the same millisecond on one device give the same value; for example, id
		// "abc" at 1000 ms gives "abc_1000".
		return getDeviceId(context) + "_" + System.currentTimeMillis();
	}

	public static float getDisplayDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	public static int getAndroidVersion() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * index.php?r= 接口的公共参数: &agent&sign&nonce&uid&version。
	 * uid 取自请求头 (请求基类在构造时设置), 未登录时为空; sign 为 agent + nonce + uid 的 md5。
	 */
	public static String getPublicParameter(Context context) {
		String agent = "android";
		// A fresh 32-character hex nonce on each call, made from a random UUID with its dashes
		// removed, so each query string gets its own sign.
		String nonce = UUID.randomUUID().toString().replace("-", "");
		String uid = RequestHeader.userId == null ? "" : RequestHeader.userId;
		StringBuilder sb = new StringBuilder();
		sb.append("&agent=").append(agent);
		// The sign hashes agent, nonce and uid joined with no separator. It must use the same
		// nonce and uid that are appended as parameters.
		sb.append("&sign=").append(md5(agent + nonce + uid));
		sb.append("&nonce=").append(nonce);
		sb.append("&uid=").append(uid);
		sb.append("&version=").append(getVersionName(context));
		return sb.toString();
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff turns the signed byte into 0..255, so %02x writes exactly two
				// lowercase hex digits (byte -1 becomes "ff"). 16 digest bytes give 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Any failure in the algorithm or encoding lookup yields "", and that value goes into
			// the sign parameter as it is.
			return "";
		}
	}

	/**
	 * 长视频录制计时，如 1, 2, 3 得 "01:02:03"
	 */
	public static String formatTime(int hour, int minute, int second) {
		return String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
	}

	/**
	 * 毫秒转为 "mm:ss"，满一小时为 "h:mm:ss"
	 */
	public static String stringForTime(int timeMs) {
		// Integer division drops the sub-second part. Example: 3725000 ms is 3725 s, which gives
		// hours 1, minutes 2, seconds 5 and "1:02:05"; 65000 ms gives "01:05".
		int totalSeconds = timeMs / 1000;
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;
		if (hours > 0) {
			return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
		}
		return String.format(Locale.US, "%02d:%02d", minutes, seconds);
	}

	/**
	 * 视频时长(毫秒)，读不出时为0
	 */
	public static long getVideoDuration(Context context, String path) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(path);
			String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			// A missing duration key gives 0. A non-numeric value throws NumberFormatException and
			// is caught, which also gives 0.
			return duration == null ? 0 : Long.parseLong(duration);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		} finally {
			// release runs on both paths. Its own exceptions are swallowed so they cannot replace
			// the value already being returned.
			try {
				retriever.release();
			} catch (Exception e) {
			}
		}
	}

	public static Bitmap createVideoThumbnail(String path) {
		return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
	}
}
