/*
 * Maps the "data" object of the "results" entry whose "sid" equals the constructor's sid onto a
 * VideoDetailInfo holding the author, counters, URLs, tags and status flags of one video. Null
 * comes back for null input or when no entry matches. A non-empty "error" does not reject the
 * result; it is stored through setVideoNotExit for the caller to inspect.
 */
package com.letv.kaka.http.parser;

import com.letv.kaka.bean.VideoDetailInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoDetailParser extends LetvParser{
	private String sid;
	public VideoDetailParser(String sid) {
		this.sid = sid;
	}
	@Override
	protected String getLocationData() {
		return null;
	}

	@Override
	public Object parse(Object data) throws Exception {
		JSONObject sourceData = (JSONObject)data;
		if(sourceData == null){
			return null;
		}
		JSONArray JsonList = null;
		if(sourceData.has("results"))
		{
			JsonList = getJSONArray(sourceData, "results");
		}
		// If no entry's sid matches, myJson is null.
		JSONObject myJson = null;
		if(JsonList != null){
			for(int i=0;i<JsonList.length();i++){
				myJson  = (JSONObject) JsonList.get(i);
				if(myJson!=null)
				{
					String localsid = getString(myJson,"sid");
					if(localsid.equals(sid)){
						break;
					}
				}
				// Cleared on each non-matching pass so a failed search cannot leave the last entry
				// behind.
				myJson = null;
			}
		}
		
		if(myJson == null){
			return null;
		}
		JSONObject videoDetail = null;
		if(myJson.has("data")){
			videoDetail = getJSONObject(myJson, "data");
		}
		
		VideoDetailInfo videoDetailInfo = new VideoDetailInfo();
		videoDetailInfo.setVideoNotExit(getString(videoDetail, "error"));
		videoDetailInfo.setNickName(getString(videoDetail, "nickName"));
		videoDetailInfo.setGender(getInt(videoDetail, "gender"));
		// Counts such as commentNum, goodNum and playNum are read as strings, while gender,
		// duration type and the status fields are read as ints.
		videoDetailInfo.setCommentNum(getString(videoDetail, "commentNum"));
		videoDetailInfo.setCreateTime(getString(videoDetail, "publishTime"));
		videoDetailInfo.setDescription(getString(videoDetail, "description"));
		videoDetailInfo.setDuration(getString(videoDetail, "duration"));
		videoDetailInfo.setGoodNum(getString(videoDetail, "goodNum"));
		videoDetailInfo.setMiniVideoURL(getString(videoDetail, "miniVideoUrl"));
		videoDetailInfo.setVideoURL(getString(videoDetail, "videoURL"));
		videoDetailInfo.setPlayNum(getString(videoDetail, "playNum"));
		videoDetailInfo.setTags(getString(videoDetail, "tags"));
		videoDetailInfo.setTopic(getString(videoDetail, "topics"));
		videoDetailInfo.setPublishAddr(getString(videoDetail, "publishAddr"));
		videoDetailInfo.setUserIcon(getString(videoDetail, "userIcon"));
		videoDetailInfo.setIsLike(getString(videoDetail, "isLike"));
		videoDetailInfo.setPicUrl(getString(videoDetail, "pic"));
		// The bean's vid comes from the server's "mrvid" key, and its topic from "topics".
		videoDetailInfo.setVid(getString(videoDetail, "mrvid"));
		videoDetailInfo.setVideoAuthorUid(getString(videoDetail, "uid"));
		videoDetailInfo.setVideoType(getInt(videoDetail, "vType"));
		videoDetailInfo.setTlStatus(getInt(videoDetail, "tlStatus"));
		videoDetailInfo.setvStatus(getInt(videoDetail, "vStatus"));
		videoDetailInfo.settStatus(getInt(videoDetail, "tStatus"));
		videoDetailInfo.setLduration(getInt(videoDetail, "lduration"));
		return videoDetailInfo;
	}
}
