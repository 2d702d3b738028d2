/*
 * Builds a TokenBean of upload keys and tokens from the "data" array of the first "results" entry.
 * Each item is routed by the prefix of its "outkey": "imgkey", "L" and "S" fill the P_, L_ and S_
 * pairs, and any other or empty key fills the plain outkey/token pair. canParse accepts any
 * string, and getData parses it into a JSONObject.
 */
package com.letv.kaka.http.parser;

import android.text.TextUtils;

import com.letv.kaka.bean.TokenBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadInitParser extends BaseParser{

	@Override
	protected String getLocationData() {
		return null;
	}

	@Override
	public Object parse(Object data) throws Exception {
		JSONObject original = (JSONObject)data;
		TokenBean uploadInfo = null;
		if(original == null){
			return null;
		}
		if(original.has("results") && getJSONArray(original, "results").length() > 0){
			JSONObject firstResult = (JSONObject) getJSONArray(original, "results").get(0);
			JSONArray dataJson = firstResult.getJSONArray("data");
			uploadInfo = new TokenBean();
			for(int i = 0; i < dataJson.length(); i++){
				
				JSONObject json = dataJson.getJSONObject(i);
				String outkey = 	json.optString("outkey");
				// Prefixes are tested in this order, so an outkey "Lx" fills L_outkey and L_token;
				// a later item of the same kind overwrites an earlier one.
				if(!(TextUtils.isEmpty(outkey)) &&outkey.startsWith("imgkey")){
					uploadInfo.P_outkey = getString(json, "outkey");
					uploadInfo.P_token = getString(json, "token");
				}else if(!(TextUtils.isEmpty(outkey)) &&outkey.startsWith("L")){
					uploadInfo.L_outkey = getString(json, "outkey");
					uploadInfo.L_token = getString(json, "token");
				}else if(!(TextUtils.isEmpty(outkey)) &&outkey.startsWith("S")){
					uploadInfo.S_outkey = getString(json, "outkey");
					uploadInfo.S_token = getString(json, "token");
				}else{  
					uploadInfo.outkey = getString(json, "outkey");
					uploadInfo.token = getString(json, "token");
				}
				// appkey is read from every item, so the bean keeps the value of the last item.
				uploadInfo.appkey = getString(json, "appkey");
			}
			
		}
		// Null when "results" is absent or empty.
		return uploadInfo;
	}

	@Override
	protected boolean canParse(String data) {
		return true;
	}

	@Override
	protected JSONObject getData(String data) throws JSONException {
		return new JSONObject(data);
	}

	
}
