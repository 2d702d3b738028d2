/*
 * Finds the results entry matching the constructor's sid and wraps the string in its data.isLike
 * into a LikeStateInfo; a null input returns null.
 */
package com.letv.kaka.http.parser;

import com.letv.kaka.bean.LikeStateInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class LikeStateParser extends LetvParser {
	private String sid;

	public LikeStateParser(String sid) {
		this.sid = sid;
	}

	@Override
	protected String getLocationData() {
		return null;
	}

	@Override
	public Object parse(Object objParams) throws Exception {
		LikeStateInfo likeState = null;
		JSONObject jo = (JSONObject) objParams;
		if (jo == null) {
			return likeState;
		}

		JSONArray jsonList = null;
		// 1.遍历最外层
		if (jo.has("results")) {
			jsonList = getJSONArray(jo, "results");
		}

		JSONObject myJson = null;
		if (jsonList != null) {
			for (int i = 0; i < jsonList.length(); i++) {
				// 2.遍历每种请求
				myJson = (JSONObject) jsonList.get(i);

				if (myJson != null && getString(myJson, "sid").equals(sid)) {
					// 3.遍历该种请求的数据
					break;
				}
				// Clearing myJson after each non-match leaves it null when nothing matches,
				// instead of holding the last entry.
				myJson = null;
			}
		}

		JSONObject jObject = null;
		if (myJson != null && myJson.has("data")) {
			// This calls myJson.getJSONObject directly, which throws JSONException if data is
			// present but not an object.
			jObject = myJson.getJSONObject("data");
		}

		likeState = new LikeStateInfo();
		likeState.setLikeState(getString(jObject, "isLike"));

		return likeState;
	}

}
