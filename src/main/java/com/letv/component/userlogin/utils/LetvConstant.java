/*
 * Keeps third-party app identifiers behind getters, client package names, and two static Activity
 * slots for the open login pages. SinaWbAuthListener, QQLog and LetvOpenIDOAuthLoginActivity
 * finish loginActivity after a successful login. SinaWbAuthListener finishes sinaLoginActivity on
 * every authorization outcome. Both are static, so they hold their value until some code assigns
 * them again.
 */
package com.letv.component.userlogin.utils;

import android.app.Activity;

/**
 * 登录组件的常量: 第三方平台的应用号与密钥, 客户端包名, 以及正在显示的登录页
 */
public class LetvConstant {

	/** 咔咔接口签名用的 app key */
	public static final String KAKA_APP_KEY = "kaka_android_app_key";

	public static final String PACKAGE_NAME_QQ = "com.tencent.mobileqq";

	public static final String PACKAGE_NAME_SINA = "com.sina.weibo";

	/** 新浪授权回调地址 */
	public static final String URL_REDIRECT = "http://api.videoportal.example/oauth/sina";

	/**
	 * Private and read only through getQqAppId, which QQLog passes to Tencent.createInstance.
	 */
	private static final String QQ_APP_ID = "100000001";

	private static final String WX_APP_ID = "wx00000000kaka0001";

	private static final String WX_SECRET = "kaka0wx0secret000000000000000001";

	private static final String SINA_APP_KEY = "1000000001";

	/** 正在显示的乐视账号登录页, 没有时为 null */
	public static Activity loginActivity;

	/** 正在进行的新浪登录页, 没有时为 null */
	public static Activity sinaLoginActivity;

	public static String getQqAppId() {
		return QQ_APP_ID;
	}

	public static String getWxAppId() {
		return WX_APP_ID;
	}

	public static String getWxSecret() {
		return WX_SECRET;
	}

	public static String getSinaAppKey() {
		return SINA_APP_KEY;
	}
}
