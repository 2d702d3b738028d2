package com.letv.kaka.http.parser;

import android.util.Log;

import com.letv.kaka.bean.MyVideoInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds a MyVideoInfo from the data array of the results entry whose sid matches the one given at
 * construction.
 */
public class MyVideoParser extends LetvParser
{
	private final String TAG = "MyVideoParser";
	private String sid;
	/**
	 * Kept as a field and reset on each call, so a parse whose entry has no data array yields an
	 * empty result.
	 */
	private JSONArray mVideoList;
	
	public MyVideoParser(String sid)
	{
		this.sid = sid;
	}
	
	@Override
	protected String getLocationData()
	{
		return null;
	}
	@Override
	public Object parse(Object data) throws Exception
	{
		JSONObject rootJson = (JSONObject)data;
		if(rootJson != null)
		{
			JSONArray JsonList = null;
			if(rootJson.has("results")){
				JsonList = rootJson.getJSONArray("results");
			}
			//查找是搜索列表
			JSONObject myJson = null;
			if(JsonList != null){
				// Stops at the first entry whose sid matches; if none matches, myJson is null.
				for(int i=0; i<JsonList.length(); i++){
					myJson = (JSONObject)JsonList.get(i);
					Log.i(TAG, "" + myJson);
					if(myJson == null){
						continue;
					}
					// get returns the raw value, so a numeric sid is never equal to the String
					// field and only a string sid matches.
					if(myJson.get("sid").equals(sid)){
						break;
					}
					myJson = null;
				}
			}
			//查找数据列表
			mVideoList = null;
			if(myJson != null && myJson.has("data")){
				mVideoList = myJson.getJSONArray("data");
			}
			MyVideoInfo tagsList = new MyVideoInfo();
			for(int i=0; mVideoList != null && i<mVideoList.length(); i++){
				// The org.json get calls throw when a key is missing or has the wrong type, so one
				// incomplete item ends the whole parse.
				MyVideoInfo.Tag tag = new MyVideoInfo.Tag();
				//content长度
				tag.setContentlong(((JSONObject)mVideoList.get(i)).getString("contentLong"));
				//content摘要
				tag.setContentshort(((JSONObject)mVideoList.get(i)).getString("contentShort"));
				//数据类型
				tag.setDataType(((JSONObject)mVideoList.get(i)).getInt("dateType"));
				//picUrl
				tag.setPicurl(((JSONObject)mVideoList.get(i)).getString("pic"));
				//标题
				tag.setTitle(((JSONObject)mVideoList.get(i)).getString("title"));
				//时间
				tag.setTime(((JSONObject)mVideoList.get(i)).getString("createTime"));
				//发布的视频id
				tag.setVideoid(((JSONObject)mVideoList.get(i)).getString("id"));
				//播放数
				tag.setPlayNum(((JSONObject)mVideoList.get(i)).getString("playNum"));
				//vid
				tag.setVid(((JSONObject)mVideoList.get(i)).getString("vid"));
				//status
				tag.setStatus(((JSONObject)mVideoList.get(i)).getInt("status"));
				
				//vStatus
				tag.setvStatus(((JSONObject)mVideoList.get(i)).getInt("vStatus"));
				
				//tags
				tag.setTags(((JSONObject)mVideoList.get(i)).getString("tags"));
				
				//publishTime
				tag.setPublishTime(((JSONObject)mVideoList.get(i)).getString("publishTime"));
				
				tagsList.add(tag);
			}
			Log.i(TAG, "TIMES");
			return tagsList;
		}
		return null;
	}
}
