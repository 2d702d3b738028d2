/*
 * Unregistration counterpart of the register request: the URL is "unreg?" plus the parameters, and
 * fastjson parses the reply into a single-object response of UnRegisterResponse. The validity
 * check is left to the parent class.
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
import com.letv.push.http.model.UnRegisterResponse;
import com.letv.push.http.parameter.LetvBaseParameter;

public class UnRegistRequest extends LetvHttpDynamicRequest<UnRegisterResponse> {

	public UnRegistRequest(Context context, TaskCallBack callback) {
		super(context, callback);

	}

	@Override
	public LetvHttpBaseUrlBuilder getRequestUrl(LetvBaseParameter params) {
		return new HttpUrlBuilder("unreg?", params);
	}

	@Override
	protected LetvBaseBean<UnRegisterResponse> parse(String result) throws Exception {
		// If the JSON cannot be parsed, the exception propagates out of parseData; it is not
		// caught here.
		return JSON.parseObject(result, new TypeReference<CommonResponse<UnRegisterResponse>>() {
		});
	}
}
