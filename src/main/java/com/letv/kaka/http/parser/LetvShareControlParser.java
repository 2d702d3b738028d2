/*
 * Reads isopen from the single object of the response into a ShareControlInfo. A null input
 * returns null, and a missing single leaves isOpen unset. It extends the component library's
 * BaseParser, and its parseSuccessDate override returns null.
 */
package com.letv.kaka.http.parser;

import com.letv.kaka.bean.ShareControlInfo;

import org.json.JSONObject;

public class LetvShareControlParser extends com.letv.component.http.parser.BaseParser {

	@Override
	public Object parseSuccessDate(Object data) throws Exception {
		return null;
	}

	@Override
	public Object parse(Object objParams) throws Exception {
		ShareControlInfo shareControlInfo = null;
		JSONObject jo = (JSONObject) objParams;
		if( jo == null ){
			return shareControlInfo;
		}
		shareControlInfo = new ShareControlInfo();
		JSONObject jObject = null;
		if(jo.has("single")){
			jObject = getJSONObject(jo, "single");
			shareControlInfo.setIsOpen( getString(jObject, "isopen"));
		}
		return shareControlInfo;
	}

}
