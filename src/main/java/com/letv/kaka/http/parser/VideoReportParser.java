/*
 * Builds a ReportVideoInfo from the "data" value, read as a string, of the "results" entry whose
 * "sid" equals the constructor's sid. Null input gives null; any other input gives a bean.
 */
package com.letv.kaka.http.parser;

import com.letv.kaka.bean.ReportVideoInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoReportParser extends LetvParser{
	private String sid;
	public VideoReportParser(String sid) {
		this.sid = sid;
	}
	@Override
	protected String getLocationData() {
		return null;
	}

	@Override
	public Object parse(Object data) throws Exception {
		JSONObject sourceData = (JSONObject)data;
		if(sourceData == null){
			return null;
		}
		JSONArray JsonList = null;
		if(sourceData.has("results"))
		{
			JsonList = getJSONArray(sourceData, "results");
		}
		// When no entry's sid matches, myJson is null.
		JSONObject myJson = null;
		if(JsonList != null){
			for(int i=0;i<JsonList.length();i++){
				myJson  = (JSONObject) JsonList.get(i);
				if(myJson!=null)
				{
					String localsid = getString(myJson,"sid");
					if(localsid.equals(sid)){
						break;
					}
				}
				myJson = null;
			}
		}
		
		ReportVideoInfo reportVideoInfo = new ReportVideoInfo();
		// Defaults to the empty string, so no match or no "data" still yields a bean whose report
		// is "".
		String isHasReport = "";
		if(myJson != null && myJson.has("data")){
			isHasReport = getString(myJson,"data");
		}
		reportVideoInfo.setReport(isHasReport);
		
		return reportVideoInfo;
	}
}
