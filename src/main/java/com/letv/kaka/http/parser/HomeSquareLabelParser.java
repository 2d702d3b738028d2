/*
 * Finds the results entry matching the constructor's sid and turns the tags array in its data
 * object into a LabelList of id and name pairs. A null input returns null; if results, the match,
 * data or tags is missing, an empty LabelList is returned.
 */
package com.letv.kaka.http.parser;

import com.letv.kaka.bean.LabelList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeSquareLabelParser extends LetvParser {
	private String sid;

	public HomeSquareLabelParser(String sid) {
		this.sid = sid;
	}

	@Override
	protected String getLocationData() {
		return null;
	}

	@Override
	public Object parse(Object objParams) throws Exception {
		LabelList labelInfoList = null;
		JSONObject jo = (JSONObject) objParams;
		if (jo == null) {
			return labelInfoList;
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
				JSONObject item = (JSONObject) jsonList.get(i);
				if (item != null && getString(item, "sid").equals(sid)) {
					// 3.遍历该种请求的数据
					myJson = item;
					break;
				}
			}
		}

		JSONObject jObject = null;
		if (myJson != null && myJson.has("data")) {
			jObject = getJSONObject(myJson, "data");
		}

		JSONArray tagJson = null;
		if (jObject != null && jObject.has("tags")) {
			tagJson = getJSONArray(jObject, "tags");
		}

		// 解析
		labelInfoList = new LabelList();

		// Testing tagJson != null in the loop condition ends the loop before its first pass when
		// there is no tags array, so no separate guard is needed.
		for (int i = 0; tagJson != null && i < tagJson.length(); i++) {
			JSONObject tagJsonObject = getJSONObject(tagJson, i);
			if (tagJsonObject != null) {
				LabelList.Label labelInfo = new LabelList.Label();
				labelInfo.id = getInt(tagJsonObject, "_id");
				labelInfo.name = getString(tagJsonObject, "tagName");
				labelInfoList.add(labelInfo);
			}
		}
		return labelInfoList;
	}
}
