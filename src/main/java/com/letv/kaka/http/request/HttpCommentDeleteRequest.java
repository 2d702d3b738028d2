/*
 * Builds a "removeComment" call to the video API and parses its reply with CommentDeleteParser.
 * getRequestParams must run before parseData, because it stores the sid that is later handed to
 * the parser.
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

/**
 * 评论删除
 * 
 */
public class HttpCommentDeleteRequest extends HttpBaseRequest {
	private String sid;
	private Context context;


	public HttpCommentDeleteRequest(Context context, TaskCallBack mTaskCallBack) {
		super(context, mTaskCallBack);
		this.context = context;
	}

	@Override
	public LetvHttpBaseParameter getRequestParams(Object... params) {

		Bundle bundle = new Bundle();
		// The sid is the current time in milliseconds, kept on the instance so that parseData
		// passes the same value on.
		sid = String.valueOf(System.currentTimeMillis());
		bundle.putString("cmd", "removeComment");
		bundle.putString("sid", sid);
		// params must hold the comment id at index 0 and the user id at index 1. A shorter array
		// or a null element throws before any parameter object is built.
		bundle.putString("cid", params[0].toString());
		bundle.putString("uid", params[1].toString());
		
		
		return new LetvNewHttpParameter(context, "http://api.video.example",
				"", bundle, 8193);
	}

	@Override
	public LetvBaseBean parseData(String sourceData) throws Exception {
		DebugLog.log("lepai", "HttpCommentDeleteRequest:sourceDatat="+sourceData);
		return new CommentDeleteParser(sid).initialParse(sourceData);
	}


}
