/*
 * Pulls the auth_token string out of a token response, e.g. {"auth_token":"abc"} gives "abc" and
 * {} gives "".
 */
package com.renrero.lib;

import org.json.JSONException;
import org.json.JSONObject;

class JsonUtil {

	/**
	 * 解析请求返回的Token
	 * 
	 * @param resultJson
	 *            ：返回JSON数据
	 * @throws JSONException
	 */
	static String Token(String resultJson) throws JSONException {
		JSONObject parser = new JSONObject(resultJson);

		String result = parser.optString("auth_token", "");

		return result;
	}

}
