/*
 * Sends a registration call to the "data?" path and parses the JSON reply with fastjson into a
 * single-object response wrapping a RegisterResponse, which the parent class then validates.
 */
package com.letv.push.http.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.letv.push.http.bean.CommonResponse;
import com.letv.push.http.bean.LetvBaseBean;
import com.letv.push.http.builder.HttpUrlBuilder;
import com.letv.push.http.builder.LetvHttpBaseUrlBuilder;
import com.letv.push.http.common.TaskCallBack;
import com.letv.push.http.model.RegisterResponse;
import com.letv.push.http.parameter.LetvBaseParameter;

public class RegisterRequest extends LetvHttpDynamicRequest<RegisterResponse> {

	public RegisterRequest(Context context, TaskCallBack callback) {
		super(context, callback);
	}

	@Override
	public LetvHttpBaseUrlBuilder getRequestUrl(LetvBaseParameter params) {
		return new HttpUrlBuilder("data?", params);
	}

	@Override
	protected LetvBaseBean<RegisterResponse> parse(String result) throws Exception {
		// The TypeReference keeps the generic argument at run time, so fastjson fills the wrapped
		// data as a RegisterResponse.
		return JSON.parseObject(result, new TypeReference<CommonResponse<RegisterResponse>>() {
		});
	}
}
