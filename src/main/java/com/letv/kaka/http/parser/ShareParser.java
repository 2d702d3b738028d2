/*
 * Builds a ShareResponseBean from the data object of the first results entry, copying
 * access_token, uid and outkey. canParse accepts any string, and getData turns it directly into a
 * JSONObject.
 */
package com.letv.kaka.http.parser;

import com.letv.kaka.bean.ShareResponseBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareParser extends BaseParser
{

	@Override
	protected String getLocationData()
	{
		return null;
	}

	@Override
	public Object parse(Object data) throws Exception
	{
		ShareResponseBean result = null;
		JSONObject jsonObj = (JSONObject) data;
		// A missing or empty results array leaves result null. A null input is dereferenced here
		// without a check.
		if (jsonObj.has("results") && jsonObj.getJSONArray("results").length() > 0)
		{
			JSONArray array = jsonObj.getJSONArray("results");
			JSONObject arrays = ((JSONObject) array.get(0)).getJSONObject("data");
			if (arrays != null && arrays.length() > 0)
			{
				result = new ShareResponseBean();
				// optString gives an empty string instead of throwing when a key is absent, so
				// partial data still fills the bean.
				result.token = arrays.optString("access_token");
				result.uid = arrays.optString("uid");
				result.outkey = arrays.optString("outkey");
			}
		}
		return result;
	}
	
	@Override
	protected boolean canParse(String data) {
		return true;
	}
	
	@Override
	protected JSONObject getData(String source) throws JSONException {
		return new JSONObject(source);
	}
}
