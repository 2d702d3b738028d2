/*
 * Fetches a play address for a video through the "toplay" command, sending the video id and play
 * type from params, and parses the reply with VideoPlayUrlParse using the sid set when the request
 * was built. The round-trip time from getRequestParams to parseData is saved under "D15", and the
 * prior saved value travels with each call.
 */
package com.letv.kaka.http.request;

import android.content.Context;
import android.os.Bundle;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.core.http.bean.LetvBaseBean;
import com.letv.component.core.http.impl.LetvHttpBaseParameter;
import com.letv.component.core.http.impl.LetvNewHttpParameter;
import com.letv.component.utils.DebugLog;
import com.letv.kaka.http.parser.VideoPlayUrlParse;
import com.letv.kaka.utils.PreferencesUtil;

public class HttpGetPlayUrlRequest extends HttpBaseRequest {

	private final String TAG = "HttpGetPlayUrlRequest";
	private String sid;
	private Context context;
	private long startTime;
	private long endTime;
	
	
	public HttpGetPlayUrlRequest(Context context, TaskCallBack mTaskCallBack) {
		super(context, mTaskCallBack);
		this.context = context;
	}

	@Override
	public LetvHttpBaseParameter getRequestParams(Object... params) {
		startTime = System.currentTimeMillis();
		Bundle bundle = new Bundle();
		sid = String.valueOf(System.currentTimeMillis());
		bundle.putString("cmd", "toplay");
		bundle.putString("sid", sid);
		// params[0] and params[1] must both be non-null, since each is turned into a string with
		// toString.
		bundle.putString("vid", params[0].toString());// video_id
		bundle.putString("playType", params[1].toString());
		// tss is always sent as "ios", whatever platform the app is running on.
		bundle.putString("tss", "ios");
		bundle.putLong("timeCost", PreferencesUtil.getTimeCost(context, "D15"));
		// The full bundle, including the video id and sid, is written to the debug log.
		DebugLog.log(TAG, "HttpGetPlayUrlRequest:url=http://api.video.example, params="+bundle.toString());
		
		return new LetvNewHttpParameter(context, "http://api.video.example",
				"",bundle, 8193);
	}

	@Override
	public LetvBaseBean parseData(String sourceData) throws Exception {
		endTime = System.currentTimeMillis();
		PreferencesUtil.setTimeCost(context, "D15", startTime, endTime);
		DebugLog.log("lepai", "HttpGetPlayUrlRequest:sourceDatat="+sourceData);
		return new VideoPlayUrlParse(sid).initialParse(sourceData);
	}

}
