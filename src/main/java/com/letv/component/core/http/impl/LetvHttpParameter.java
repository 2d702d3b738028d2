/*
 * Adds nothing to the base class: GET and POST handling come entirely from LetvHttpBaseParameter.
 */
package com.letv.component.core.http.impl;

import android.os.Bundle;

/**
 * 普通请求参数: 地址为基地址 + 路径, GET把参数附在地址后, POST以表单发送
 */
public class LetvHttpParameter extends LetvHttpBaseParameter {

	public LetvHttpParameter(String baseUrl, String path, Bundle params, int type) {
		super(baseUrl, path, params, type);
	}
}
