/*
 * Extracts a share link: it finds the "results" entry whose "sid" equals the constructor's sid and
 * puts that entry's "data.shareUrl" into the playurl field of a new VideoInfo. Null input returns
 * null; otherwise a VideoInfo is always built.
 */
package com.letv.kaka.http.parser;

import com.letv.kaka.bean.VideoInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoPurlParser extends LetvParser{
	private String sid;

	public VideoPurlParser(String sid) {
		this.sid = sid;
	}

	@Override
	protected String getLocationData() {
		return null;
	}

	@Override
	public Object parse(Object data) throws Exception {
		JSONObject sourceData = (JSONObject) data;
		VideoInfo info = null;
		if (sourceData == null)
			return info;
		JSONArray resultsJsonArray = null;
		if (sourceData.has("results")) {
			resultsJsonArray = getJSONArray(sourceData, "results");
		}
		// A failed match leaves jsonObject null.
		JSONObject jsonObject = null;
		if (resultsJsonArray != null) {
			for (int i = 0; i < resultsJsonArray.length(); i++) {
				jsonObject = (JSONObject) resultsJsonArray.get(i);
				if (jsonObject != null) {
					String localsid = getString(jsonObject, "sid");
					if (localsid.equals(sid)) {
						break;
					}
				}
				jsonObject = null;
			}
		}
		JSONObject dataJson = null;
		if (jsonObject != null && jsonObject.has("data")) {
			dataJson = getJSONObject(jsonObject, "data");
		}
		info = new VideoInfo();
		// The share URL is stored in playurl; no other VideoInfo field is set.
		info.playurl = getString(dataJson, "shareUrl");
		return info;
	}
}
