/*
 * Turns a raw response string into a typed bean and rejects it unless it passes a validity check.
 * Subclasses supply the parser and the request URL, and may override the check.
 */
package com.letv.push.http.request;

import android.content.Context;

import com.letv.push.http.bean.LetvBaseBean;
import com.letv.push.http.builder.LetvHttpBaseUrlBuilder;
import com.letv.push.http.common.TaskCallBack;
import com.letv.push.http.model.LetvHttpBaseModel;
import com.letv.push.http.parameter.LetvBaseParameter;

public abstract class LetvHttpDynamicRequest<T extends LetvHttpBaseModel> extends LetvHttpBaseRequest {

	public LetvHttpDynamicRequest(Context mContext, TaskCallBack callback) {
		super(mContext, callback);
	}

	@Override
	protected LetvBaseBean<T> parseData(String result) throws Exception {
		LetvBaseBean<T> object = parse(result);
		// A null result, or a success response whose data is invalid, makes parseData throw
		// instead of returning.
		if (checkData(object)) {
			return object;
		}
		throw new Exception("check data and data is invalid");
	}

	protected LetvBaseBean<T> parse(String result) throws Exception {
		// The default returns null, so a subclass that does not override parse always fails the
		// check.
		return null;
	}

	protected boolean checkData(LetvBaseBean<T> object) {
		return checkDataDefault(object);
	}

	private boolean checkDataDefault(LetvBaseBean<T> object) {
		// A failed response passes here without its data being checked; only a successful one must
		// carry valid data.
		return object != null && (!object.isSuccess() || object.isDataValid());
	}

	@Override
	public abstract LetvHttpBaseUrlBuilder getRequestUrl(LetvBaseParameter params);
}
