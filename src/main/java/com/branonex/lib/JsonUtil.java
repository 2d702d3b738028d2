/*
 * Pulls values out of server replies: the apply code from the nested data object, and the message
 * from an error body that may have other text in front of it.
 */
package com.branonex.lib;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: JsonUtil
 * @Description: 解析服务器返回的JSON
 *
 */
class JsonUtil {

	/**
	 * 解析返回的applyCode，{"status":"success","data":{"apply_code":123}}；解析不出时为0
	 */
	static int getApplyCode(String resultJson) {
		try {
			JSONObject data = new JSONObject(resultJson).optJSONObject("data");
			// optInt gives 0 when apply_code is absent or not a number, so 0 stands for "no code"
			// in every failing case.
			return data == null ? 0 : data.optInt("apply_code");
		} catch (JSONException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 解析错误信息 {"status":"error","message":"..."}，可带异常类名前缀
	 */
	static String getErrorMsg(String error) throws JSONException {
		// Text before the first brace, such as an exception class name, is cut off. With no brace
		// the whole string is parsed and may throw, and a body without message returns the input
		// itself.
		int start = error.indexOf('{');
		JSONObject parser = new JSONObject(start < 0 ? error : error.substring(start));
		return parser.optString("message", error);
	}
}
