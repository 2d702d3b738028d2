/*
 * Builds the home recommendation request, times it, saves the first page's raw reply to disk when
 * the reply reports success with a non-zero count, and parses the reply with HomeRecommendParser.
 * getRequestParams must run before parseData on the same instance, because it sets startTime, sid
 * and pageNum, which parseData and isNeedCache read. parseData saves the timing under key "D5",
 * and getRequestParams reads that key into timeCost.
 */
package com.letv.kaka.http.request;

import android.content.Context;
import android.os.Bundle;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.core.http.bean.LetvBaseBean;
import com.letv.component.core.http.impl.LetvHttpBaseParameter;
import com.letv.component.core.http.impl.LetvNewHttpParameter;
import com.letv.component.utils.DebugLog;
import com.letv.kaka.http.parser.HomeRecommendParser;
import com.letv.kaka.utils.FileUtil;
import com.letv.kaka.utils.PreferencesUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpHomeRecommendRequest extends HttpBaseRequest {
	private String sid;
	private int pageNum;
	private long startTime;
	private long endTime;
	private Context context;

	public HttpHomeRecommendRequest(Context context, TaskCallBack taskCallBack) {
		super(context, taskCallBack);
		this.context = context;
	}

	@Override
	public LetvHttpBaseParameter getRequestParams(Object... params) {
		startTime = System.currentTimeMillis();
		Bundle bundle = new Bundle();
		sid = "recommend";
		// params[0] must be an Integer, because it is cast here and also sent as start. params[1]
		// must be non-null, because toString is called on it. Example: params (2, "0") sends start
		// "2" and lastRequestTime "0", and sets pageNum to 2.
		pageNum = (Integer) params[0];
		bundle.putString("cmd", "recommend");
		bundle.putString("sid", sid);
		bundle.putString("start", params[0].toString());
		bundle.putString("lastRequestTime", params[1].toString());
		bundle.putString("limit", "30");
		bundle.putLong("timeCost", PreferencesUtil.getTimeCost(context, "D5"));
		DebugLog.log("lepai", "HttpHomeRecommendRequest:url=http://203.0.113.10:8001/api, params="+bundle.toString());
		return new LetvNewHttpParameter(context, "http://api.video.example", "", bundle, 8193);
	}

	@Override
	protected int getTotalRetryCount() {
		return 0;
	}
	

	@Override
	public LetvBaseBean parseData(String sourceData) throws Exception {
		DebugLog.log("lepai", "HttpHomeRecommendRequest:sourceDatat="+sourceData);
		endTime = System.currentTimeMillis();
		PreferencesUtil.setTimeCost(context, "D5", startTime, endTime);
		// Only page 1 is written, so later pages never overwrite the "recommend" file.
		if (sourceData != null&&isNeedCache(sourceData)) {
			if (pageNum == 1) {
				FileUtil.newFile(context.getFilesDir().getAbsolutePath(), "recommend", sourceData);
			}
		}
		// Parsing runs whether or not the reply was cached, so failed or empty replies still reach
		// the parser with the sid that was sent.
		HomeRecommendParser parser = new HomeRecommendParser(sid);
		return parser.initialParse(sourceData);
	}
	 /**
     * 缓存不处理错误请求
     */
    public boolean isNeedCache(String sourceData) {
        // Returns true only when a results entry has this sid, result 200 and a non-zero
        // data.count. A JSON error is caught and gives false. Such errors include malformed text,
        // a non-object element, or an entry without sid, which ends the scan even if a later entry
        // would match. Example: a matching entry with {"count":0} gives false, and {"count":5}
        // gives true.
        boolean isCache = false;
        try {
            JSONObject json = new JSONObject(sourceData);
            JSONArray results = null;
            JSONObject resultJson = null;
            if (json.has("results")) {
            	results = json.getJSONArray("results");
            }
            // Looks for the entry whose sid matches this request. If none matches, resultJson is
            // null.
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
