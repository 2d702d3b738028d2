/*
 * Takes a raw JSON string, reads results[0].data as a string and converts it into a Data object
 * through JSONUtil, without using any parser base class.
 */
package com.letv.kaka.http.parser;

import com.letv.kaka.bean.Data;
import com.letv.kaka.utils.JSONUtil;

import org.json.JSONObject;

public class MaterialParser {

	public Data parse(String json) throws Exception {
		JSONUtil<String, Data> jsonUtil = new JSONUtil<String, Data>();
		String dataJson = new JSONObject(json).optJSONArray("results")
				.getJSONObject(0).getString("data");
		Data material = jsonUtil.JsonStrToObject(dataJson, Data.class);
		return material;
	}

}
