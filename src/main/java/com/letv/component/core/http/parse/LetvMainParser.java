/*
 * Base for response parsers; initialParse returns parse's result cast to LetvBaseBean. The get
 * helpers return "", 0, false or null instead of throwing when the object is null or a key is
 * missing.
 */
package com.letv.component.core.http.parse;

import com.letv.component.core.http.bean.LetvBaseBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析基类: initialParse 依次调用 canParse, getData, parse; 取值方法对空值和缺少的键都安全
 */
public abstract class LetvMainParser {

	private int from;

	private String message;

	public LetvMainParser() {
	}

	public LetvMainParser(int from) {
		this.from = from;
	}

	/**
	 * 数据是否可以解析
	 */
	protected abstract boolean canParse(String data);

	/**
	 * 取出要解析的数据
	 */
	protected abstract JSONObject getData(String data) throws JSONException;

	public abstract Object parse(Object data) throws Exception;

	/**
	 * 不能解析时抛出的异常带有 setMessage 设置的信息
	 */
	public LetvBaseBean initialParse(String data) throws Exception {
		if (!canParse(data)) {
			// The message is whatever setMessage last stored, and null if it was never called.
			throw new ParseException(message);
		}
		// A parse result that is not a LetvBaseBean throws ClassCastException, which
		// LetvHttpAsyncRequest reports as CODE_FAILURE.
		return (LetvBaseBean) parse(getData(data));
	}

	protected void setMessage(String message) {
		this.message = message;
	}

	protected String getString(JSONObject obj, String key) {
		// isNull is true both for a missing key and for a JSON null, so a JSON null gives ""
		// rather than the text "null".
		if (obj == null || obj.isNull(key)) {
			return "";
		}
		return obj.optString(key, "");
	}

	protected int getInt(JSONObject obj, String key) {
		// optInt also converts numeric strings, so "12" gives 12; anything it cannot convert gives
		// 0.
		return obj == null ? 0 : obj.optInt(key, 0);
	}

	protected long getLong(JSONObject obj, String key) {
		return obj == null ? 0 : obj.optLong(key, 0);
	}

	protected float getFloat(JSONObject obj, String key) {
		// Read as a double and narrowed to float, so precision beyond float is lost.
		return obj == null ? 0 : (float) obj.optDouble(key, 0);
	}

	protected boolean getBoolean(JSONObject obj, String key) {
		// optBoolean also accepts the strings "true" and "false".
		return obj != null && obj.optBoolean(key, false);
	}

	protected JSONObject getJSONObject(JSONObject obj, String key) {
		return obj == null ? null : obj.optJSONObject(key);
	}

	protected JSONObject getJSONObject(JSONArray array, int index) {
		return array == null ? null : array.optJSONObject(index);
	}

	protected JSONArray getJSONArray(JSONObject obj, String key) {
		return obj == null ? null : obj.optJSONArray(key);
	}

	/**
	 * 数据不能解析
	 */
	public static class ParseException extends Exception {

		private static final long serialVersionUID = 1L;

		public ParseException(String message) {
			super(message);
		}
	}
}
