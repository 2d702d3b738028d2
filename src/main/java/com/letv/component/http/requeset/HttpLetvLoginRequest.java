/*
 * Logs in with a user name and password. getRequestParams posts the command login, a time-based
 * sid, the credentials from params[0] and params[1], and the device's local IP from
 * Tools.getLocalIpAddress. parseData logs the raw reply and feeds it to LetvLoginParser with the
 * same sid, so it relies on getRequestParams having set that field first. The retry count is left
 * at the base class default.
 */
package com.letv.component.http.requeset;

import android.content.Context;
import android.os.Bundle;

import com.letv.component.core.async.LetvHttpAsyncRequest;
import com.letv.component.core.async.TaskCallBack;
import com.letv.component.core.http.bean.LetvBaseBean;
import com.letv.component.core.http.impl.LetvHttpBaseParameter;
import com.letv.component.core.http.impl.LetvNewHttpParameter;
import com.letv.component.http.parser.LetvLoginParser;
import com.letv.component.userlogin.utils.Tools;
import com.letv.component.utils.DebugLog;

public class HttpLetvLoginRequest extends LetvHttpAsyncRequest {

    public HttpLetvLoginRequest(Context context, TaskCallBack callback) {
		super(context, callback);
		this.context=context;
	}

	private static final String TAG = "HttpLetvLoginRequest";
	/**
	 * Hides the inherited context field; the constructor sets it so both refer to the same object.
	 */
	Context context;
	String sid;
    @Override
    public LetvHttpBaseParameter getRequestParams(Object... params) {
        Bundle bundle = new Bundle();
        sid = String.valueOf(System.currentTimeMillis());
        bundle.putString("cmd", "login");
        bundle.putString("sid", sid);
        String username=params[0].toString();
        String userpass=params[1].toString();
        bundle.putString("username", username);
        bundle.putString("password", userpass);
        // Tools.getLocalIpAddress is called each time the parameters are built, so the value is
        // the one current at that moment.
        bundle.putString("ip",Tools.getLocalIpAddress(context));
        LetvHttpBaseParameter parameterInfo = new LetvNewHttpParameter(context,
                "http://api.videoportal.example", "", bundle, LetvHttpBaseParameter.TYPE_POST);
        return parameterInfo;
    }



    @Override
    public LetvBaseBean parseData(String sourceData) throws Exception {
        LetvBaseBean letvBaseBean=null;
        DebugLog.log(TAG, "HttpLetvLoginRequest:"+"sourceDatat="+sourceData);
        	letvBaseBean = new LetvLoginParser(sid).initialParse(sourceData);
		return letvBaseBean;
    }




}
