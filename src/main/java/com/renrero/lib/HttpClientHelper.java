/*
 * Makes the shared HttpClient on the first call; the synchronized getter lets only one be made
 * when threads race.
 */
package com.renrero.lib;

import org.apache.http.client.HttpClient;

/**
 * @ClassName: HttpClientHelper
 * @Description: 共用一个HttpClient（线程安全的连接管理）
 *
 */
final class HttpClientHelper {

	private static HttpClient mHttpClient;

	static synchronized HttpClient getHttpClient() {
		if (mHttpClient == null) {
			mHttpClient = HttpApiCatchMi.createHttpClient();
		}
		return mHttpClient;
	}
}
