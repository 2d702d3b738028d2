/*
 * Requests an activation code for a mobile number from the account server and parses the answer.
 * getRequestParams posts the command getActiveKey with the number from params[0] and a time-based
 * sid, which it keeps in a field. parseData builds GetMobileCodeParser with that sid, so both
 * calls must reach the same instance in that order.
 */
package com.letv.component.http.requeset;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.letv.component.core.async.LetvHttpAsyncRequest;
import com.letv.component.core.async.TaskCallBack;
import com.letv.component.core.http.bean.LetvBaseBean;
import com.letv.component.core.http.impl.LetvHttpBaseParameter;
import com.letv.component.core.http.impl.LetvNewHttpParameter;
import com.letv.component.http.parser.GetMobileCodeParser;

public class HttpGetMobileCodeRequest extends LetvHttpAsyncRequest {

	public HttpGetMobileCodeRequest(Context context, TaskCallBack callback) {
		super(context, callback);
	}

	String sid;

	@Override
	public LetvHttpBaseParameter getRequestParams(Object... params) {
		Log.i("HttpGetMobileCodeRequest", "response=" + "http://api.videoportal.example");
		Bundle bundle = new Bundle();
		// The sid is the current time in milliseconds as decimal text, so two requests built in
		// the same millisecond get the same value.
		sid = String.valueOf(System.currentTimeMillis());
		bundle.putString("cmd", "getActiveKey");
		bundle.putString("sid", sid);
		String mobile = String.valueOf(params[0]);
		bundle.putString("mobile", mobile);
		LetvHttpBaseParameter parameterInfo = new LetvNewHttpParameter(context,
				"http://api.videoportal.example", "", bundle, LetvHttpBaseParameter.TYPE_POST);
		return parameterInfo;
	}

	@Override
	protected int getTotalRetryCount() {
		return 0;
	}

	@Override
	public LetvBaseBean parseData(String sourceData) throws Exception {
		LetvBaseBean letvData = null;

		GetMobileCodeParser handler = new GetMobileCodeParser(sid);
		letvData = handler.initialParse(sourceData);
		return letvData;
	}

}
