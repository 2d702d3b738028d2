package com.letv.component.userlogin.utils;

import android.content.Context;

import com.letv.component.http.requeset.HttpThirdLoginUploadRequest;

import java.security.MessageDigest;
import java.util.UUID;

/**
 * 账号接口的公共参数: 版本, nonce, sign 和本机地址
 */
public class Tools {

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getNonce() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * key + uid + nonce 的 md5
	 */
	public static String getSign(String key, String uid, String nonce) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest((key + uid + nonce).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	public static String getLocalIpAddress(Context context) {
		return HttpThirdLoginUploadRequest.getLocalIpAddress(context);
	}
}
