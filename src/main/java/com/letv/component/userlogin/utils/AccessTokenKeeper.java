/*
 * Saves and restores the Weibo token as three SettingManager values: uid, token and expiry time.
 */
package com.letv.component.userlogin.utils;

import android.content.Context;

import com.letv.component.sharedpreference.SettingManager;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 新浪授权的 token 存取, 与 SettingManager 的新浪 token, uid, 过期时间是同一份 (ShareManager 也从那里读)
 */
public class AccessTokenKeeper {

	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		// A null token leaves the stored values untouched.
		if (token == null) {
			return;
		}
		SettingManager.setSinaUid(context, token.getUid());
		SettingManager.setSinaToken(context, token.getToken());
		SettingManager.setSinaExpireTime(context, token.getExpiresTime());
	}

	public static Oauth2AccessToken readAccessToken(Context context) {
		// A new token is built from whatever SettingManager returns, even when nothing was ever
		// written.
		Oauth2AccessToken token = new Oauth2AccessToken();
		token.setUid(SettingManager.getSinaUid(context));
		token.setToken(SettingManager.getSinaToken(context));
		token.setExpiresTime(SettingManager.getSinaExpireTime(context));
		return token;
	}
}
