/*
 * Helpers for login requests. Version name and local IP delegate to other classes, while the nonce
 * and the MD5 signature are computed here.
 */
package com.letv.component.userlogin.utils;

import android.content.Context;

import com.letv.component.http.requeset.HttpThirdLoginUploadRequest;

import java.security.MessageDigest;
import java.util.UUID;

/**
 * 登录接口用的公共方法: 版本名, 本机地址, 签名
 */
public class Tools {

	public static String getVersionName(Context context) {
		return com.letv.kaka.utils.Tools.getVersionName(context);
	}

	/**
	 * 本机 IP: wifi 下取 wifi 地址, 移动网络下取第一个非回环地址, 都没有时为 null
	 */
	public static String getLocalIpAddress(Context context) {
		return HttpThirdLoginUploadRequest.getLocalIpAddress(context);
	}

	/**
	 * 每次请求不同的随机串
	 */
	public static String getNonce() {
		// A random UUID with its hyphens removed gives 32 hex characters.
		return UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * 签名: appKey + uid + nonce 的 md5
	 */
	public static String getSign(String appKey, String uid, String nonce) {
		// A null uid counts as empty. For example, key "k", uid null and nonce "n" hash the text
		// "kn".
		String text = appKey + (uid == null ? "" : uid) + nonce;
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking each byte to 0 to 255 and printing two hex digits gives a 32-character
				// lowercase digest.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, such as a missing MD5 provider, returns an empty string.
			return "";
		}
	}
}
