/*
 * Takes a raw JSON string, reads results[0].data as a string and converts it into a BGMusic object
 * through JSONUtil, without using any parser base class.
 */
package com.letv.kaka.http.parser;

import com.letv.kaka.bean.BGMusic;
import com.letv.kaka.utils.JSONUtil;

import org.json.JSONObject;

public class MusicParser {

	public BGMusic parse(String json) throws Exception {
		JSONUtil<String, BGMusic> jsonUtil = new JSONUtil<String, BGMusic>();
		String dataJson = new JSONObject(json).optJSONArray("results")
				.getJSONObject(0).getString("data");
		BGMusic bgMusic = jsonUtil.JsonStrToObject(dataJson, BGMusic.class);
		return bgMusic;
	}

}
