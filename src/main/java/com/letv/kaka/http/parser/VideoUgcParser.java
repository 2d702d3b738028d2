/*
 * Turns a JSON object holding a paged video list into a UGCVideoInfoList. It reads page, page size
 * and total from the nested "list" object, then builds one UGCVideoInfo for each entry of its
 * "items" array through the BaseParser getter helpers.
 */
package com.letv.kaka.http.parser;

import com.letv.kaka.bean.UGCVideoInfo;
import com.letv.kaka.bean.UGCVideoInfoList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * UGC视频列表返回
 * 
 */
public class VideoUgcParser extends BaseParser {

	@Override
	protected String getLocationData() {
		return null;
	}

	@Override
	public Object parse(Object data) throws Exception {

		// The cast means callers must pass a JSONObject or null; any other type throws
		// ClassCastException here.
		JSONObject jsonObject = (JSONObject) data;
		UGCVideoInfoList list = null;
		// Null input yields null. Input without a "list" key still yields the empty list created
		// below, so callers can tell the two cases apart.
		if (jsonObject == null) {
			return list;
		}

		list = new UGCVideoInfoList();
		if (jsonObject.has("list")) {
			JSONObject listJsonObject = getJSONObject(jsonObject, "list");
			list.setPage(getInt(listJsonObject, "page"));
			list.setPageSize(getInt(listJsonObject, "pagesize"));
			list.setTotal(getInt(listJsonObject, "total"));
			JSONArray jsonArray = getJSONArray(listJsonObject, "items");
			UGCVideoInfo videoInfo = null;
			// Each entry's fields are copied key by key, so these key names must match the server
			// payload. Status, comment count and play count are read as ints, while duration and
			// both times stay strings.
			for (int i = 0; i < jsonArray.length(); i++) {

				JSONObject obj = jsonArray.getJSONObject(i);
				if (obj != null) {
					// A fresh object is made for every entry before it is added, so reusing the
					// variable shares no state between list entries.
					videoInfo = new UGCVideoInfo();
					videoInfo.setVideoId(getString(obj, "video_id"));
					videoInfo.setMediaId(getString(obj, "media_id"));
					videoInfo.setTitle(getString(obj, "title"));
					videoInfo.setTag(getString(obj, "tag"));
					videoInfo.setImage(getString(obj, "image"));
					videoInfo.setCopyright(getString(obj, "copyright"));
					videoInfo.setCategory(getString(obj, "category"));
					videoInfo.setDuration(getString(obj, "duration"));
					videoInfo.setDescription(getString(obj, "description"));
					videoInfo.setVideoStatus(getInt(obj, "video_status"));
					videoInfo.setCreateTime(getString(obj, "create_time"));
					videoInfo.setUpdateTime(getString(obj, "update_time"));
					videoInfo.setCommentCount(getInt(obj, "comment_count"));
					videoInfo.setPlayCount(getInt(obj, "play_count"));
					videoInfo.setFriendlyDate(getString(obj, "friendly_date"));
					videoInfo.setVideoStatusName(getString(obj, "video_status_name"));
					list.add(videoInfo);
				}
			}
		}
		return list;
	}

}
