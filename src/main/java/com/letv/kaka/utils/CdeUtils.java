/*
 * getInstance is synchronized, so concurrent first calls share one instance. Both URL methods
 * return the very same string object they receive, null included.
 */
package com.letv.kaka.utils;

/**
 * CDE(播放加速服务)的入口。这里没有 CDE 的原生服务：startCde/stopCde 无事可做，
 * 加防盗链(linkshell)与转成本地服务地址都原样返回地址，由播放器直接播放。
 */
public class CdeUtils {

	private static CdeUtils instance;

	public static synchronized CdeUtils getInstance() {
		if (instance == null) {
			instance = new CdeUtils();
		}
		return instance;
	}

	public void startCde() {
	}

	public void stopCde() {
	}

	public String getLinkShellUrl(String url) {
		return url;
	}

	public String getPlayUrlFromCDE(String url) {
		return url;
	}
}
