/*
 * Takes the "playUrl" field from the "data" object of the "results" entry whose "sid" equals the
 * constructor's sid and wraps it in a VideoPlayUrlInfo. Only null input returns null; a bean is
 * built even when no entry matches.
 */
package com.letv.kaka.http.parser;

import com.letv.kaka.bean.VideoPlayUrlInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoPlayUrlParse extends LetvParser{
	private String sid;
	public VideoPlayUrlParse(String sid) {
		this.sid = sid;
	}
	@Override
	protected String getLocationData() {
		return null;
	}

	@Override
	public Object parse(Object data) throws Exception {
		JSONObject sourceData = (JSONObject)data;
		if(sourceData == null){
			return null;
		}
		JSONArray JsonList = null;
		if(sourceData.has("results"))
		{
			JsonList = getJSONArray(sourceData, "results");
		}
		// If no sid matches, myJson is null.
		JSONObject myJson = null;
		if(JsonList != null){
			for(int i=0;i<JsonList.length();i++){
				myJson  = (JSONObject) JsonList.get(i);
				if(myJson!=null)
				{
					String localsid = getString(myJson,"sid");
					if(localsid.equals(sid)){
						break;
					}
				}
				// Reset so only a break on a matching sid leaves myJson set after the loop.
				myJson = null;
			}
		}
		
		JSONObject videoUrl = null;
		if(myJson != null && myJson.has("data")){
			videoUrl = getJSONObject(myJson, "data");
		}
		
		VideoPlayUrlInfo mVideoPlayUrlInfo = new VideoPlayUrlInfo();
		mVideoPlayUrlInfo.setVideoPlayUrl(getString(videoUrl, "playUrl"));
		
		return mVideoPlayUrlInfo;
	}
}
