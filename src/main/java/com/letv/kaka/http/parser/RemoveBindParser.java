/*
 * Reads the errorCode from the data object of the first results entry into a fresh RemoveBinding.
 * A null input or a missing results array gives null, while a missing data object or errorCode
 * still returns a RemoveBinding with its code left unset.
 */
package com.letv.kaka.http.parser;

import android.util.Log;

import com.letv.kaka.bean.RemoveBinding;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemoveBindParser extends LetvParser
{
	private String sid;
	private RemoveBinding code;

	public RemoveBindParser(String sid)
	{
		this.sid = sid;
	}

	@Override
	protected String getLocationData()
	{
		return null;
	}

	@Override
	public Object parse(Object data) throws Exception
	{
		Log.i("RemoveBindParser", "999999999999999");
		JSONObject sourceData = (JSONObject) data;
		if (sourceData == null) {
			return null;
		}
		// 1 将source转换为数组
		JSONArray JsonList = null;
		if (sourceData.has("results")) {
			JsonList = sourceData.getJSONArray("results");
		}
		// 2 寻找results中的json字符串
		if (JsonList == null) {
			return null;
		}
		// Only the first entry is read. An empty results array makes get(0) throw a JSONException,
		// which leaves parse through its throws clause.
		JSONObject myJson = (JSONObject) JsonList.get(0);
		// 3 从myJson中获取data
		JSONObject mdata = null;
		if (myJson.has("data")) {
			mdata = myJson.getJSONObject("data");
		}
		// 4 从data中读取errorCode
		code = new RemoveBinding();
		if (mdata != null && mdata.has("errorCode")) {
			code.setCode(mdata.getString("errorCode"));
		}
		return code;
	}
}
