package com.letv.push.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public class CommonUtil {

	private static final String PREFERENCE = "letv_push";
	private static final String KEY_DEVICE_TOKEN = "device_token";

	private static final AtomicLong sMsgSeq = new AtomicLong(System.currentTimeMillis());

	/**
	 * The token this device is known by on the push server: made once and kept in the
	 * preferences, so it stays the same across starts.
	 */
	public static synchronized String getDeviceToken(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
		String token = preferences.getString(KEY_DEVICE_TOKEN, null);
		if (StringUtils.isBlank(token)) {
			token = UUID.randomUUID().toString().replace("-", "");
			preferences.edit().putString(KEY_DEVICE_TOKEN, token).commit();
		}
		return token;
	}

	/**
	 * A new message id on each call.
	 */
	public static String getCurMsgId() {
		return String.valueOf(sMsgSeq.incrementAndGet());
	}
}
