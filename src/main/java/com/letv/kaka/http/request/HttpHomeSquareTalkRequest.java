/*
 * Builds the square talk request with sid "squaretalk" and the caller's lastRequestTime, and times
 * it under key "D10". The raw reply is cached to the "squaretalk" file when the matching entry has
 * result 200 and a non-zero data.count, and HomeSquareTalkParser then parses it. getRequestParams
 * must run before parseData, which relies on its sid and startTime.
 */
package com.letv.kaka.http.request;

import android.content.Context;
import android.os.Bundle;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.core.http.bean.LetvBaseBean;
import com.letv.component.core.http.impl.LetvHttpBaseParameter;
import com.letv.component.core.http.impl.LetvNewHttpParameter;
import com.letv.component.utils.DebugLog;
import com.letv.kaka.http.parser.HomeSquareTalkParser;
import com.letv.kaka.utils.FileUtil;
import com.letv.kaka.utils.PreferencesUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpHomeSquareTalkRequest extends HttpBaseRequest {

	private String sid;
	private long startTime;
	private long endTime;
	private Context context;

	public HttpHomeSquareTalkRequest(Context context, TaskCallBack taskCallBack) {
		super(context, taskCallBack);
		this.context = context;
	}

	@Override
	public LetvHttpBaseParameter getRequestParams(Object... params) {
		startTime = System.currentTimeMillis();
		Bundle bundle = new Bundle();
		sid = "squaretalk";
		bundle.putString("cmd", "square");
		bundle.putString("sid", sid);
		// params[0] must be non-null, because it is sent as text through toString.
		bundle.putString("lastRequestTime", params[0].toString());
		bundle.putLong("timeCost", PreferencesUtil.getTimeCost(context, "D10"));
		DebugLog.log("lepai", "HttpHomeSquareTalkRequest:url=http://api.video.example, params="+bundle.toString());
		return new LetvNewHttpParameter(context, "http://api.video.example", "", bundle, 8193);
	}

	@Override
	protected int getTotalRetryCount() {
		return 0;
	}
	@Override
	public LetvBaseBean parseData(String sourceData) throws Exception {
		// endTime is taken before logging, so the log call is not counted in the stored time.
		endTime = System.currentTimeMillis();
		PreferencesUtil.setTimeCost(context, "D10", startTime, endTime);
		DebugLog.log("lepai", "HttpHomeSquareTalkRequest:sourceDatat="+sourceData);
		// This request has no page number, so every qualifying reply replaces the cached file.
		if (sourceData != null&&isNeedCache(sourceData)) {
			FileUtil.newFile(context.getFilesDir().getAbsolutePath(), "squaretalk", sourceData);
		}
		HomeSquareTalkParser parser = new HomeSquareTalkParser(sid);
		return parser.initialParse(sourceData);
	}
	 /**
     * 缓存不处理错误请求
     */
    public boolean isNeedCache(String sourceData) {
        // Example: a matching entry with result 200 and data {"count":3} returns true. The same
        // entry with count 0, without data, or with result 500 returns false, as does any reply
        // that fails to parse.
        boolean isCache = false;
        try {
            JSONObject json = new JSONObject(sourceData);
            JSONArray results = null;
            JSONObject resultJson = null;
            if (json.has("results")) {
            	results = json.getJSONArray("results");
            }
            if (results != null) {
                // If no entry's sid matches, resultJson is null.
                for (int i = 0; i < results.length(); i++) {
                	resultJson = (JSONObject) results
                            .get(i);
                    if (resultJson != null
                            && resultJson.getString("sid").equals(sid)) {
                        break;
                    }
                    resultJson = null;
                }
            }
            if (resultJson != null && resultJson.has("result") && resultJson.getInt("result") == 200) {
                JSONObject data = null;
                if (resultJson != null
                        && resultJson.has("data")) {
                    data = resultJson.getJSONObject("data");
                }
                if (data != null && data.has("count")) {
                	int count=data.getInt("count");
                	if (count!=0) {
						isCache = true;
					}
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isCache;
    }
}
