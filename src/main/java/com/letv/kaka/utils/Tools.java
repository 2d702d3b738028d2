package com.letv.kaka.utils;

import android.content.Context;
import android.os.Build;

import com.letv.component.core.http.datamodel.RequestHeader;

import java.security.MessageDigest;
import java.util.UUID;

public class Tools {

	public static int getAndroidVersion() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * index.php?r= 接口的公共参数: &agent&sign&nonce&uid&version。
	 * uid 取自请求头 (请求基类在构造时设置), 未登录时为空; sign 为 agent + nonce + uid 的 md5。
	 */
	public static String getPublicParameter(Context context) {
		String agent = "android";
		String nonce = UUID.randomUUID().toString().replace("-", "");
		String uid = RequestHeader.userId == null ? "" : RequestHeader.userId;
		StringBuilder sb = new StringBuilder();
		sb.append("&agent=").append(agent);
		sb.append("&sign=").append(md5(agent + nonce + uid));
		sb.append("&nonce=").append(nonce);
		sb.append("&uid=").append(uid);
		sb.append("&version=").append(getVersionName(context));
		return sb.toString();
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
