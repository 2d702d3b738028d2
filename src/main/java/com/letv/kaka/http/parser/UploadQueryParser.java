/*
 * Parses an upload-progress response: canParse admits only JSON whose "code" reads as "2000",
 * getData turns the text into a JSONObject, and parse copies the fields of its "result" object
 * into an UploadQueryBean. A response without "result" yields null, and parse and canParse log
 * under the "upload" tag.
 */
package com.letv.kaka.http.parser;

import android.util.Log;

import com.letv.kaka.bean.UploadQueryBean;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadQueryParser extends BaseParser{

	@Override
	protected String getLocationData() {
		return null;
	}

	@Override
	public Object parse(Object data) throws Exception {
		JSONObject original = (JSONObject)data;
		UploadQueryBean queryBean = null;
		if(original == null){
			return null;
		}
		Log.i("upload","begin parse"+data.toString());
		if(original.has("result")){
			Log.i("upload", "begin result parse");
			queryBean = new UploadQueryBean();
			JSONObject resultJsonObject = getJSONObject(original, "result");
			queryBean.chipSize = getLong(resultJsonObject, "chipSize");
			queryBean.fileChips = getString(resultJsonObject, "fileChips");
			queryBean.progress = getFloat(resultJsonObject, "progress");
			queryBean.totalSize = getLong(resultJsonObject, "totalSize");
			queryBean.upload = getInt(resultJsonObject, "upload");
			queryBean.uploadId = getString(resultJsonObject, "uploadId");
			queryBean.uploadUrl = getString(resultJsonObject, "uploadUrl");
			queryBean.uploadtime = getString(resultJsonObject, "uploadtime");
		}
		
		return queryBean;
	}

	@Override
	protected boolean canParse(String data) {
		Log.i("upload", "query canParse"+data);
		try {
			JSONObject json = new JSONObject(data);
			// optString returns the value as text, so both a numeric 2000 and the string "2000"
			// pass; malformed JSON is caught and reported as not parseable.
			if(json.has("code") && "2000".equals(json.optString("code"))){
				return true;
			}
		} catch (JSONException e) {
		}
		return false;
	}

	@Override
	protected JSONObject getData(String data) throws JSONException {
		JSONObject json =  new JSONObject(data);
		return json;
	}

	
}
