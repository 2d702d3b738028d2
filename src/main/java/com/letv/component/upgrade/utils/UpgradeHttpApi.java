/*
 * Joins the check path to one of two domains, and it picks the test domain only when the stored
 * preference flag is true.
 */
package com.letv.component.upgrade.utils;

import android.content.Context;

/**
 * 升级接口的地址: SET_TEST_API_DOMAIN 选正式或测试环境, 选择存入升级的配置中,
 * 定时下载的服务在另一进程中也用同一个环境
 */
public class UpgradeHttpApi {
	private static final String API_DOMAIN = "http://upgrade.example/";
	private static final String TEST_API_DOMAIN = "http://upgrade-test.example/";
	private static final String UPGRADE_PATH = "upgrade/check";

	public static void SET_TEST_API_DOMAIN(Context context, boolean isTest) {
		UpgradePreferenceUtil.setUpgradeTestDomain(isTest, context);
	}

	/** 检查升级的地址 */
	public static String getUpgradeUrl(Context context) {
		// The flag defaults to false, so the production domain is used until SET_TEST_API_DOMAIN
		// stores true.
		return (UpgradePreferenceUtil.getUpgradeTestDomain(context) ? TEST_API_DOMAIN : API_DOMAIN) + UPGRADE_PATH;
	}
}
