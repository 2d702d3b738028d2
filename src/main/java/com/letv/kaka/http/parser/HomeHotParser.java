/*
 * Picks the results entry whose sid matches the constructor's sid and converts its data object
 * into a HomePageInfoList of video items, plus lastRequestTime and count when present. The
 * handling of missing data and the item mapping are the same as in HomeRecommendParser; only the
 * sid-search loop is written differently.
 */
package com.letv.kaka.http.parser;

import com.letv.kaka.bean.HomePageInfoList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeHotParser extends LetvParser {
	private String sid;

	public HomeHotParser(String sid) {
		this.sid = sid;
	}

	@Override
	protected String getLocationData() {
		return null;
	}
	
	@Override
	public Object parse(Object objParams) throws Exception {

		HomePageInfoList homeHotInfoList = null;
		JSONObject jo = (JSONObject) objParams;
		if (jo == null) {
			return homeHotInfoList;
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
				// Clearing myJson after each non-match means it is non-null after the loop only
				// when a sid matched and broke out; without this the last entry would be used even
				// when nothing matched.
				myJson = null;
			}
		}

		// Once jo is non-null, a list is always returned, empty when no entry matched or the match
		// lacked data, so a null result means only a null input.
		JSONObject jObject = null;
		if (myJson != null && myJson.has("data")) {
			jObject = getJSONObject(myJson, "data");
		}

		// 解析
		homeHotInfoList = new HomePageInfoList();

		// 1.最外层
		if (jObject != null) {

			if (jObject.has("lastRequestTime")) {
				homeHotInfoList.lastRequestTime = getLong(jObject,
						"lastRequestTime");
			}

			if (jObject.has("count")) {
				homeHotInfoList.count = getInt(jObject, "count");
			}
		}
		// 2.解析dataList
		if(jObject != null){
			if (jObject.has("dataList")) {
				JSONArray dataJsonArray = getJSONArray(jObject, "dataList");
				for (int i = 0; i < dataJsonArray.length(); i++) {
					JSONObject dataJsonObject = getJSONObject(dataJsonArray, i);

					if (dataJsonObject != null) {

						HomePageInfoList.HomePageInfo homeHotInfo = new HomePageInfoList.HomePageInfo();

						// Item fields come from the server keys _id, vDesc, tag, vType, userIcon,
						// vPic, createTime and tagList; tagList is kept as one raw string.
						homeHotInfo.id = getInt(dataJsonObject, "_id");
						homeHotInfo.desc = getString(dataJsonObject, "vDesc");
						homeHotInfo.tag = getInt(dataJsonObject, "tag");

						homeHotInfo.type = getInt(dataJsonObject, "vType");

						homeHotInfo.userIcon = getString(dataJsonObject,
								"userIcon");

						homeHotInfo.cover = getString(dataJsonObject, "vPic");
						homeHotInfo.createtime = getLong(dataJsonObject,
								"createTime");

						homeHotInfo.tags = getString(dataJsonObject, "tagList");

						homeHotInfoList.add(homeHotInfo);
					}
				}
			}
		}
		return homeHotInfoList;
	}

}
