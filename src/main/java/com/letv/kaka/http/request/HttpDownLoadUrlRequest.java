/*
 * Asks the app API for a version download address. It uses LetvHttpParameter with a path built
 * from "version/down" plus the shared public parameters, and parses the reply with
 * DownloadUrlParser.
 */
package com.letv.kaka.http.request;

import android.content.Context;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.core.http.bean.LetvBaseBean;
import com.letv.component.core.http.impl.LetvHttpBaseParameter;
import com.letv.component.core.http.impl.LetvHttpParameter;
import com.letv.kaka.http.parser.DownloadUrlParser;
import com.letv.kaka.utils.Tools;

public class HttpDownLoadUrlRequest extends HttpBaseRequest {

	public HttpDownLoadUrlRequest(Context context, TaskCallBack mTaskCallBack) {
		super(context, mTaskCallBack);
	}
	
	@Override
	public LetvHttpBaseParameter getRequestParams(Object... params) {
		StringBuffer sb = new StringBuffer();
		sb.append("version/down");
		// context is not declared in this class, so this reads the field reachable from the
		// superclass chain rather than a local copy.
		sb.append(Tools.getPublicParameter(context));
		return new LetvHttpParameter("http://api.app.example/index.php?r=",sb.toString(),null,8194);
	}

	@Override
	public LetvBaseBean parseData(String sourceData) throws Exception {
		return new DownloadUrlParser().initialParse(sourceData);
	}
}
