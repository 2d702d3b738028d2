package com.letv.component.http.requeset;

import android.content.Context;
import android.os.Bundle;

import com.letv.component.core.async.LetvHttpAsyncRequest;
import com.letv.component.core.async.TaskCallBack;
import com.letv.component.core.http.bean.LetvBaseBean;
import com.letv.component.core.http.impl.LetvHttpBaseParameter;
import com.letv.component.core.http.impl.LetvNewHttpParameter;
import com.letv.component.http.parser.ThirdLoginUrlReponseParser;

/**
 * 取第三方网页登录的地址，参数为登录方式(如 "appqq")
 */
public class HttpThirdLoginUrlRequest extends LetvHttpAsyncRequest {

	private String sid;

	public HttpThirdLoginUrlRequest(Context context, TaskCallBack callback) {
		super(context, callback);
	}

	@Override
	public LetvHttpBaseParameter getRequestParams(Object... params) {
		Bundle bundle = new Bundle();
		sid = String.valueOf(System.currentTimeMillis());
		bundle.putString("cmd", "thirdLogin");
		bundle.putString("sid", sid);
		bundle.putString("act", params[0].toString());
		return new LetvNewHttpParameter(context, "http://api.videoportal.example", "", bundle, 8193);
	}

	@Override
	public LetvBaseBean parseData(String sourceData) throws Exception {
		return (LetvBaseBean) new ThirdLoginUrlReponseParser(sid).initialParse(sourceData);
	}
}
