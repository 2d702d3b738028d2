/*
 * Reads the "single" object of a response into one WeatherShow, with max, min and real as ints and
 * picn as a string. Null input or a missing "single" key gives null.
 */
package com.letv.kaka.http.parser;

import com.letv.kaka.bean.WeatherShow;

import org.json.JSONObject;

/**
 * 天气信息
 * 
 */
public class WeatherShowParser extends BaseParser {

	@Override
	protected String getLocationData() {
		return null;
	}

	@Override
	public Object parse(Object data) throws Exception {

		JSONObject jsonObject = (JSONObject) data;
		WeatherShow item = null;
		if (jsonObject == null) {
			return item;
		}
		if (jsonObject.has("single")) {
			JSONObject singleJsonObject = getJSONObject(jsonObject, "single");
			item = new WeatherShow();
			item.max = getInt(singleJsonObject, "max");
			item.min = getInt(singleJsonObject, "min");
			item.picn = getString(singleJsonObject, "picn");
			item.real = getInt(singleJsonObject, "real");
			return item;
		}

		return item;
	}

}
