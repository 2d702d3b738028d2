/*
 * Sends updated user data to the account server with the command updateUserForLogin, then parses
 * the reply with SyncUserInfoReponseParser. getRequestParams stores a sid from the current time in
 * milliseconds and puts params[0], as text via toString, in the user field. parseData reuses that
 * sid, so the two calls must run on the same instance in that order. No retries are reported.
 */
package com.letv.component.http.requeset;

import android.content.Context;
import android.os.Bundle;

import com.letv.component.core.async.LetvHttpAsyncRequest;
import com.letv.component.core.async.TaskCallBack;
import com.letv.component.core.http.bean.LetvBaseBean;
import com.letv.component.core.http.impl.LetvHttpBaseParameter;
import com.letv.component.core.http.impl.LetvNewHttpParameter;
import com.letv.component.http.parser.SyncUserInfoReponseParser;

public class HttpSyncUserInfoRequest extends LetvHttpAsyncRequest{

	public HttpSyncUserInfoRequest(Context context, TaskCallBack callback) {
		super(context, callback);
	}

	String sid;
	@Override
	public LetvHttpBaseParameter getRequestParams(Object... params) {
		Bundle bundle = new Bundle();
		sid =String.valueOf(System.currentTimeMillis());    
		bundle.putString("cmd","updateUserForLogin");
		bundle.putString("sid",sid);
		// A null params[0] throws NullPointerException at toString.
		String jsonString=params[0].toString();
		bundle.putString("user", jsonString);
		LetvHttpBaseParameter parameterInfo = new LetvNewHttpParameter(context,
				"http://api.videoportal.example", "", bundle, LetvHttpBaseParameter.TYPE_POST);
		return parameterInfo;
	}

	@Override
	public LetvBaseBean parseData(String sourceData) throws Exception {
		LetvBaseBean letvBaseBean;
		letvBaseBean=new SyncUserInfoReponseParser(sid).initialParse(sourceData);
		return letvBaseBean;
	}

	@Override
	protected int getTotalRetryCount() {
		return 0;
	}

}
