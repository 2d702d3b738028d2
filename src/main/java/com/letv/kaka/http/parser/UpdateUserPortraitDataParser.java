/*
 * Reads the "data" string of the first entry in the "results" array into an UpdateLPPortraitData
 * bean. The entry is picked by position, not by sid, and null comes back for null input or a
 * missing, null or empty "results" array.
 */
package com.letv.kaka.http.parser;

import com.letv.kaka.bean.UpdateLPPortraitData;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateUserPortraitDataParser extends LetvParser{

	@Override
	protected String getLocationData() {
		return null;
	}

	@Override
	public Object parse(Object data) throws Exception {
		JSONObject original = (JSONObject)data;
		UpdateLPPortraitData updateLPPortraitData;
		if(original == null){
			return null;
		}
		updateLPPortraitData = new UpdateLPPortraitData();
		if(original.has("results"))
		{
			JSONArray jArray = getJSONArray(original, "results");
			if(jArray!= null && jArray.length()>0){
				JSONObject jObject = (JSONObject) jArray.get(0);
				// JSONObject.getString throws JSONException when "data" is absent, so that
				// response fails instead of returning null.
				String dataStr = jObject.getString("data");
				updateLPPortraitData.setData(dataStr);
				return updateLPPortraitData;
			}
			
		    }
		return null;
	}

	
}
