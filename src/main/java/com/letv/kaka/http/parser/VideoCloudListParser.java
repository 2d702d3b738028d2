/*
 * Builds a VideoCloudList from a paged cloud-video response: "single.end" says whether the list is
 * finished, and each item of "list" becomes a VideoInfo tagged with origin 2. Any non-null input
 * gives a list, which may be empty.
 */
package com.letv.kaka.http.parser;

import com.letv.kaka.bean.VideoCloudList;
import com.letv.kaka.bean.VideoInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoCloudListParser extends BaseParser {
	
	@Override
	protected String getLocationData() {
		return null;
	}
	@Override
	public Object parse(Object data) throws Exception {
		JSONObject original = (JSONObject)data;
		VideoCloudList videoList = null;
		if(original == null){
			return null;
		}
		videoList = new VideoCloudList();
		if(original.has("single")){
			JSONObject single = getJSONObject(original, "single");
			videoList.end = getBoolean(single, "end");
		}
		if(original.has("list")){
			JSONArray list = getJSONArray(original, "list");
			for(int i = 0; i < list.length(); i++){
				JSONObject videoInfo = list.getJSONObject(i);
				if(videoInfo != null){
					VideoInfo video = new VideoInfo();
					// The server's "addtime" value is stored as createtime.
					video.createtime = getLong(videoInfo, "addtime");
					video.duration = getInt(videoInfo, "duration");
					video.fname = getString(videoInfo, "filename");
					video.mmsid = getInt(videoInfo, "mmsid");
					video.pic = getString(videoInfo, "pic");
					video.quality = getString(videoInfo, "quality");
					video.thirds = getString(videoInfo, "thirds");
					// origin 2: video from the cloud list
					video.origin = 2;
					// Items whose mmsid is 0 are skipped and the loop goes on with the next item.
					if(video.mmsid != 0){
						videoList.add(video);
					}
				}
			}
		}
		return videoList;
	}
}
