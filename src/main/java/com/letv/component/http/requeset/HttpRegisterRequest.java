/*
 * Registers a new account by posting the command register with a time-based sid, and parses the
 * reply with RegisterResponseParser given that sid. params[0] selects the form: type 1 sends user,
 * password and a code from params[1] to params[3], while type 2 sends only user and password. Both
 * forms also send the type and the client IP from Tools.getLocalIpAddress. No retries are
 * reported.
 */
package com.letv.component.http.requeset;

import android.content.Context;
import android.os.Bundle;

import com.letv.component.core.async.LetvHttpAsyncRequest;
import com.letv.component.core.async.TaskCallBack;
import com.letv.component.core.http.bean.LetvBaseBean;
import com.letv.component.core.http.impl.LetvHttpBaseParameter;
import com.letv.component.core.http.impl.LetvNewHttpParameter;
import com.letv.component.http.parser.RegisterResponseParser;
import com.letv.component.userlogin.utils.Tools;

public class HttpRegisterRequest extends LetvHttpAsyncRequest {

	public HttpRegisterRequest(Context context, TaskCallBack callback) {
		super(context, callback);
	}

	String sid;

	@Override
	public LetvHttpBaseParameter getRequestParams(Object... params) {
		Bundle bundle = new Bundle();
		sid = String.valueOf(System.currentTimeMillis());
		// params[0] must be decimal text such as 1 or 2, and other text makes Integer.parseInt
		// throw NumberFormatException. Any other number falls through both branches, so the bundle
		// stays empty and not even cmd or sid is sent.
		int type = Integer.parseInt(params[0].toString());
		if (type == 1) {
			String username = String.valueOf(params[1]);
			String password = String.valueOf(params[2]);
			String code = String.valueOf(params[3]);
			bundle.putString("cmd", "register");
			bundle.putString("sid", sid);
			bundle.putString("user", username);
			bundle.putString("pwd", password);
			bundle.putString("code", code);
			bundle.putString("type", "" + type);
			bundle.putString("clientip", Tools.getLocalIpAddress(context));
		} else if (type == 2) {
			String username = String.valueOf(params[1]);
			String password = String.valueOf(params[2]);
			bundle.putString("cmd", "register");
			bundle.putString("sid", sid);
			bundle.putString("user", username);
			bundle.putString("pwd", password);
			bundle.putString("type", "" + type);
			bundle.putString("clientip", Tools.getLocalIpAddress(context));
		}

		LetvHttpBaseParameter parameterInfo = new LetvNewHttpParameter(context,
				"http://api.videoportal.example", "", bundle, LetvHttpBaseParameter.TYPE_POST);
		return parameterInfo;
	}

	@Override
	public LetvBaseBean parseData(String sourceData) throws Exception {
		LetvBaseBean letvBaseBean = null;
		letvBaseBean = new RegisterResponseParser(sid)
				.initialParse(sourceData);
		return letvBaseBean;
	}

	@Override
	protected int getTotalRetryCount() {
		return 0;
	}

}
