/*
 * Collects the account API's endpoint paths and request parameter names, and builds the Sina and
 * QQ third-party login URLs. Both builders append the same path, an act value (appsina or appqq)
 * and the app version name, which Tools reads from the given Context, so they need a Context that
 * Tools can read. The nested interfaces only hold constants: shared request keys, user endpoint
 * paths that are relative to a base address, and user-specific keys.
 */
package com.letv.component.http;

import android.content.Context;

import com.letv.component.userlogin.utils.Tools;

public class HttpContants {
	public static final String KAKA_BASE_URL = "http://api.app.example";
	public static final String refresh_token_url = "http://mobile.token.example/token.php";

	/**
	 * sina微博登录的授权地址
	 */
	public static String getSinaLoginUrl(Context context) {
		StringBuilder sb = new StringBuilder("http://api.app.example");
		// The pieces are joined exactly as written, with nothing inserted between them, so the
		// result is the base string, the path, then the act and version parameters in that order.
		sb.append("user/thirdlogin");
		sb.append("&act=appsina");
		String versionName = Tools.getVersionName(context);
		sb.append("&version=" + versionName);
		return sb.toString();
	}

	/**
	 * qq登录的授权地址
	 */
	public static String getQQLoginUrl(Context context) {
		StringBuilder sb = new StringBuilder("http://api.app.example");
		sb.append("user/thirdlogin");
		sb.append("&act=appqq");
		String versionName = Tools.getVersionName(context);
		sb.append("&version=" + versionName);
		return sb.toString();
	}

	/**
	 * Interface fields are implicitly public static final, so these names work as compile-time
	 * constants wherever the interface is referenced.
	 */
	public interface public_parameters {
		public String NONCE_KEY = "nonce";
		public String AGENT_KEY = "agent";
		public String SIGN_KEY = "sign";
		public String UID_KEY = "uid";
		public String VERSION_KEY = "version";
	}

	public interface user_api {

		public String USER_SIGNIN = "user/login";
		public String USER_INFO = "user/userinfo";
		public String USER_SIGNUP = "user/signup";
		public String USER_SET = "user/set";
		public String USER_GET_MOBILE_CODE = "user/activekey";
		public String USER_MOBILE_REGISTER = "user/regmobile";
		public String USER_EMAIL_REGISTER = "user/regemail";
		public String USER_BACKPWD = "user/backpwd";

	}

	public interface user_parameters {
		public String MAIL_KEY = "email";
		public String UID_KEY = "uid";
	}

}
