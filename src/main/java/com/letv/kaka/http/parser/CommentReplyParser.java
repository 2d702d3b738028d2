/*
 * Finds the entry in the response's results array whose sid equals the constructor's sid and turns
 * its data object into one VideoCommentListInfo.VideoComment. A null input gives null, while a
 * missing results array or an unmatched sid throws ParseException.
 */
package com.letv.kaka.http.parser;

import com.letv.kaka.bean.VideoCommentListInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentReplyParser extends LetvParser {
	private String sid;

	public CommentReplyParser(String sid){
		this.sid=sid;
	}
	@Override
	protected String getLocationData() {
		return null;
	}

	@Override
	public Object parse(Object objParams) throws Exception {
		VideoCommentListInfo.VideoComment mReplyComment = null;
		JSONObject jo = (JSONObject) objParams;
		if( jo == null ){
			return mReplyComment;
		}
		
		JSONArray jsonList = null;
		//1.遍历最外层
		if(jo.has("results")){
			jsonList = getJSONArray(jo, "results");
		}
		
		JSONObject myJson = null;
		if(jsonList != null){
			for (int i = 0; i < jsonList.length(); i++) {
				//2.遍历每种请求
				JSONObject item = (JSONObject) jsonList.get(i);
				// The first match wins; later entries with the same sid are ignored.
				if(item != null && getString(item, "sid").equals(sid)){
					//3.遍历该种请求的数据
					myJson = item;
					break;
				}
			}
		}
			
		if( myJson == null ){
			throw new ParseException("no result for sid " + sid);
		}
		// If the matched entry has no data key, jObject stays null and is still passed to the
		// getters below.
		JSONObject jObject = null;
		if(myJson.has("data")){
			jObject = getJSONObject(myJson, "data");
		}
		mReplyComment = new VideoCommentListInfo.VideoComment();
		mReplyComment.setContent(getString(jObject, "content"));
		mReplyComment.setGender(getInt(jObject, "gender"));
		mReplyComment.setIcon(getString(jObject, "userIcon"));
		mReplyComment.setNickName(getString(jObject, "nickName"));
		mReplyComment.setTime(getString(jObject, "createTime"));
		mReplyComment.setUid(getString(jObject, "uid"));
		// The comment id is read from the id field as an int.
		mReplyComment.setCid(getInt(jObject, "id"));
		
		return mReplyComment;
	}
}
