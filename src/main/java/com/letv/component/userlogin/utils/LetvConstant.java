package com.letv.component.userlogin.utils;

import android.app.Activity;

/**
 * 第三方登录与分享用到的应用标识、包名与回调地址
 */
public class LetvConstant {

	public static final String PACKAGE_NAME_QQ = "com.tencent.mobileqq";
	/**
	 * 新浪微博授权的回调地址
	 */
	public static final String URL_REDIRECT = "http://app.example/";

	/**
	 * 账号接口签名用的应用 key
	 */
	public static final String KAKA_APP_KEY = "kaka_app_key";

	private static final String WX_APP_ID = "kaka_wx_app";
	private static final String WX_SECRET = "kaka_wx_secret";
	private static final String SINA_APP_KEY = "kaka_sina_app";
	private static final String QQ_APP_ID = "kaka_qq_app";

	/**
	 * 正在进行的新浪登录页，授权结束后由授权监听关闭
	 */
	public static Activity sinaLoginActivity;

	public static String getWxAppId() {
		return WX_APP_ID;
	}

	public static String getWxSecret() {
		return WX_SECRET;
	}

	public static String getSinaAppKey() {
		return SINA_APP_KEY;
	}

	public static String getQqAppId() {
		return QQ_APP_ID;
	}
}
