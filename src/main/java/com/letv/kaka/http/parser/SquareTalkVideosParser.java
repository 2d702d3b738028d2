/*
 * Picks the results entry whose sid matches the constructor argument and reads its data object
 * into a SquareTalkVideoList. It copies lastRequestTime and count, an optional activity header,
 * and each videoList item as a VideoDetailInfo. Only a null input gives null. With no match, or no
 * data, an empty list is returned. Any failing field read, including the tStatus integer parse,
 * aborts the whole parse.
 */
package com.letv.kaka.http.parser;

import com.letv.kaka.bean.SquareTalkVideoList;
import com.letv.kaka.bean.VideoDetailInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class SquareTalkVideosParser extends LetvParser {

	private String sid;
	
	public SquareTalkVideosParser(String sid) {
		this.sid = sid;
	}
	
	@Override
	protected String getLocationData() {
		return null;
	}

	@Override
	public Object parse(Object data) throws Exception  {

		JSONObject rootJson = (JSONObject) data;
		if (rootJson == null) {
			return null;
		}

		SquareTalkVideoList squareTalkVideoList = null;
		
		JSONArray resultsJsonArray = null;
		if(rootJson.has("results")){
			resultsJsonArray = getJSONArray(rootJson, "results");
		}
		
		JSONObject jsonObject = null;
		if(resultsJsonArray != null){
			// Stops at the first matching sid; with no match jsonObject is null.
			for(int i=0;i<resultsJsonArray.length();++i){
				jsonObject = (JSONObject)resultsJsonArray.get(i);
				if(jsonObject == null){
					continue;
				}
				if(getString(jsonObject, "sid").equals(sid)){
					break;
				}
				// Clearing after each mismatch leaves jsonObject null when no entry matches.
				jsonObject = null;
			}
		}
		
		JSONObject dataJson = null;
		if(jsonObject != null && jsonObject.has("data")){
			dataJson = getJSONObject(jsonObject, "data");
		}
		
		// The list is created even without a matching entry, so callers get an empty list rather
		// than null.
		squareTalkVideoList = new SquareTalkVideoList();
		if(dataJson != null && dataJson.has("lastRequestTime")){
			squareTalkVideoList.lastRequestTime = getLong(dataJson, "lastRequestTime");
		}
		
		if(dataJson != null && dataJson.has("count")){
			squareTalkVideoList.count = getInt(dataJson, "count");
		}
		
		// headInfo is assigned only inside this block, so a response without activity leaves it at
		// whatever SquareTalkVideoList initialises it to.
		if(dataJson != null && dataJson.has("activity")){
			//活动
			JSONObject activityJsonObject = getJSONObject(dataJson, "activity");
			
			squareTalkVideoList.headInfo = new SquareTalkVideoList.HeadInfo();
			// The activity uses its own keys (_id, aType, aName, aDesc) that differ from the video
			// items' keys.
			squareTalkVideoList.headInfo.id = getInt(activityJsonObject, "_id");
			squareTalkVideoList.headInfo.type = getInt(activityJsonObject, "aType");
			squareTalkVideoList.headInfo.name = getString(activityJsonObject, "aName");
			squareTalkVideoList.headInfo.picUrl = getString(activityJsonObject, "picUrl");
			squareTalkVideoList.headInfo.bgPicUrl = getString(activityJsonObject, "bgPicUrl");
			squareTalkVideoList.headInfo.des = getString(activityJsonObject, "aDesc");
			// The key is the lowercase createtime, unlike createTime on video items, and it is
			// read as a long rather than a string.
			squareTalkVideoList.headInfo.createTime = getLong(activityJsonObject, "createtime");
		}
		
		// Items come from videoList here, where the label parser reads dataList, and the per-item
		// mapping is otherwise the same.
		if(dataJson != null && dataJson.has("videoList")){
			JSONArray dataListJson = getJSONArray(dataJson, "videoList");
			for(int i=0;i<dataListJson.length();++i){
				// Null items are skipped, so the list can hold fewer items than
				// videoList.length().
				JSONObject itemJsonObject = getJSONObject(dataListJson, i);
				if(itemJsonObject == null){
					continue;
				}
				VideoDetailInfo videoDetailInfo = new VideoDetailInfo();
				videoDetailInfo.setId(getInt(itemJsonObject, "id"));
				videoDetailInfo.setNickName(getString(itemJsonObject, "nickName"));
				videoDetailInfo.setGender(getInt(itemJsonObject, "gender"));
				videoDetailInfo.setCommentNum(getString(itemJsonObject, "commentNum"));
				videoDetailInfo.setCreateTime(getString(itemJsonObject, "createTime"));
				videoDetailInfo.setDescription(getString(itemJsonObject, "description"));
				videoDetailInfo.setDuration(getString(itemJsonObject, "duration"));
				videoDetailInfo.setGoodNum(getString(itemJsonObject, "goodNum"));
				videoDetailInfo.setMiniVideoURL(getString(itemJsonObject, "miniVideoUrl"));
				videoDetailInfo.setVideoURL(getString(itemJsonObject, "videoURL"));
				videoDetailInfo.setPlayNum(getString(itemJsonObject, "playNum"));
				videoDetailInfo.setTags(getString(itemJsonObject, "tags"));
				videoDetailInfo.setTopic(getString(itemJsonObject, "topics"));
				videoDetailInfo.setPublishAddr(getString(itemJsonObject, "publishAddr"));
				videoDetailInfo.setUserIcon(getString(itemJsonObject, "userIcon"));
				videoDetailInfo.setIsLike(getString(itemJsonObject, "isLike"));
				videoDetailInfo.setPicUrl(getString(itemJsonObject, "pic"));
				videoDetailInfo.setVideoType(getInt(itemJsonObject, "vType"));
				// tStatus is a string parsed to int, and a non-numeric value throws
				// NumberFormatException, losing every item already read.
				videoDetailInfo.settStatus(Integer.parseInt(getString(itemJsonObject, "tStatus")));
				videoDetailInfo.setVid(getString(itemJsonObject, "mrvid"));
				videoDetailInfo.setPublishTime(getString(itemJsonObject, "publishTime"));
				videoDetailInfo.setVideoAuthorUid(getString(itemJsonObject, "uid"));
				
				squareTalkVideoList.add(videoDetailInfo);
			}
		}
		
		return squareTalkVideoList;
	}

}
