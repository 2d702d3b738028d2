/*
 * Requests one video's details by its id with the "getVideoInfoByVid" command and parses the reply
 * with VideoDetailByVidParser.
 */
package com.letv.kaka.http.request;

import android.content.Context;
import android.os.Bundle;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.core.http.bean.LetvBaseBean;
import com.letv.component.core.http.impl.LetvHttpBaseParameter;
import com.letv.component.core.http.impl.LetvNewHttpParameter;
import com.letv.component.utils.DebugLog;
import com.letv.kaka.http.parser.VideoDetailByVidParser;

public class HttpGetVideoInfoByVid extends HttpBaseRequest {

	private String sid;
	private Context context;

	
	public HttpGetVideoInfoByVid(Context context, TaskCallBack mTaskCallBack) {
		super(context, mTaskCallBack);
		this.context = context;
	}

	@Override
	public LetvHttpBaseParameter getRequestParams(Object... params) {
		Bundle bundle = new Bundle();
		// The sid is the current time in milliseconds, stored on the instance so parseData can
		// give the parser the same value. Two requests built in the same millisecond would get the
		// same sid.
		sid = String.valueOf(System.currentTimeMillis());
		bundle.putString("cmd", "getVideoInfoByVid");
		bundle.putString("sid", sid);
		// params[0] must be a non-null video id, or toString throws before the parameter object
		// exists.
		bundle.putString("vid", params[0].toString());//vid
		return new LetvNewHttpParameter(context, "http://api.video.example",
				"", bundle, 8193);
	}

	@Override
	public LetvBaseBean parseData(String sourceData) throws Exception {
		DebugLog.log("lepai", "HttpGetVideoInfoByVid:sourceDatat="+sourceData);
		
		return new VideoDetailByVidParser(sid).initialParse(sourceData);
	}

}
