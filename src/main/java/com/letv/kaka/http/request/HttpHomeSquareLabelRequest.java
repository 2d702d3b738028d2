/*
 * Builds the hot-tag request with sid "squarelabel" and times it under key "D7". Each reply whose
 * matching entry reports result 200 is saved to the "squarelabel" file, and then
 * HomeSquareLabelParser parses it. getRequestParams must run first, because it sets the sid and
 * startTime that parseData and isNeedCache use.
 */
package com.letv.kaka.http.request;

import android.content.Context;
import android.os.Bundle;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.core.http.bean.LetvBaseBean;
import com.letv.component.core.http.impl.LetvHttpBaseParameter;
import com.letv.component.core.http.impl.LetvNewHttpParameter;
import com.letv.component.utils.DebugLog;
import com.letv.kaka.http.parser.HomeSquareLabelParser;
import com.letv.kaka.utils.FileUtil;
import com.letv.kaka.utils.PreferencesUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpHomeSquareLabelRequest extends HttpBaseRequest {

	private String sid;
	private long startTime;
	private long endTime;
	private Context context;

	public HttpHomeSquareLabelRequest(Context context, TaskCallBack taskCallBack) {
		super(context, taskCallBack);
		this.context = context;
	}

	@Override
	public LetvHttpBaseParameter getRequestParams(Object... params) {
		startTime = System.currentTimeMillis();
		Bundle bundle = new Bundle();
		sid = "squarelabel";
		bundle.putString("cmd", "hottag");
		bundle.putString("sid", sid);
		// params[0] must be numeric text, or Integer.valueOf throws NumberFormatException. A value
		// of -1 leaves limit out of the request entirely. Example: 10 sends limit "10", while -1
		// sends no limit key.
		if(Integer.valueOf(params[0].toString())!=-1){
			bundle.putString("limit", params[0].toString());
		}
		bundle.putLong("timeCost", PreferencesUtil.getTimeCost(context, "D7"));
		DebugLog.log("lepai", "HttpHomeSquareLabelRequest:url=http://api.video.example, params="+bundle.toString());
		return new LetvNewHttpParameter(context, "http://api.video.example", "", bundle, 8193);
	}

	@Override
	protected int getTotalRetryCount() {
		return 0;
	}
	@Override
	public LetvBaseBean parseData(String sourceData) throws Exception {
		DebugLog.log("lepai", "HttpHomeSquareLabelRequest:sourceDatat="+sourceData);
		endTime = System.currentTimeMillis();
		PreferencesUtil.setTimeCost(context, "D7", startTime, endTime);
		// There is no page check here, so every qualifying reply overwrites the "squarelabel"
		// file.
		if (sourceData != null&&isNeedCache(sourceData)) {
			FileUtil.newFile(context.getFilesDir().getAbsolutePath(), "squarelabel", sourceData);
		}
		HomeSquareLabelParser parser = new HomeSquareLabelParser(sid);
		return parser.initialParse(sourceData);
	}
	 /**
     * 缓存不处理错误请求
     */
    public boolean isNeedCache(String sourceData) {
        // Unlike the recommendation and talk requests, this check needs only the sid match and
        // result 200, with no data.count test. A successful reply with an empty list is therefore
        // still cached. Any JSON error is caught and gives false.
        boolean isCache = false;
        try {
            JSONObject json = new JSONObject(sourceData);
            JSONArray results = null;
            JSONObject resultJson = null;
            if (json.has("results")) {
            	results = json.getJSONArray("results");
            }
            // If no entry's sid matches, resultJson is null.
            if (results != null) {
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
            	isCache=true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isCache;
    }
}
