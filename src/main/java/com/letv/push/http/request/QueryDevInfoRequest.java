/*
 * Queries device info for a user. The URL is the "queryDevInfo?" path plus the given parameters,
 * and fastjson reads the body as a list response of device-info models, which the parent class
 * then checks.
 */
package com.letv.push.http.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.letv.push.http.bean.CommonListResponse;
import com.letv.push.http.bean.LetvBaseBean;
import com.letv.push.http.builder.HttpUrlBuilder;
import com.letv.push.http.builder.LetvHttpBaseUrlBuilder;
import com.letv.push.http.common.TaskCallBack;
import com.letv.push.http.model.DevInfoModel;
import com.letv.push.http.parameter.LetvBaseParameter;

public class QueryDevInfoRequest extends LetvHttpDynamicRequest<DevInfoModel> {

	public QueryDevInfoRequest(Context context, TaskCallBack callback) {
		super(context, callback);
	}

	@Override
	public LetvHttpBaseUrlBuilder getRequestUrl(LetvBaseParameter params) {
		return new HttpUrlBuilder("queryDevInfo?", params);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected LetvBaseBean<DevInfoModel> parse(String result) throws Exception {
		// The anonymous TypeReference subclass keeps the generic element type at run time, so
		// fastjson can build DevInfoModel entries.
		return JSON.parseObject(result, new TypeReference<CommonListResponse<DevInfoModel>>() {
		});
	}
}
