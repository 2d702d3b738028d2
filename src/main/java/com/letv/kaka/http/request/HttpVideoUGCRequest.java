/*
 * Posts a UGC upload record to the upload host and times the round trip. getRequestParams stamps
 * startTime and adds the stored "D2" time cost to the bundle. parseData stamps endTime, saves the
 * pair under "D2" through PreferencesUtil, and reads aid and code from the first results entry.
 * getRequestParams must run before parseData, or startTime is still zero when the cost is stored.
 */
package com.letv.kaka.http.request;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.core.http.bean.LetvBaseBean;
import com.letv.component.core.http.impl.LetvHttpBaseParameter;
import com.letv.component.core.http.impl.LetvNewHttpParameter;
import com.letv.kaka.bean.UGCBean;
import com.letv.kaka.utils.PreferencesUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *  UGC 上传请求
 *
 */
public class HttpVideoUGCRequest extends HttpBaseRequest {
	
	/**
	 * Starts empty, and is replaced by the caller's bundle in the three-argument constructor.
	 */
	private Bundle bundle = new Bundle();
	
	public HttpVideoUGCRequest(Context context, TaskCallBack taskCallBack) {
		super(context, taskCallBack);
	
	}
	
	public HttpVideoUGCRequest(Context context, TaskCallBack taskCallBack, Bundle parems) {
		super(context, taskCallBack);
		bundle = parems;
	}

	@Override
	public LetvHttpBaseParameter getRequestParams(Object... params) {
		Log.i("upload", "doInbackground");
		//计时开始
		startTime = System.currentTimeMillis();
		// Writes into the caller's bundle, or into an empty one with the two-argument constructor.
		bundle.putLong("timeCost", PreferencesUtil.getTimeCost(context, "D2"));
		LetvNewHttpParameter letvHttpParameter = new LetvNewHttpParameter(context, "http://api.upload.example", "", bundle, 8193);
		return letvHttpParameter;
		
	}

	@Override
	public LetvBaseBean parseData(String result) throws Exception {
		Log.i("upload","ugc_task_response:" + result);
		endTime = System.currentTimeMillis();
		//计时结束
		//向sp中存储数据
		PreferencesUtil.setTimeCost(context, "D2", startTime, endTime);
		//解析数据
		UGCBean bean = null;
		// An empty or null reply yields a null bean; a reply with no "results" key yields an empty
		// UGCBean.
		if (TextUtils.isEmpty(result)) {
		} else {
			JSONObject response = new JSONObject(result);
			bean = new UGCBean();
			if (response.has("results")) {
				JSONArray resultArray = response.getJSONArray("results");
				// Only the first element is read. An empty array makes get(0) throw JSONException,
				// which leaves through parseData's throws clause.
				JSONObject dataObject = ((JSONObject) resultArray.get(0)).getJSONObject("data");
				bean.aid = dataObject.optString("aid");
				bean.code = dataObject.optString("code");
			}
		}
		
		return bean;
	}
	
	/**
	 * Written by getRequestParams and parseData respectively on the same instance, and kept
	 * between calls.
	 */
	private long startTime;
	private long endTime;

}
