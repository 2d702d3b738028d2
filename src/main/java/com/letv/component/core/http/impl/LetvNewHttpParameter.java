/*
 * Form parameter that adds RequestHeader's shared values to every encoding.
 */
package com.letv.component.core.http.impl;

import android.content.Context;
import android.os.Bundle;

import com.letv.component.core.http.datamodel.RequestHeader;

/**
 * cmd/sid 接口的请求参数: 表单中除调用方的参数外, 还带上RequestHeader的公共头信息
 */
public class LetvNewHttpParameter extends LetvHttpBaseParameter {

	protected final Context context;

	public LetvNewHttpParameter(Context context, String baseUrl, String path, Bundle params, int type) {
		super(baseUrl, path, params, type);
		this.context = context;
	}

	@Override
	protected String encodeParams() {
		// A fresh copy on each call leaves the caller's bundle unchanged and picks up header
		// changes at the next getUrl or getPostBody. Since appendTo skips keys already present,
		// the caller's values take precedence.
		Bundle all = new Bundle(params);
		RequestHeader.appendTo(all);
		StringBuilder sb = new StringBuilder();
		for (String key : all.keySet()) {
			Object value = all.get(key);
			if (value != null && !(value instanceof String[])) {
				appendPair(sb, key, String.valueOf(value));
			}
		}
		return sb.toString();
	}
}
