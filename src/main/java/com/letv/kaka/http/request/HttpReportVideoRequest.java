/*
 * Reports a video for a user, and parses the reply with VideoReportParser under the same sid that
 * was sent.
 */
package com.letv.kaka.http.request;

import android.content.Context;
import android.os.Bundle;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.core.http.bean.LetvBaseBean;
import com.letv.component.core.http.impl.LetvHttpBaseParameter;
import com.letv.component.core.http.impl.LetvNewHttpParameter;
import com.letv.component.utils.DebugLog;
import com.letv.kaka.http.parser.VideoReportParser;

public class HttpReportVideoRequest extends HttpBaseRequest {
	private Context context;
	private String sid;
	public HttpReportVideoRequest(Context context, TaskCallBack taskCallBack) {
		super(context, taskCallBack);
		this.context = context;
	}

	@Override
	public LetvHttpBaseParameter getRequestParams(Object... params) {
		Bundle bundle = new Bundle();
		sid = String.valueOf(System.currentTimeMillis());
		bundle.putString("cmd", "reportVideo");
		bundle.putString("sid", sid);
		// Here params[0] is the user id and params[1] the video id, the reverse of the like-status
		// and delete requests.
		bundle.putString("uid", params[0].toString());
        bundle.putString("vid", params[1].toString());
		return new LetvNewHttpParameter(context, "http://api.video.example", "", bundle, 8193);
	}

	@Override
	public LetvBaseBean parseData(String sourceData) throws Exception {
		DebugLog.log("lepai", "HttpReportVideoRequest:sourceDatat="+sourceData);
		VideoReportParser parser = new VideoReportParser(sid);
		return parser.initialParse(sourceData);
	}

}
