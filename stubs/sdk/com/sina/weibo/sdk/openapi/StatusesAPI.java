/*
 * Stand-in for the Sina Weibo SDK's StatusesAPI (posting a status, with or without a picture). Each post is kept in
 * "updates" and answered through the app's listener with the status as JSON. A token that is not
 * valid, or the system property "sdk.stub.answer" set to "error", gets a WeiboException instead.
 */
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.graphics.Bitmap;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusesAPI {
	public static final List<JSONObject> updates = Collections.synchronizedList(new ArrayList<JSONObject>());
	private final Oauth2AccessToken accessToken;

	public StatusesAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	public void update(String content, String lat, String lon, RequestListener listener) {
		upload(content, null, lat, lon, listener);
	}

	public void upload(String content, Bitmap bitmap, String lat, String lon, RequestListener listener) {
		if (accessToken == null || !accessToken.isSessionValid()) {
			listener.onWeiboException(new WeiboException("{\"error\":\"invalid_access_token\",\"error_code\":21332}"));
			return;
		}
		if ("error".equals(System.getProperty("sdk.stub.answer"))) {
			listener.onWeiboException(new WeiboException("{\"error\":\"system error\",\"error_code\":10001}"));
			return;
		}
		JSONObject status = new JSONObject();
		try {
			status.put("id", updates.size() + 1);
			status.put("text", content);
			status.put("lat", lat);
			status.put("long", lon);
			status.put("uid", accessToken.getUid());
			if (bitmap != null) {
				status.put("pic_size", bitmap.getWidth() + "x" + bitmap.getHeight());
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		updates.add(status);
		listener.onComplete(status.toString());
	}
}
