/*
 * Exchanges a WeChat OAuth authorization code for an access token by a GET to the public WeChat
 * sns/oauth2/access_token endpoint, then parses the reply with GetWxTokenParser. The app id and
 * secret come from LetvConstant and the code from params[0]. grant_type is fixed to
 * authorization_code, which that endpoint requires.
 */
package com.letv.component.http.requeset;

import android.content.Context;

import com.letv.component.core.async.LetvHttpAsyncRequest;
import com.letv.component.core.async.TaskCallBack;
import com.letv.component.core.http.bean.LetvBaseBean;
import com.letv.component.core.http.impl.LetvHttpBaseParameter;
import com.letv.component.core.http.impl.LetvHttpParameter;
import com.letv.component.http.parser.GetWxTokenParser;
import com.letv.component.userlogin.utils.LetvConstant;

public class HttpGetWxTokenRequest extends LetvHttpAsyncRequest{

	public HttpGetWxTokenRequest(Context context, TaskCallBack callback) {
		super(context, callback);
	}

	@Override
	public LetvHttpBaseParameter getRequestParams(Object... params) {
		String code = String.valueOf(params[0]);
		String urlString="https://api.weixin.qq.com/sns/oauth2/access_token?appid="+
					LetvConstant.getWxAppId()+"&secret="+LetvConstant.getWxSecret()+"&code="+code+"&grant_type=authorization_code";
		// The whole URL, query included, is passed as the base address with an empty path and no
		// body bundle, because the GET carries everything in the query.
		LetvHttpBaseParameter parameterInfo = new LetvHttpParameter(urlString, "", null, LetvHttpBaseParameter.TYPE_GET);
		return parameterInfo;
	}

	@Override
	public LetvBaseBean parseData(String sourceData) throws Exception {
		LetvBaseBean letvData = null;
		
		GetWxTokenParser handler = new GetWxTokenParser();
		letvData = handler.initialParse(sourceData);
		return letvData;
	}

	@Override
	protected int getTotalRetryCount() {
		return 0;
	}

}
