/*
 * Scans the results array for an entry whose sid equals the one given at construction. Every path,
 * match or not, returns null, so only exceptions from the lookups reach the caller.
 */
package com.letv.kaka.http.parser;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportMaterialParser extends LetvParser
{
	private String sid;

	public ReportMaterialParser(String sid)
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
		JSONObject sourceData = (JSONObject) data;
		if (sourceData != null) {
			// 将source转换为数组
			JSONArray JsonList = null;
			// The has check means a response without results skips the scan and ends at the final
			// null return.
			if (sourceData.has("results")) {
				JsonList = getJSONArray(sourceData, "results");
			}
			if (JsonList != null) {
				// 寻找results中的json字符串
				for (int i = 0; i < JsonList.length(); i++) {
					JSONObject myJson = (JSONObject) JsonList.get(i);
					if (myJson == null) {
						continue;
					}
					// 若sid一致，说明数据正确
					if (getString(myJson, "sid").equals(sid)) {
						return null;
					}
				}
			}
		}
		return null;
	}
}
