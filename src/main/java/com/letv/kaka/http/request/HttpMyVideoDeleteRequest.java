/*
 * Asks the server to remove one video for a user, and parses the reply with CommentDeleteParser
 * using the same time-based sid that was sent.
 */
package com.letv.kaka.http.request;

import android.content.Context;
import android.os.Bundle;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.core.http.bean.LetvBaseBean;
import com.letv.component.core.http.impl.LetvHttpBaseParameter;
import com.letv.component.core.http.impl.LetvNewHttpParameter;
import com.letv.component.utils.DebugLog;
import com.letv.kaka.http.parser.CommentDeleteParser;

public class HttpMyVideoDeleteRequest extends HttpBaseRequest {
	private Context context;
	private String sid;
	public HttpMyVideoDeleteRequest(Context context, TaskCallBack taskCallBack) {
		super(context, taskCallBack);
		this.context=context;
	}

	@Override
	public LetvHttpBaseParameter getRequestParams(Object... params) {
		Bundle bundle = new Bundle();
		// The sid is regenerated on each call and read again in parseData, so each
		// getRequestParams must come before its own parseData.
		sid = String.valueOf(System.currentTimeMillis());
		bundle.putString("cmd", "removeVideo");
		bundle.putString("sid", sid);
		// params[0] is the video id and params[1] the user id. A null in either throws
		// NullPointerException from toString.
		bundle.putString("vid", params[0].toString());
        bundle.putString("uid", params[1].toString());
        DebugLog.log("lepai", "HttpMyVideoDeleteRequest:url=http://api.video.example, params="+bundle.toString());
		return new LetvNewHttpParameter(context, "http://api.video.example", "", bundle, 8193);
	}

	@Override
	public LetvBaseBean parseData(String sourceData) throws Exception {
		DebugLog.log("lepai", "HttpMyVideodeleteRequest:sourceData="+sourceData);
		CommentDeleteParser parser = new CommentDeleteParser(sid);
		return parser.initialParse(sourceData);
	}

}
