/*
 * Builds a signed POST that registers an account by email, then parses the reply. getRequestParams
 * joins a nonce, a signature from the app key constant, an empty string and the same nonce, the
 * app version and the agent android into the path, and sends the email and password in the body
 * bundle. parseData logs the raw reply and converts it with TempParser, and getTotalRetryCount
 * returns zero so the base class is told not to repeat the request.
 */
package com.letv.component.http.requeset;

import android.content.Context;
import android.os.Bundle;

import com.letv.component.core.async.LetvHttpAsyncRequest;
import com.letv.component.core.async.TaskCallBack;
import com.letv.component.core.http.bean.LetvBaseBean;
import com.letv.component.core.http.impl.LetvHttpBaseParameter;
import com.letv.component.core.http.impl.LetvHttpParameter;
import com.letv.component.http.parser.TempParser;
import com.letv.component.userlogin.utils.LetvConstant;
import com.letv.component.userlogin.utils.Tools;
import com.letv.component.utils.DebugLog;

public class HttpEmailRegisterRequestBak extends LetvHttpAsyncRequest{

	public HttpEmailRegisterRequestBak(Context context, TaskCallBack callback) {
		super(context, callback);
	}

	@Override
	public LetvHttpBaseParameter getRequestParams(Object... params) {
		LetvHttpBaseParameter parameter;
		// The nonce is read once because the signature must be computed over the same value that
		// is sent.
		String nonce = Tools.getNonce();
		StringBuffer urlBuffer = new StringBuffer("user/regemail");
		urlBuffer.append("&").append("nonce=").append(nonce).append("&")
				.append("sign=").append(Tools.getSign(LetvConstant.KAKA_APP_KEY, "", nonce))
				.append("&").append("version=").append(Tools.getVersionName(context))
				.append("&").append("agent=").append("android");
		// Two entries are required, email first and password second; a null entry becomes the text
		// null through String.valueOf.
		String emailname=String.valueOf(params[0]);
		String emailpassword=String.valueOf(params[1]);
		Bundle bundle = new Bundle();
		bundle.putString("email", emailname);
		bundle.putString("pwd", emailpassword);
		DebugLog.log("jdoe", "HttpUserEmailRegisterRequest:" + "url="+"http://api.videoportal.example"+ urlBuffer.toString());
		parameter = new LetvHttpParameter("http://api.videoportal.example", urlBuffer.toString(), bundle, LetvHttpBaseParameter.TYPE_POST);
		return parameter;
	}

	@Override
	protected int getTotalRetryCount() {
		return 0;
	}

	@Override
	public LetvBaseBean parseData(String sourceData) throws Exception {
		LetvBaseBean letvData = null;
		DebugLog.log("jdoe", "HttpUserEmailRegisterRequest:" + "sourceData="+sourceData);
		TempParser handler = new TempParser();
		letvData = handler.initialParse(sourceData);
		return letvData;
	}

}
