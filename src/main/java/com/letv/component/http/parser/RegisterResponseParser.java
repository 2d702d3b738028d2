/*
 * Extracts a registration outcome from a batched reply whose results array holds entries tagged
 * with an sid. The entry matching the constructor's sid supplies a data object whose errorCode,
 * status and message go into a new LoginUserInfo. A null reply, a missing results array, no match
 * or a missing data object each make the method return null.
 */
package com.letv.component.http.parser;

import android.util.Log;

import com.letv.component.http.bean.LoginUserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegisterResponseParser extends LetvParser {
	private String sid;

	public RegisterResponseParser(String sid) {
		this.sid = sid;
	}

	@Override
	protected String getLocationData() {
		return null;
	}

	@Override
	public Object parse(Object data) throws Exception {
		Log.i("RegisterResponseParser", "response=" + data);
		JSONObject jObject = (JSONObject) data;
		LoginUserInfo user = null;
		if (jObject != null) {

			JSONArray JsonList = null;
			if (jObject.has("results")) {
				JsonList = jObject.getJSONArray("results");
			}
			JSONObject myJson = null;
			if (JsonList != null) {
				for (int i = 0; i < JsonList.length(); i++) {
					myJson = (JSONObject) JsonList.get(i);
					if (myJson != null) {
						if (myJson.get("sid").equals(sid)) {
							break;
						} else {
							// Clearing the candidate here means that when no entry matches, myJson
							// ends up null rather than holding the last entry, so the data lookup
							// below is skipped.
							myJson = null;
							continue;
						}
					}
				}
			}

			JSONObject userJsonObject = null;
			if (myJson != null && myJson.has("data")) {
				userJsonObject = myJson.getJSONObject("data");
			}

			if (userJsonObject == null) {
				Log.i("RegisterResponseParser", "dataObject=" + userJsonObject);
			} else {
				// Both numbers default to -1 and message to an empty string when absent; for
				// example, data {"status":1} gives errorCode -1, status 1 and message "".
				int errorCode = -1;
				if (userJsonObject.has("errorCode")) {
					errorCode = userJsonObject.getInt("errorCode");
				}

				int status = -1;
				if (userJsonObject.has("status")) {
					status = userJsonObject.getInt("status");
				}

				String message = "";
				if (userJsonObject.has("message")) {
					message = userJsonObject.getString("message");
				}

				// Only errorCode, status and message are set; the profile and token fields of
				// LoginUserInfo stay null.
				user = new LoginUserInfo();
				user.errorCode = errorCode;
				user.status = status;
				user.message = message;
				Log.i("RegisterResponseParser", "errorCode=" + errorCode);
			}
		}
		return user;
	}

}
