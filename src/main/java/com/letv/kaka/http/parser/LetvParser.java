/*
 * Skips the base parser's state check. canParse accepts any reply, and getData parses the whole
 * text as the JSON object, so subclasses read their results straight from the top level.
 */
package com.letv.kaka.http.parser;

import com.letv.component.core.http.parse.LetvMainParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 不看最外层状态的解析基类: 整个回复交给 parse
 * (cmd/sid 接口的回复 {"results":[{"sid","result","data"}]} 和第三方的回复都没有 state)
 */
public abstract class LetvParser extends LetvMainParser {

	public LetvParser() {
		super();
	}

	public LetvParser(int from) {
		super(from);
	}

	@Override
	protected boolean canParse(String data) {
		return true;
	}

	@Override
	protected JSONObject getData(String data) throws JSONException {
		// Throws JSONException for text that is not a JSON object, including a top-level array.
		return new JSONObject(data);
	}

	/**
	 * 获取失败时使用的本地数据
	 */
	protected abstract String getLocationData();
}
