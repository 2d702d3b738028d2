/*
 * Stand-in for the QQ SDK's Tencent (sign-in and share through QQ). There is no QQ here: each
 * share is kept (its parameters in "sharedToQQ" or "sharedToQzone") and every call is answered
 * through the app's IUiListener on the main thread. A sign-in answers {ret, openid, access_token,
 * expires_in}, the openid made from the app's package and QQ app id. The system property
 * "sdk.stub.answer" set to "cancel" or "error" makes the answer onCancel or onError instead.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
	public static final List<Bundle> sharedToQQ = Collections.synchronizedList(new ArrayList<Bundle>());
	public static final List<Bundle> sharedToQzone = Collections.synchronizedList(new ArrayList<Bundle>());
	/** A sign-in lasts 90 days. */
	private static final long EXPIRES_IN = 90L * 24 * 3600;
	private final String appId;
	private final String packageName;
	private String accessToken;
	private long expiresTime;

	private Tencent(String appId, Context context) {
		this.appId = appId;
		this.packageName = context.getPackageName();
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId, context);
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		JSONObject values = new JSONObject();
		try {
			String openid = Integer.toHexString((packageName + ":" + appId).hashCode()).toUpperCase();
			values.put("openid", openid);
			values.put("access_token", Long.toHexString(System.currentTimeMillis()).toUpperCase() + openid);
			values.put("expires_in", EXPIRES_IN);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		answer(listener, values);
		return 0;
	}

	public boolean isSessionValid() {
		return accessToken != null && System.currentTimeMillis() < expiresTime;
	}

	public void logout(Context context) {
		accessToken = null;
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		sharedToQQ.add(new Bundle(params));
		answer(listener, new JSONObject());
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		sharedToQzone.add(new Bundle(params));
		answer(listener, new JSONObject());
	}

	private void answer(final IUiListener listener, final JSONObject values) {
		final String answer = System.getProperty("sdk.stub.answer", "ok");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if ("cancel".equals(answer)) {
					listener.onCancel();
				} else if ("error".equals(answer)) {
					listener.onError(new UiError(-6, "error", null));
				} else {
					if (values.has("access_token")) {
						accessToken = values.optString("access_token");
						expiresTime = System.currentTimeMillis() + EXPIRES_IN * 1000L;
					}
					try {
						values.put("ret", 0);
					} catch (JSONException e) {
						throw new IllegalStateException(e);
					}
					listener.onComplete(values);
				}
			}
		});
	}
}
