/*
 * Converts a JSON object whose "list" key holds an array into a WatermarkList, with one Watermark
 * per element carrying its numeric id and picture string.
 */
package com.letv.kaka.http.parser;

import com.letv.kaka.bean.WatermarkList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 水印模版列表接口返回
 * 
 */
public class WatermarkListParser extends BaseParser {

	@Override
	protected String getLocationData() {
		return null;
	}

	@Override
	public Object parse(Object data) throws Exception {

		JSONObject jsonObject = (JSONObject) data;
		WatermarkList list = null;
		if (jsonObject == null) {
			return list;
		}

		// The list is only created when "list" is present, so a response without that key returns
		// null, not an empty list.
		if (jsonObject.has("list")) {
			JSONArray listJsonArray = getJSONArray(jsonObject, "list");
			list = new WatermarkList();
			for (int i = 0; i < listJsonArray.length(); i++) {
				JSONObject obj = listJsonArray.getJSONObject(i);
				if (obj != null) {
					WatermarkList.Watermark watermark = new WatermarkList.Watermark();
					watermark.id = getInt(obj, "id");
					watermark.pic = getString(obj, "pic");
					list.add(watermark);
				}
			}
		}
		return list;
	}

}
