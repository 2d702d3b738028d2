/*
 * Turns an avatar-upload response into an UploadHeadIconInfo. The errorCode is always copied, and
 * the four image URLs are read from bean.result only when that code is "0". It extends the
 * component library's LetvParser, not the LetvParser used by the other parsers in this package.
 */
package com.letv.kaka.http.parser;

import com.letv.kaka.bean.UploadHeadIconInfo;

import org.json.JSONObject;

/**
 *  上传头像解析
 */
public class HeadIconUploadParser extends com.letv.component.http.parser.LetvParser {

	@Override
	protected String getLocationData() {
		return null;
	}

	@Override
	public Object parse(Object objParams) throws Exception {
		UploadHeadIconInfo mHeadIconInfo = null;
		JSONObject jo = (JSONObject) objParams;
		if( jo == null ){
			return mHeadIconInfo;
		}
		
		mHeadIconInfo = new UploadHeadIconInfo();
		
		String errorCode = getString(jo, "errorCode");
		
		mHeadIconInfo.setErrorCode(errorCode);
		
		// Calling equals on "0" means a missing errorCode cannot throw here; any other code leaves
		// all size fields unset.
		if("0".equals(errorCode)){
			//请求成功
			if(jo.has("bean")){
				JSONObject  jsonObject = getJSONObject(jo, "bean");
				// A bean without result, or no bean at all, also leaves the sizes empty.
				if(jsonObject.has("result")){
					JSONObject	jObject= getJSONObject( jsonObject, "result");
					mHeadIconInfo.setSize_298(getString(jObject, "size298"));
					mHeadIconInfo.setSize_200(getString(jObject, "size200"));
					mHeadIconInfo.setSize_70(getString(jObject, "size70"));
					mHeadIconInfo.setSize_50(getString(jObject, "size50"));
				}
			}
		}
		
		return mHeadIconInfo;
	}

}
