/*
 * Requests one page of a user's videos, 20 at a time, records the round-trip time under key "D6",
 * and parses the reply with MyVideoParser keyed by the sid sent. getRequestParams sets the
 * startTime and sid that parseData reads, so it must run first.
 */
package com.letv.kaka.http.request;

import android.content.Context;
import android.os.Bundle;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.core.http.bean.LetvBaseBean;
import com.letv.component.core.http.impl.LetvHttpBaseParameter;
import com.letv.component.core.http.impl.LetvNewHttpParameter;
import com.letv.component.utils.DebugLog;
import com.letv.kaka.http.parser.MyVideoParser;
import com.letv.kaka.utils.PreferencesUtil;

public class HttpMyVideoRequest extends HttpBaseRequest {
	private String sid;
	private long startTime;
	private long endTime;
	private Context context;

	public HttpMyVideoRequest(Context context, TaskCallBack taskCallBack) {
		super(context, taskCallBack);
		this.context = context;
	}

	@Override
	public LetvHttpBaseParameter getRequestParams(Object... params) {
		startTime = System.currentTimeMillis();
		Bundle bundle = new Bundle();
		// sid and startTime come from separate clock reads and need not be equal.
		sid = String.valueOf(System.currentTimeMillis());
		bundle.putString("cmd", "myVideos");
		bundle.putString("sid", sid);
		// The parameter order differs from the bundle order: params[0] is uid, params[1] is start
		// and params[2] is sendVideo. Example: ("42", 0, 1) sends uid "42", start "0" and
		// sendVideo "1".
		bundle.putString("start", params[1].toString());
		bundle.putString("sendVideo", params[2].toString());
		bundle.putString("limit", "20");
		bundle.putString("uid", params[0].toString());
		bundle.putLong("timeCost", PreferencesUtil.getTimeCost(context, "D6"));
		DebugLog.log("lepai", "HttpMyVideoRequest:url=http://api.video.example, params="+bundle.toString());
		return new LetvNewHttpParameter(context, "http://api.video.example", "", bundle, 8193);
	}

	@Override
	public LetvBaseBean parseData(String sourceData) throws Exception {
		endTime = System.currentTimeMillis();
		PreferencesUtil.setTimeCost(context, "D6", startTime, endTime);
		DebugLog.log("lepai", "HttpMyVideoRequest:sourceData="+sourceData);
		MyVideoParser parser = new MyVideoParser(sid);
		return parser.initialParse(sourceData);
	}

}
