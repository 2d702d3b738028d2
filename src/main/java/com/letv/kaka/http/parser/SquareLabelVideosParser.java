/*
 * Picks the results entry whose sid matches the constructor argument and reads its data object
 * into a SquareLabelVideoList. It copies lastRequestTime, count and each dataList item as a
 * VideoDetailInfo. Only a null input gives null. With no matching entry, or no data, an empty list
 * with default paging fields is returned. Any exception from a field read aborts the whole parse.
 */
package com.letv.kaka.http.parser;

import com.letv.kaka.bean.SquareLabelVideoList;
import com.letv.kaka.bean.VideoDetailInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class SquareLabelVideosParser extends LetvParser {

	private String sid;
	
	public SquareLabelVideosParser(String sid) {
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

		SquareLabelVideoList squareLabelVideoList = null;
		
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
				// Clearing after each mismatch is what leaves jsonObject null when the last entry
				// does not match either.
				jsonObject = null;
			}
		}
		
		JSONObject dataJson = null;
		if(jsonObject != null && jsonObject.has("data")){
			dataJson = getJSONObject(jsonObject, "data");
		}
		
		// The list is created whether or not a match was found, so callers test its contents
		// rather than null.
		squareLabelVideoList = new SquareLabelVideoList();
		if(dataJson != null && dataJson.has("lastRequestTime")){
			squareLabelVideoList.lastRequestTime = getLong(dataJson, "lastRequestTime");
		}
		
		if(dataJson != null && dataJson.has("count")){
			squareLabelVideoList.count = getInt(dataJson, "count");
		}
		
		if(dataJson != null && dataJson.has("dataList")){
			JSONArray dataListJson = getJSONArray(dataJson, "dataList");
			for(int i=0;i<dataListJson.length();++i){
				// Items that come back null are skipped, so the list size can be smaller than
				// dataList.length().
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
				// The key casing differs between the two URLs (miniVideoUrl versus videoURL), and
				// both must match the server's keys exactly.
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
				// tStatus arrives as a string and is parsed. A non-numeric value throws
				// NumberFormatException and discards every item already read.
				videoDetailInfo.settStatus(Integer.parseInt(getString(itemJsonObject, "tStatus")));
				// The vid is taken from the mrvid key and the author uid from uid, so renaming
				// either key on the server breaks these fields.
				videoDetailInfo.setVid(getString(itemJsonObject, "mrvid"));
				videoDetailInfo.setPublishTime(getString(itemJsonObject, "publishTime"));
				videoDetailInfo.setVideoAuthorUid(getString(itemJsonObject, "uid"));
				
				squareLabelVideoList.add(videoDetailInfo);
			}
		}
		
		return squareLabelVideoList;
	}
}
