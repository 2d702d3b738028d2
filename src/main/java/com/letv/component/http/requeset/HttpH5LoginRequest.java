/*
 * Logs in through a third-party H5 flow by posting the command thirdLogin, a time-based sid and
 * the act value from params[0]. The reply is parsed by H5LoginParser, which is given the same sid.
 * Because the sid lives in a field written by getRequestParams, parseData depends on that call
 * having run first on this instance. No retry count is overridden, so the base class default
 * applies.
 */
package com.letv.component.http.requeset;

import android.content.Context;
import android.os.Bundle;

import com.letv.component.core.async.LetvHttpAsyncRequest;
import com.letv.component.core.async.TaskCallBack;
import com.letv.component.core.http.bean.LetvBaseBean;
import com.letv.component.core.http.impl.LetvHttpBaseParameter;
import com.letv.component.core.http.impl.LetvNewHttpParameter;
import com.letv.component.http.parser.H5LoginParser;

public class HttpH5LoginRequest extends LetvHttpAsyncRequest {

    public HttpH5LoginRequest(Context context, TaskCallBack callback) {
		super(context, callback);
		this.context=context;
	}
	/**
	 * This field hides the inherited context; the constructor sets it to the same object so
	 * getRequestParams reads a non-null value.
	 */
	Context context;
	String sid;
    @Override
    public LetvHttpBaseParameter getRequestParams(Object... params) {
        Bundle bundle = new Bundle();
        sid = String.valueOf(System.currentTimeMillis());
        bundle.putString("cmd","thirdLogin");
        bundle.putString("sid", sid);
        String act=params[0].toString();
        bundle.putString("act", act);
        LetvHttpBaseParameter parameterInfo = new LetvNewHttpParameter(context,
                "http://api.videoportal.example", "", bundle, LetvHttpBaseParameter.TYPE_POST);
        return parameterInfo;
    }

    @Override
    public LetvBaseBean parseData(String sourceData) throws Exception {
        H5LoginParser parser = new H5LoginParser(sid);
        LetvBaseBean letvBaseBean = parser.initialParse(sourceData);
        return letvBaseBean;
    }

}
