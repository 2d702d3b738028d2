/*
 * Asks the account server to start password recovery for an email address and parses the reply.
 * getRequestParams posts the command getPwd with a session id taken from the current time in
 * milliseconds and keeps that id in the sid field. parseData passes the same sid to
 * FindPasswordResponseParser, so it must run after getRequestParams on the same instance, or the
 * parser gets null.
 */
package com.letv.component.http.requeset;

import android.content.Context;
import android.os.Bundle;

import com.letv.component.core.async.LetvHttpAsyncRequest;
import com.letv.component.core.async.TaskCallBack;
import com.letv.component.core.http.bean.LetvBaseBean;
import com.letv.component.core.http.impl.LetvHttpBaseParameter;
import com.letv.component.core.http.impl.LetvNewHttpParameter;
import com.letv.component.http.parser.FindPasswordResponseParser;

public class HttpForgotPasswordRequest extends LetvHttpAsyncRequest{

	public HttpForgotPasswordRequest(Context context, TaskCallBack callback) {
		super(context, callback);
	}
	String sid;
	@Override
	public LetvHttpBaseParameter getRequestParams(Object... params) {

		Bundle bundle = new Bundle();
		sid = String.valueOf(System.currentTimeMillis());
		bundle.putString("cmd", "getPwd");
		bundle.putString("sid", sid);
		// params[0] is the email; a null entry is sent as the text null.
		String email = String.valueOf(params[0]);
		bundle.putString("email", email);
		LetvHttpBaseParameter parameterInfo = new LetvNewHttpParameter(context,
				"http://api.videoportal.example", "", bundle, LetvHttpBaseParameter.TYPE_POST);
		return parameterInfo;
	
	}

	@Override
	public LetvBaseBean parseData(String sourceData) throws Exception {
		LetvBaseBean letvData = null;
		
		FindPasswordResponseParser handler = new FindPasswordResponseParser(sid);
		letvData = handler.initialParse(sourceData);
		return letvData;
	}

	@Override
	protected int getTotalRetryCount() {
		return 0;
	}

}
