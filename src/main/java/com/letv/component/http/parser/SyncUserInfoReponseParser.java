/*
 * Finds the results entry whose sid equals the one passed to the constructor and wraps the message
 * from its data object in a SyncUserInfo. The method returns null when the reply, a matching entry
 * or its data object is missing.
 */
package com.letv.component.http.parser;

import android.util.Log;

import com.letv.component.http.bean.SyncUserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class SyncUserInfoReponseParser extends LetvParser {
	private String sid;

	public SyncUserInfoReponseParser(String sid) {
		this.sid = sid;
	}

	@Override
	protected String getLocationData() {
		return null;
	}

	@Override
	public Object parse(Object data) throws Exception {
		Log.i("sync", "response=" + data);
		JSONObject jObject = (JSONObject) data;
		SyncUserInfo user = null;
		if (jObject != null) {

			JSONArray JsonList = null;
			if (jObject.has("results")) {
				JsonList = jObject.getJSONArray("results");
			}
			JSONObject myJson = null;
			if (JsonList != null) {
				for (int i = 0; i < JsonList.length(); i++) {
					JSONObject item = (JSONObject) JsonList.get(i);
					if (item != null) {
						// get throws JSONException for an entry without an sid key, and a
						// non-String sid never matches.
						if (item.get("sid").equals(sid)) {
							myJson = item;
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

			if (userJsonObject != null) {
				// Unlike the other batch parsers, message stays null when its key is absent, so a
				// returned SyncUserInfo can carry a null message.
				String message = null;
				if (userJsonObject.has("message")) {
					message = userJsonObject.getString("message");
				}

				user = new SyncUserInfo();
				user.message = message;
			}
		}
		return user;
	}

}
