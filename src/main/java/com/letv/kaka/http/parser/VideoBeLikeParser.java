/*
 * Finds the "results" entry whose "sid" equals the constructor's sid and stores that entry's
 * "data", read as a string, as the like state of a VideoBeLikeInfo. Only null input gives null;
 * with no match or no "data" an empty bean comes back.
 */
package com.letv.kaka.http.parser;

import com.letv.kaka.bean.VideoBeLikeInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoBeLikeParser extends LetvParser{
	private String sid;
	public VideoBeLikeParser(String sid) {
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
		// If nothing matches, myJson is null.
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
				// Reset so that after the loop myJson is set only when break fired on a match.
				myJson = null;
			}
		}
		
		VideoBeLikeInfo videoBeLikeInfo = new VideoBeLikeInfo();
		if(myJson != null && myJson.has("data")){
			videoBeLikeInfo.setLikeState(getString(myJson, "data"));
		}
		
		return videoBeLikeInfo;
	}
}
