/*
 * Reads the play count from the "data" object of the "results" entry whose "sid" equals the
 * constructor's sid into a VideoPlayNumInfo. Null input, no matching entry or no "data" all give
 * null.
 */
package com.letv.kaka.http.parser;

import com.letv.kaka.bean.VideoPlayNumInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoPlayNumParser extends LetvParser{
	private String sid;
	public VideoPlayNumParser(String sid) {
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
		// With no sid match, myJson is null.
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
				myJson = null;
			}
		}
		
		JSONObject playNum = null;
		if(myJson != null && myJson.has("data")){
			playNum = getJSONObject(myJson, "data");
		}
		if(playNum == null){
			return null;
		}
		
		VideoPlayNumInfo videoPlayNumInfo = new VideoPlayNumInfo();
		// JSONObject.getInt throws JSONException when "playNum" is absent or not numeric, so that
		// case fails rather than returning null.
		videoPlayNumInfo.setPlayNum(playNum.getInt("playNum"));
		
		return videoPlayNumInfo;
	}
}
