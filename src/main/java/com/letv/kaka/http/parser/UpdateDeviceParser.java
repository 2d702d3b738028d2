/*
 * Turns a batched JSON response into an UpdateDeviceTokenInfo: it scans the "results" array for
 * the entry whose "sid" equals the sid given at construction and copies that entry's "data" object
 * into the bean. Null comes back only for null input; with no "results", no matching entry or no
 * "data", an empty bean comes back.
 */
package com.letv.kaka.http.parser;

import com.letv.kaka.bean.UpdateDeviceTokenInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateDeviceParser extends LetvParser{
	private String sid;
	public UpdateDeviceParser(String sid) {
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
		// If no entry's "sid" matches, the loop ends with myJson null.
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
				// Clearing on every non-matching pass means only a break leaves myJson set, so a
				// non-matching last entry is never used.
				myJson = null;
			}
		}
		
		UpdateDeviceTokenInfo updateDeviceTokenInfo = new UpdateDeviceTokenInfo();
		if(myJson != null && myJson.has("data")){
			updateDeviceTokenInfo.setData(myJson.getJSONObject("data"));
		}
		
		return updateDeviceTokenInfo;
	}
}
