/*
 * Holds what one request needs and builds the query string its subclasses use: a subclass puts
 * domain, path and, for a GET, the output of buildParameter together in buildUrl, which toString
 * also returns.
 */
package com.letv.push.http.builder;

import com.letv.push.http.parameter.LetvBaseParameter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Describes one request: method (type 8194 GET, 8193 POST), domain, path and parameters.
 */
public abstract class LetvHttpBaseUrlBuilder {

	public static final int TYPE_POST = 8193;
	public static final int TYPE_GET = 8194;

	public int type = TYPE_GET;

	protected String domain;

	protected String baseUrl;

	protected LetvBaseParameter params;

	public LetvHttpBaseUrlBuilder(String domain, String baseUrl, LetvBaseParameter params, int type) {
		this.domain = domain;
		this.baseUrl = baseUrl;
		this.params = params;
		this.type = type;
	}

	/** 完整的请求地址 **/
	public abstract String buildUrl();

	/**
	 * k=v&k=v, values URL-encoded in UTF-8; a null value is sent empty.
	 */
	public StringBuilder buildParameter() {
		StringBuilder builder = new StringBuilder();
		if (params == null) {
			return builder;
		}
		// Pairs come in the map's iteration order, so their order in the query is not fixed; keys
		// are appended as they are and only values are encoded, e.g. "a b" becomes "a+b".
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (builder.length() > 0) {
				builder.append('&');
			}
			String value = entry.getValue() == null ? "" : entry.getValue();
			try {
				// If UTF-8 were unsupported, the value would go out unencoded.
				value = URLEncoder.encode(value, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			builder.append(entry.getKey()).append('=').append(value);
		}
		return builder;
	}

	/** 是否为分配域名的请求 **/
	public boolean isChangeDomainRequest() {
		return false;
	}

	@Override
	public String toString() {
		return buildUrl();
	}
}
