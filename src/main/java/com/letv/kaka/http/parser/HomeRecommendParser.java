/*
 * Selects the results entry whose sid equals the one given to the constructor and maps its data
 * object into a HomePageInfoList: lastRequestTime and count go on the list, and each dataList
 * object becomes a HomePageInfo.
 */
package com.letv.kaka.http.parser;

import com.letv.kaka.bean.HomePageInfoList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeRecommendParser extends LetvParser  {
	private String sid;

	public HomeRecommendParser(String sid) {
		this.sid = sid;
	}

	@Override
	protected String getLocationData() {
		return null;
	}
	
	@Override
	public Object parse(Object objParams) throws Exception {

		HomePageInfoList homeRecommendInfoList = null;
		JSONObject jo = (JSONObject) objParams;
		if (jo == null) {
			return homeRecommendInfoList;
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
				// The matching entry is copied to myJson only on a match, so myJson stays null
				// when no sid matches.
				if (item != null && getString(item, "sid").equals(sid)) {
					// 3.遍历该种请求的数据
					myJson = item;
					break;
				}
			}
		}

		JSONObject jObject = null;
		// With no match or no data key, jObject stays null and the method returns an empty list
		// rather than null.
		if (myJson != null && myJson.has("data")) {
			jObject = getJSONObject(myJson, "data");
		}

		// 解析
		homeRecommendInfoList = new HomePageInfoList();

		// 1.最外层
		if (jObject != null) {

			if (jObject.has("lastRequestTime")) {
				homeRecommendInfoList.lastRequestTime = getLong(jObject,
						"lastRequestTime");
			}

			// count is taken from the server, not from the number of items parsed below, so the
			// two can differ; when absent, the list keeps whatever value it started with.
			if (jObject.has("count")) {
				homeRecommendInfoList.count = getInt(jObject, "count");
			}
		}
		// 2.解析dataList
		if(jObject != null){
			if (jObject.has("dataList")) {
				JSONArray dataJsonArray = getJSONArray(jObject, "dataList");
				for (int i = 0; i < dataJsonArray.length(); i++) {
					JSONObject dataJsonObject = getJSONObject(dataJsonArray, i);

					// Null entries in dataList are skipped, so the list may hold fewer items than
					// dataList has.
					if (dataJsonObject != null) {

						HomePageInfoList.HomePageInfo homeRecommendInfo = new HomePageInfoList.HomePageInfo();

						homeRecommendInfo.id = getInt(dataJsonObject, "_id");
						homeRecommendInfo.desc = getString(dataJsonObject, "vDesc");
						homeRecommendInfo.tag = getInt(dataJsonObject, "tag");

						homeRecommendInfo.type = getInt(dataJsonObject, "vType");

						homeRecommendInfo.userIcon = getString(dataJsonObject,
								"userIcon");

						homeRecommendInfo.cover = getString(dataJsonObject, "vPic");
						homeRecommendInfo.createtime = getLong(dataJsonObject,
								"createTime");

						homeRecommendInfo.tags = getString(dataJsonObject, "tagList");

						homeRecommendInfoList.add(homeRecommendInfo);
					}
				}
			}
		}
		return homeRecommendInfoList;
	}

}
