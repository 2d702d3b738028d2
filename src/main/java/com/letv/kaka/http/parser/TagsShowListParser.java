/*
 * Converts a response's list array into a TagsShowList of name and id strings. A null input or a
 * missing list gives null, and an empty list gives an empty TagsShowList.
 */
package com.letv.kaka.http.parser;

import com.letv.kaka.bean.TagsShowList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TagsShowListParser extends BaseParser {

	@Override
	public Object parse(Object data) throws Exception {
		
		JSONObject rootJson = (JSONObject) data;
		if (rootJson == null) {
			return null;
		}
		
		TagsShowList tagsShowList = null;
		// The list object exists only when the key is present, so null and empty mean different
		// things to callers.
		if (rootJson.has("list")) {
			JSONArray jsonArray = getJSONArray(rootJson, "list");
			tagsShowList = new TagsShowList();
			for (int i = 0; i < jsonArray.length(); ++i) {
				JSONObject itemJsonObject = jsonArray.getJSONObject(i);
				if (itemJsonObject == null) {
					continue;
				}
				
				TagsShowList.Tag tag = new TagsShowList.Tag();
				tag.name = getString(itemJsonObject, "name");
				tag.id = getString(itemJsonObject, "id");
				
				tagsShowList.add(tag);
			}
		}
		return tagsShowList;
	}

	@Override
	protected String getLocationData() {
		return null;
	}

}
