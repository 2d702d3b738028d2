/*
 * Locates the results entry for the sid given to the constructor and reads its data object, but
 * parse returns null on every path. The lookup still logs the reply and can throw a JSONException
 * or ClassCastException on malformed entries.
 */
package com.letv.component.http.parser;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class H5LoginParser extends LetvParser {
	private String sid;
	private String TAG = "H5LoginParser";

	public H5LoginParser(String sid) {
		this.sid = sid;
	}

	@Override
	protected String getLocationData() {
		return null;
	}

	@Override
	public Object parse(Object data) throws Exception {
		Log.i(TAG, "response=" + data);
		JSONObject jObject = (JSONObject) data;
		if (jObject != null) {
			JSONArray JsonList = null;
			if (jObject.has("results")) {
				JsonList = jObject.getJSONArray("results");
			}
			JSONObject myJson = null;
			if (JsonList != null) {
				for (int i = 0; i < JsonList.length(); i++) {
					// A non-matching entry is not cleared here, so when no sid matches, myJson
					// ends up holding the last entry examined.
					myJson = (JSONObject) JsonList.get(i);
					if (myJson != null) {
						if (myJson.get("sid").equals(sid)) {
							break;
						} else {
							continue;
						}
					}
				}
			}

			JSONObject userJsonObject = null;
			if (myJson != null && myJson.has("data")) {
				userJsonObject = myJson.getJSONObject("data");
			}

			return null;
		} else {
			return null;
		}

	}

}
