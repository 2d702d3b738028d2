/*
 * Turns a response's list array into a SiteList, copying dist, lat, lon and name into each Site as
 * strings. A null input or a missing list gives null, while an empty list gives an empty SiteList.
 */
package com.letv.kaka.http.parser;

import com.letv.kaka.bean.SiteList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SiteListParser extends BaseParser {

	@Override
	public Object parse(Object data) throws Exception {
		
		JSONObject rootJson = (JSONObject) data;
		if (rootJson == null) {
			return null;
		}
		
		SiteList siteList = null;
		if (rootJson.has("list")) {
			JSONArray jsonArray = getJSONArray(rootJson, "list");
			siteList = new SiteList();
			for (int i = 0; i < jsonArray.length(); ++i) {
				JSONObject itemJsonObject = jsonArray.getJSONObject(i);
				if (itemJsonObject == null) {
					continue;
				}
				
				SiteList.Site site = new SiteList.Site();
				// All four fields stay strings, and no numeric conversion of the coordinates
				// happens here.
				site.dist = getString(itemJsonObject, "dist");
				site.lat = getString(itemJsonObject, "lat");
				site.lon = getString(itemJsonObject, "lon");
				site.name = getString(itemJsonObject, "name");
				
				siteList.add(site);
			}
		}
		return siteList;
	}

	@Override
	protected String getLocationData() {
		return null;
	}

}
