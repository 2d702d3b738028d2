/*
 * Sends a caller-built parameter bundle with an added timeCost entry and records the round-trip
 * time under key "D3". The reply is only logged, and parseData returns null.
 */
package com.letv.kaka.http.request;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.core.http.bean.LetvBaseBean;
import com.letv.component.core.http.impl.LetvHttpBaseParameter;
import com.letv.component.core.http.impl.LetvNewHttpParameter;
import com.letv.kaka.utils.PreferencesUtil;

public class HttpImageCompressRequest extends HttpBaseRequest {
	private long startTime;
	private long endTime;
    /**
     * This field is set only by the three-argument constructor. getRequestParams adds to it, so it
     * must hold a Bundle before a request is built.
     */
    private Bundle bundle;
	public HttpImageCompressRequest(Context context, TaskCallBack taskCallBack) {
		super(context, taskCallBack);
	}

	public HttpImageCompressRequest(Context context, TaskCallBack taskCallBack, Bundle bundle) {
		super(context, taskCallBack);
		this.bundle = bundle;
	}

	@Override
	public LetvHttpBaseParameter getRequestParams(Object... params) {
		startTime = System.currentTimeMillis();
		// This puts timeCost into the caller's own Bundle object, so the caller sees the added
		// entry.
		bundle.putLong("timeCost", PreferencesUtil.getTimeCost(context, "D3"));
		return new LetvNewHttpParameter(context, "http://api.video.example", "", bundle, 8193);
	}

	@Override
	public LetvBaseBean parseData(String sourceData) throws Exception {
		Log.i("newLoad","image compress=="+sourceData);		
		endTime = System.currentTimeMillis();
		PreferencesUtil.setTimeCost(context, "D3", startTime, endTime);
		// Callers receive no bean, whatever the server replied.
		return null;
	}
	  

}
