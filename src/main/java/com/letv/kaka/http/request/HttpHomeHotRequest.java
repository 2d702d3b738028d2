/*
 * Loads the home page's hot video list with the "hot" command in pages of 30 from a start value,
 * and parses it with HomeHotParser. When the first page comes back with a successful result that
 * holds items, the raw text is written to a "hot" file in the app files directory. The round-trip
 * time is recorded under "D4", and getTotalRetryCount returns zero.
 */
package com.letv.kaka.http.request;

import android.content.Context;
import android.os.Bundle;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.core.http.bean.LetvBaseBean;
import com.letv.component.core.http.impl.LetvHttpBaseParameter;
import com.letv.component.core.http.impl.LetvNewHttpParameter;
import com.letv.component.utils.DebugLog;
import com.letv.kaka.http.parser.HomeHotParser;
import com.letv.kaka.utils.FileUtil;
import com.letv.kaka.utils.PreferencesUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpHomeHotRequest extends HttpBaseRequest {
	
	private long startTime;
	private long endTime;

	private String sid;
	
	private Context context;
	
	private int pageNum;
	
	public HttpHomeHotRequest(Context context, TaskCallBack mTaskCallBack) {
		super(context, mTaskCallBack);
		this.context = context;
	}

	@Override
	public LetvHttpBaseParameter getRequestParams(Object... params) {
		
		startTime = System.currentTimeMillis();
		Bundle bundle = new Bundle();
		// The sid is the fixed string "hot", which isNeedCache also uses to pick this call's entry
		// out of the results array.
		sid = "hot"; 
	    // params[0] must be an Integer because of this cast. It is both the start value sent to
	    // the server and the page number checked before caching.
	    pageNum =(Integer) params[0];
		bundle.putString("cmd", "hot");
		bundle.putString("sid", sid);
		bundle.putString("start", params[0].toString());//start
		// params[1] must be non-null, since its toString value is sent as lastRequestTime.
		bundle.putString("lastRequestTime", params[1].toString());//lastRequestTime
		bundle.putString("limit", "30");//limit
		bundle.putLong("timeCost", PreferencesUtil.getTimeCost(context, "D4"));
		DebugLog.log("lepai", "HttpHomeHotRequest:url=http://api.video.example, params="+bundle.toString());
		return new LetvNewHttpParameter(context, "http://api.video.example",
				"",bundle, 8193);
	}

	@Override
	public LetvBaseBean parseData(String sourceData) throws Exception {
		DebugLog.log("lepai", "HttpHomeHotRequest:sourceDatat="+sourceData);
		endTime = System.currentTimeMillis();
		PreferencesUtil.setTimeCost(context, "D4", startTime, endTime);
		if (sourceData != null) {
			// Only page 1 is cached. For example, start 1 with count 30 writes the file, while
			// start 2, or start 1 with count 0, leaves the old file as it was.
			if (this.isNeedCache(sourceData) && pageNum == 1) {
				FileUtil.newFile(context.getFilesDir().getAbsolutePath(),"hot", sourceData);
			}
		}
		return new HomeHotParser(sid).initialParse(sourceData);
	}
	
	@Override
	protected int getTotalRetryCount() {
		return 0;
	}
	
	// 仅当返回结果为200且count不为0时才缓存
	public boolean isNeedCache(String data){
		
		boolean isCache = false;
		try {
			JSONObject jsonObject = new JSONObject(data);
			JSONArray jsonResult = null;
			if(jsonObject.has("results")){
				jsonResult = jsonObject.getJSONArray("results");
			}
			JSONObject result2Json = null ;
			if(jsonResult != null){
				for(int i = 0; i<jsonResult.length();i++){

					result2Json = (JSONObject) jsonResult.get(i);
					if(result2Json != null){
						// getString throws if an element lacks "sid", which ends the whole search
						// through the catch below with false.
						if(result2Json.getString("sid").equals(sid)){
							break;
						}	
					}
					// Resetting on every miss means result2Json is non-null after the loop only
					// when a match broke out early. With no match it ends null and nothing is
					// cached.
					result2Json = null;
				}
			}
			
			JSONObject ret = null;
			if(result2Json != null){
				if(result2Json.has("result")){
					int result = result2Json.getInt("result");
					// A result other than 200, or a data object without "count", leaves isCache
					// false, so failed or partial replies never overwrite the stored page.
					if(result == 200){
						if (result2Json != null) {
							if (result2Json.has("data")) {
								ret = result2Json.getJSONObject("data");
							}
						}
						if(ret != null){
							if(ret.has("count")){
								int count = ret.getInt("count");
								if(count != 0){
									isCache = true;
								}
							}
						}
					}
				}
		    }	
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return isCache;
		
	}

}
