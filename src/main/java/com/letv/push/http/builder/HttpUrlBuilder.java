package com.letv.push.http.builder;

import com.letv.push.http.common.LetvHttpConstant;
import com.letv.push.http.parameter.LetvBaseParameter;

/**
 * Request on the push domain: domain + path + parameters. The path ends with "?", e.g. "data?".
 */
public class HttpUrlBuilder extends LetvHttpBaseUrlBuilder {

	public HttpUrlBuilder(String baseUrl, LetvBaseParameter p) {
		this(LetvHttpConstant.DYNAMIC_DOMAIN, baseUrl, p, TYPE_GET);
	}

	public HttpUrlBuilder(String domain, String baseUrl, LetvBaseParameter p, int type) {
		super(domain, baseUrl, p, type);
	}

	/**
	 * A GET carries the parameters in the url; a POST sends them as its body.
	 */
	@Override
	public String buildUrl() {
		StringBuilder strBuilder = new StringBuilder(String.valueOf(domain));
		strBuilder.append(baseUrl);
		if (type == TYPE_GET) {
			strBuilder.append(buildParameter());
		}
		return strBuilder.toString();
	}
}
