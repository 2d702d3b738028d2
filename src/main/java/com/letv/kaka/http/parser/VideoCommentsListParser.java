/*
 * Turns the "results" entry whose "sid" equals the constructor's sid into a VideoCommentListInfo
 * built from its "data.dataList" array. As a side effect it writes "data.lastRequestTime" into the
 * static VideoDetailActivity.lastCommentListRequestTime and logs it, so parsing also changes state
 * shared with that screen. Null comes back for null input, no matching entry, or a match without
 * "data"; a match with "data" but no "dataList" gives an empty list.
 */
package com.letv.kaka.http.parser;

import android.util.Log;

import com.letv.kaka.activity.VideoDetailActivity;
import com.letv.kaka.bean.VideoCommentListInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoCommentsListParser extends LetvParser{
	private String sid;
	public VideoCommentsListParser(String sid) {
		this.sid = sid;
	}
	@Override
	protected String getLocationData() {
		return null;
	}
	@Override
	public Object parse(Object data) throws Exception {
		JSONObject sourceData = (JSONObject)data;
		VideoCommentListInfo mVideoCommentList = null;
		if(sourceData != null){
			JSONArray JsonList = null;
			if(sourceData.has("results"))
			{
				JsonList = getJSONArray(sourceData, "results");
			}
			// When no sid matches, myJson is null.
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
			if(myJson != null && myJson.has("data")){
				JSONObject videoComment = getJSONObject(myJson, "data");
				if(videoComment.has("lastRequestTime")){
					// The static field is written only when the key is present, so otherwise the
					// previous request time stays in place.
					VideoDetailActivity.lastCommentListRequestTime = getLong(videoComment,"lastRequestTime");
					Log.i("VideoDetailActivity", "VideoDetailActivity.lastCommentListRequestTime is:"+VideoDetailActivity.lastCommentListRequestTime);
				}
				JSONArray dataList = null;
				if(videoComment.has("dataList")){
					dataList = getJSONArray(videoComment,"dataList");
				}
				mVideoCommentList = new VideoCommentListInfo();
				// The null check sits in the loop condition, so a missing dataList runs zero
				// iterations.
				for(int i=0;dataList != null && i<dataList.length();i++){
					VideoCommentListInfo.VideoComment mVideoComment = new VideoCommentListInfo.VideoComment();
					JSONObject comment = getJSONObject(dataList, i);
					mVideoComment.setContent(getString(comment, "content"));
					mVideoComment.setGender(getInt(comment, "gender"));
					mVideoComment.setIcon(getString(comment, "userIcon"));
					mVideoComment.setNickName(getString(comment, "nickName"));
					mVideoComment.setTime(getString(comment, "createTime"));
					mVideoComment.setUid(getString(comment, "uid"));
					mVideoComment.setCid(getInt(comment, "id"));
					mVideoCommentList.add(mVideoComment);
				}
			}
		}
		return mVideoCommentList;
	}
}
