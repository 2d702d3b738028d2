/*
 * Builds an AppDownInfo from the single object in the response, taking only its fullurl field. It
 * extends this package's BaseParser, so success or failure is decided there before parse runs.
 */
package com.letv.kaka.http.parser;

import com.letv.kaka.bean.AppDownInfo;

import org.json.JSONObject;

public class DownloadUrlParser extends BaseParser{

	@Override
	public Object parse(Object objParams) throws Exception {
		AppDownInfo downInfo = null;
		JSONObject jo = (JSONObject) objParams;
		if( jo == null ){
			return downInfo;
		}
		downInfo = new AppDownInfo();
		JSONObject jObject = null;
		// Without single, an AppDownInfo with no URL set is returned rather than null.
		if(jo.has("single")){
			jObject = getJSONObject(jo, "single");
			downInfo.setFullUrl(getString(jObject, "fullurl"));
		}
		return downInfo;
	}

	@Override
	protected String getLocationData() {
		return null;
	}

}
