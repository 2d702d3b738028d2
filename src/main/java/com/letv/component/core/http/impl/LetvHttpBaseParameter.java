/*
 * Describes one request as base URL plus path, a Bundle of parameters, and a POST or GET type. For
 * GET, getUrl appends the form-encoded parameters; for POST, getPostBody returns that same
 * encoding as UTF-8 bytes. Subclasses change the encoding, body or content type by overriding
 * encodeParams, getPostBody and getContentType.
 */
package com.letv.component.core.http.impl;

import android.os.Bundle;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 请求参数基类: 地址(基地址 + 路径), 参数和请求方式
 */
public abstract class LetvHttpBaseParameter {

	/**
	 * Any type other than TYPE_POST is treated as GET.
	 */
	public static final int TYPE_POST = 8193;

	public static final int TYPE_GET = 8194;

	protected final String baseUrl;

	protected final String path;

	protected final Bundle params;

	protected final int type;

	public LetvHttpBaseParameter(String baseUrl, String path, Bundle params, int type) {
		this.baseUrl = baseUrl == null ? "" : baseUrl;
		this.path = path == null ? "" : path;
		// A given bundle is kept, not copied, so changes made to it later show up in the request.
		this.params = params == null ? new Bundle() : params;
		this.type = type;
	}

	public boolean isPost() {
		return type == TYPE_POST;
	}

	public Bundle getParams() {
		return params;
	}

	/**
	 * 请求地址, GET请求附带参数
	 */
	public String getUrl() {
		// a bare host ("http://host") asks for its root path
		String url = (baseUrl + path).replaceFirst("^(https?://[^/?#]+)(?=$|\\?)", "$1/");
		if (!isPost()) {
			String query = encodeParams();
			if (query.length() > 0) {
				url += (url.indexOf('?') == -1 ? "?" : "&") + query;
			}
		}
		return url;
	}

	/**
	 * POST请求体
	 */
	public byte[] getPostBody() throws IOException {
		return encodeParams().getBytes("UTF-8");
	}

	/**
	 * POST请求体的类型
	 */
	public String getContentType() {
		return "application/x-www-form-urlencoded";
	}

	/**
	 * 参数的表单编码, 数值等转为字符串, 空值不写
	 */
	protected String encodeParams() {
		StringBuilder sb = new StringBuilder();
		// Pairs follow the Bundle's key-set order, which need not match the order they were put
		// in.
		for (String key : params.keySet()) {
			Object value = params.get(key);
			// String[] values are file parts, which only LetvHttpMultiParameter sends.
			if (value == null || value instanceof String[]) {
				continue;
			}
			appendPair(sb, key, String.valueOf(value));
		}
		return sb.toString();
	}

	protected static void appendPair(StringBuilder sb, String key, String value) {
		try {
			if (sb.length() > 0) {
				sb.append('&');
			}
			// URLEncoder writes spaces as "+", so "a b" is sent as "a+b".
			sb.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch is not reached.
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String toString() {
		return (isPost() ? "POST " : "GET ") + getUrl() + (isPost() ? " " + encodeParams() : "");
	}
}
