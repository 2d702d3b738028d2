/*
 * Asks the video API for a video's play count with the "playNum" command and parses the reply with
 * VideoPlayNumParser. The sid created in getRequestParams is reused in parseData, so the two calls
 * must happen in that order on one instance.
 */
package com.letv.kaka.http.request;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.core.http.bean.LetvBaseBean;
import com.letv.component.core.http.impl.LetvHttpBaseParameter;
import com.letv.component.core.http.impl.LetvNewHttpParameter;
import com.letv.component.utils.DebugLog;
import com.letv.kaka.http.parser.VideoPlayNumParser;

public class HttpGetVideoPlayNumRequest extends HttpBaseRequest {

	private final String TAG = "HttpGetVideoPlayNumRequest";
	private String sid;
	private Context context;
	
	
	public HttpGetVideoPlayNumRequest(Context context, TaskCallBack mTaskCallBack) {
		super(context, mTaskCallBack);
		this.context = context;
	}

	@Override
	public LetvHttpBaseParameter getRequestParams(Object... params) {
		// params[0] is read before the bundle is built, so a missing or null video id fails at
		// this log call.
		Log.i(TAG,params[0].toString());
		Bundle bundle = new Bundle();
		sid = String.valueOf(System.currentTimeMillis());
		bundle.putString("cmd", "playNum");
		bundle.putString("sid", sid);
		bundle.putString("vid", params[0].toString());//vid
		return new LetvNewHttpParameter(context, "http://api.video.example",
				"", bundle, 8193);
	}

	@Override
	public LetvBaseBean parseData(String sourceData) throws Exception {
		DebugLog.log("lepai", "HttpGetVideoPlayNumRequest:sourceDatat="+sourceData);
		// If getRequestParams was never called, sid is still null when passed to the parser.
		return new VideoPlayNumParser(sid).initialParse(sourceData);
	}

}
