package com.letv.component.http.requeset;

import android.content.Context;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.core.http.bean.LetvBaseBean;
import com.letv.component.http.parser.ThirdLoginUrlReponseParser;

/**
 * The same thirdLogin request as HttpH5LoginRequest (execute(act), e.g. "appqq"), read for the
 * web login url: the callback gets a ThirdLoginUrlInfo.
 */
public class HttpThirdLoginUrlRequest extends HttpH5LoginRequest {

	public HttpThirdLoginUrlRequest(Context context, TaskCallBack callback) {
		super(context, callback);
	}

	@Override
	public LetvBaseBean parseData(String sourceData) throws Exception {
		return new ThirdLoginUrlReponseParser(sid).initialParse(sourceData);
	}
}
