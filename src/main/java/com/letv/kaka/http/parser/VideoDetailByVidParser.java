/*
 * Picks the "results" entry whose "sid" equals the constructor's sid and maps its "data" object to
 * a VoiceVideoInfo with author, picture and video id. The result is null for null input, no
 * matching entry, or an "error" field that is not the empty string.
 */
package com.letv.kaka.http.parser;

import com.letv.kaka.bean.VoiceVideoInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoDetailByVidParser extends LetvParser{
	private String sid;

	public VideoDetailByVidParser(String sid) {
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
		// Without a matching sid, myJson is null.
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
				myJson = null;
			}
		}
		
		JSONObject videoDetail = null;
		if(myJson == null){
			return null;
		}
		if(myJson.has("data")){
			videoDetail = getJSONObject(myJson, "data");
		}
		
		VoiceVideoInfo voiceVideoInfo = new VoiceVideoInfo();
		voiceVideoInfo.error = getString(videoDetail, "error");
		voiceVideoInfo.creatime = getString(videoDetail, "publishTime");
		// gender is read as an int and stored as its decimal text, so 1 becomes "1".
		voiceVideoInfo.gender = String.valueOf(getInt(videoDetail, "gender"));
		voiceVideoInfo.id = getString(videoDetail, "id");
		voiceVideoInfo.userIcon = getString(videoDetail, "userIcon");
		voiceVideoInfo.userName = getString(videoDetail, "nickName");
		voiceVideoInfo.videoPicUrl = getString(videoDetail, "pic");
		voiceVideoInfo.vid = getString(videoDetail, "mrvid");
		// The bean is filled before this check but is discarded when error is not empty.
		if(!voiceVideoInfo.error.equals("")){
			return null;
		}
		return voiceVideoInfo;
	}
}
