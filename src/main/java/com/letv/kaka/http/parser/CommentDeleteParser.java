/*
 * Scans the results array for an entry whose sid equals the constructor's sid. parse returns null
 * on every path, whether or not a match is found.
 */
package com.letv.kaka.http.parser;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentDeleteParser extends LetvParser {
	private String sid;

	public CommentDeleteParser(String sid){
		this.sid=sid;
	}

	@Override
	protected String getLocationData() {
		return null;
	}

	@Override
	public Object parse(Object objParams) throws Exception {
		JSONObject jo = (JSONObject) objParams;

		if (jo != null) {
			JSONArray jsonList = null;
			//1.遍历最外层
			if(jo.has("results")){
				jsonList = getJSONArray(jo, "results");
			}
			if(jsonList != null){
				for (int i = 0; i < jsonList.length(); i++) {
					//2.遍历每种请求
					JSONObject myJson = (JSONObject) jsonList.get(i);
					// A match ends the scan early but, like finishing the loop, yields null.
					if(myJson != null && getString(myJson, "sid").equals(sid)){
						return null;
					}
				}
			}
		}
		return null;
	}

	
	
}
