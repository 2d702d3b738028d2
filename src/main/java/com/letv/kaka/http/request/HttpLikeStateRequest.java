/*
 * Asks the server for one video's like status for one user, and parses the reply with
 * LikeStateParser under the same sid that was sent.
 */
package com.letv.kaka.http.request;

import android.content.Context;
import android.os.Bundle;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.core.http.bean.LetvBaseBean;
import com.letv.component.core.http.impl.LetvHttpBaseParameter;
import com.letv.component.core.http.impl.LetvNewHttpParameter;
import com.letv.component.utils.DebugLog;
import com.letv.kaka.http.parser.LikeStateParser;

public class HttpLikeStateRequest extends HttpBaseRequest {

	private String sid;
	private Context context;
	public HttpLikeStateRequest(Context context, TaskCallBack taskCallBack) {
		super(context, taskCallBack);
		this.context = context;
	}

	@Override
	public LetvHttpBaseParameter getRequestParams(Object... params) {
		Bundle bundle = new Bundle();
		// Each call makes a fresh sid from the current time. parseData uses the latest one, so
		// calls on one instance must alternate between building a request and parsing its reply.
		sid = String.valueOf(System.currentTimeMillis());
		bundle.putString("cmd", "likeStatus");
		bundle.putString("sid", sid);
		// params[0] is the video id and params[1] the user id; both must be non-null.
		bundle.putString("vid", params[0].toString());
		bundle.putString("uid", params[1].toString());
		return new LetvNewHttpParameter(context, "http://api.video.example", "", bundle, 8193);
	}

	@Override
	public LetvBaseBean parseData(String sourceData) throws Exception {
		DebugLog.log("lepai", "HttpLikeStateRequest:sourceDatat="+sourceData);
		LikeStateParser parser = new LikeStateParser(sid);
		return parser.initialParse(sourceData);
	}
}
