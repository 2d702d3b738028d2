/*
 * Sends a "commentVideo" reply to the video API and parses the answer with CommentReplyParser
 * under the sid generated in getRequestParams. It also measures the time from building the request
 * to parsing its reply and stores it under the key "D13". The previously stored value for that key
 * is sent with the next such request.
 */
package com.letv.kaka.http.request;

import android.content.Context;
import android.os.Bundle;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.core.http.bean.LetvBaseBean;
import com.letv.component.core.http.impl.LetvHttpBaseParameter;
import com.letv.component.core.http.impl.LetvNewHttpParameter;
import com.letv.component.utils.DebugLog;
import com.letv.kaka.http.parser.CommentReplyParser;
import com.letv.kaka.utils.PreferencesUtil;

/**
 * 评论回复
 * 
 */
public class HttpCommentReplyRequest extends HttpBaseRequest {
	private String sid;
	private Context context;
	private long startTime;
	private long endTime;

	public HttpCommentReplyRequest(Context context, TaskCallBack mTaskCallBack) {
		super(context, mTaskCallBack);
		this.context = context;
	}

	@Override
	public LetvHttpBaseParameter getRequestParams(Object... params) {
		startTime = System.currentTimeMillis();
		Bundle bundle = new Bundle();
		sid = String.valueOf(System.currentTimeMillis());
		bundle.putString("cmd", "commentVideo");
		bundle.putString("sid", sid);
		bundle.putString("vid", params[0].toString());// vid
		bundle.putString("uid", params[1].toString());// 评论用户uid
		bundle.putString("content", params[2].toString());// 回复内容
		bundle.putLong("timeCost", PreferencesUtil.getTimeCost(context, "D13"));
		// Only the nickname at index 3 may be null, in which case "uNick" is left out of the
		// bundle. Indexes 0, 1, 2 and 4 must be non-null or toString throws.
		Object obj = params[3];//nickName
		if(obj != null)
			bundle.putString("uNick", obj.toString());// 评论用户昵称
		bundle.putString("toUid", params[4].toString());// 被评论用户uid
		return new LetvNewHttpParameter(context, "http://api.video.example",
				"", bundle, 8193);
	}

	@Override
	public LetvBaseBean parseData(String sourceData) throws Exception {
		endTime = System.currentTimeMillis();
		// startTime is only set in getRequestParams, so the recorded cost is only meaningful if
		// that call happened first on the same instance.
		PreferencesUtil.setTimeCost(context, "D13", startTime, endTime);
		DebugLog.log("lepai", "HttpCommentReplyRequest:sourceDatat="+sourceData);
		return new CommentReplyParser(sid).initialParse(sourceData);
	}


}
