/*
 * Picks a results entry by sid and turns the tagList array inside its data object into a
 * TagSearchInfo of id and trimmed tagName pairs. Only a null input gives null, and otherwise a
 * TagSearchInfo is returned, empty when data or tagList is missing.
 */
package com.letv.kaka.http.parser;

import android.util.Log;

import com.letv.kaka.bean.TagSearchInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class TagSearchParser extends LetvParser
{
	private final String TAG = "TagSearchParser";
	private String sid;
	/**
	 * Kept as a field; cleared on each parse, so a parse without tagList yields no tags.
	 */
	private JSONArray mTagList;
	
	public TagSearchParser(String sid)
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
		JSONObject rootJson = (JSONObject)data;
		if(rootJson != null)
		{
			JSONArray JsonList = null;
			if(rootJson.has("results")){
				JsonList = rootJson.getJSONArray("results");
			}
			//查找是搜索列表
			JSONObject myJson = null;
			if(JsonList != null){
				// Nothing clears myJson after a mismatch, so when no sid matches, the loop ends
				// holding the last non-null entry, and that entry's data is used.
				for(int i=0; i<JsonList.length(); i++){
					myJson = (JSONObject)JsonList.get(i);
					if(myJson == null){
						continue;
					}
					// get throws JSONException when an entry has no sid key, ending the parse.
					if(myJson.get("sid").equals(sid)){
						break;
					}
				}
			}
			//查找数据列表
			JSONObject tagList = null;
			// Clearing the field first keeps a previous call's tags from leaking into this result.
			mTagList = null;
			if(myJson != null && myJson.has("data")){
				tagList = myJson.getJSONObject("data");
			}
			if(tagList != null && tagList.has("tagList")){
				mTagList = tagList.getJSONArray("tagList");
			}
			TagSearchInfo tagsList = new TagSearchInfo();
			for(int i=0; mTagList != null && i<mTagList.length(); i++){
				TagSearchInfo.Tag tag = new TagSearchInfo.Tag();
				tag.setId(((JSONObject)mTagList.get(i)).getString("_id"));
				// The tag name is trimmed, so surrounding whitespace from the server is dropped,
				// while the id is kept as is.
				tag.setTagName(((JSONObject)mTagList.get(i)).getString("tagName").trim());
				tagsList.add(tag);
			}
			Log.i(TAG, "TIMES");
			return tagsList;
		}
		return null;
	}
}
