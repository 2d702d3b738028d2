/*
 * Locates the results entry with the constructor's sid and converts its data into a TalkInfoList,
 * with lastRequestTime and count on the list and one TalkInfo per non-null dataList object. A null
 * input returns null; otherwise a list is always returned, empty if the entry or its data is
 * missing.
 */
package com.letv.kaka.http.parser;

import com.letv.kaka.bean.TalkInfoList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeSquareTalkParser extends LetvParser {
	private String sid;

	public HomeSquareTalkParser(String sid) {
		this.sid = sid;
	}

	@Override
	protected String getLocationData() {
		return null;
	}

	@Override
	public Object parse(Object objParams) throws Exception {

		TalkInfoList talkInfoList = null;
		JSONObject jo = (JSONObject) objParams;
		if (jo == null) {
			return talkInfoList;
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
				// Only the first matching entry is used; the search stops there.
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

		// 解析
		talkInfoList = new TalkInfoList();

		// 1.最外层
		if (jObject != null) {

			if (jObject.has("lastRequestTime")) {
				talkInfoList.lastRequestTime = getLong(jObject,
						"lastRequestTime");
			}

			if (jObject.has("count")) {
				talkInfoList.count = getInt(jObject, "count");
			}
		}
		// 2.解析dataList
		if (jObject != null) {
			if (jObject.has("dataList")) {
				JSONArray dataJsonArray = getJSONArray(jObject, "dataList");
				for (int i = 0; i < dataJsonArray.length(); i++) {
					JSONObject dataJsonObject = getJSONObject(dataJsonArray, i);

					if (dataJsonObject != null) {

						TalkInfoList.TalkInfo talkInfo = new TalkInfoList.TalkInfo();

						// Unlike the home video parsers, items here read the id key rather than
						// _id, and the pic value is stored as picUrl.
						talkInfo.id = getInt(dataJsonObject, "id");

						talkInfo.picUrl = getString(dataJsonObject, "pic");

						talkInfo.position = getInt(dataJsonObject, "position");

						talkInfo.title = getString(dataJsonObject, "title");
						talkInfo.type = getInt(dataJsonObject, "type");
						talkInfo.param = getString(dataJsonObject, "param");

						talkInfoList.add(talkInfo);
					}
				}
			}
		}
		return talkInfoList;
	}
}
