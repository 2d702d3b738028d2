/*
 * Lists cloud videos page by page from the short-clip endpoint. The route "video/cloud" plus the
 * public query string from Tools is appended to the base URL, and page and all travel as Bundle
 * strings. VideoCloudListParser turns the reply into the result bean, and both timeout hooks
 * return 20000.
 */
package com.letv.kaka.http.request;

import android.content.Context;
import android.os.Bundle;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.core.http.bean.LetvBaseBean;
import com.letv.component.core.http.impl.LetvHttpBaseParameter;
import com.letv.component.core.http.impl.LetvHttpParameter;
import com.letv.component.utils.DebugLog;
import com.letv.kaka.http.parser.VideoCloudListParser;
import com.letv.kaka.utils.Tools;

public class HttpVideoCloudRequest extends HttpBaseRequest {

	public HttpVideoCloudRequest(Context context, TaskCallBack taskCallBack) {
		super(context, taskCallBack);
	}

	@Override
	public LetvHttpBaseParameter getRequestParams(Object... args) {
		String params = "video/cloud" + Tools.getPublicParameter(context);
		// String.valueOf turns a null argument into the text "null" rather than throwing, so a
		// missing page or all flag is sent as that literal.
		String page = String.valueOf(args[0]);
		String all = String.valueOf(args[1]);
		Bundle mParams = new Bundle();
		mParams.putString("page", page);
		mParams.putString("all", all);
		DebugLog.log("lepai", "HttpVideoCloudRequest:url=http://api.short-clip.example/index.php?r=" + params + ", params=" + mParams.toString());
		return new LetvHttpParameter("http://api.short-clip.example/index.php?r=", params, mParams, 8193);
	}

	@Override
	public LetvBaseBean parseData(String sourceData) throws Exception {
		DebugLog.log("lepai", "HttpVideoCloudRequest:sourceDatat=" + sourceData);
		return new VideoCloudListParser().initialParse(sourceData);
	}

	@Override
	protected int getReadTimeOut() {
		return 20000;
	}

	@Override
	protected int getConnectTimeOut() {
		return 20000;
	}

}
