/*
 * Fetches a third-party login result by a plain GET, with no body, to the full URL given as
 * params[0]. parseData logs the reply and hands the same raw text to a new HttpH5InfoUploadRequest
 * with an empty callback, so the upload's outcome is ignored. It then parses the text with
 * QQH5LoginParser to build the returned bean. No retries are reported.
 */
package com.letv.component.http.requeset;

import android.content.Context;
import android.util.Log;

import com.letv.component.core.async.LetvHttpAsyncRequest;
import com.letv.component.core.async.TaskCallBack;
import com.letv.component.core.http.bean.LetvBaseBean;
import com.letv.component.core.http.impl.LetvHttpBaseParameter;
import com.letv.component.core.http.impl.LetvHttpParameter;
import com.letv.component.http.parser.QQH5LoginParser;
import com.letv.component.userlogin.activity.LetvOpenIDOAuthLoginActivity;

public class HttpThirdLoginRequest extends LetvHttpAsyncRequest{


	public HttpThirdLoginRequest(Context context, TaskCallBack callback) {
		super(context, callback);
	}

	@Override
	public LetvHttpBaseParameter getRequestParams(Object... params) {
		LetvHttpParameter parameter;
		String url=String.valueOf(params[0]);
		Log.i(LetvOpenIDOAuthLoginActivity.TAG,"HttpThirdLoginRequest*****url="+url);
		parameter=new LetvHttpParameter(url, "",null,LetvHttpBaseParameter.TYPE_GET);
		return parameter;
	}

	@Override
	public LetvBaseBean parseData(String sourceData) throws Exception {
		LetvBaseBean letvBaseBean;
		Log.i(LetvOpenIDOAuthLoginActivity.TAG,"HttpThirdLoginRequest*****sourceData="+sourceData);
		HttpH5InfoUploadRequest uploadRequest=new HttpH5InfoUploadRequest(context, new TaskCallBack() {
			
			@Override
			public void callback(int code, String msg, Object object) {
				
			}
		});
		// The reply text becomes params[0] of the upload request, which sends it as its user
		// field.
		uploadRequest.execute(sourceData);
		
		letvBaseBean=new QQH5LoginParser().initialParse(sourceData);
		
		return letvBaseBean;
	}

	@Override
	protected int getTotalRetryCount() {
		return 0;
	}

}
