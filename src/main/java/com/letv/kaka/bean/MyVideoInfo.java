/*
 * Represents the user's video list as an ArrayList of Tag entries, so the reply's data array maps
 * straight onto the list. Each Tag is a plain record of one video's ids, texts, picture, counts,
 * status values and owner details, read and written through getters and setters.
 */
package com.letv.kaka.bean;

import com.letv.component.core.http.bean.LetvBaseBean;
import java.util.ArrayList;

/**
 * 我的视频列表 (myVideos 的 data)
 */
public class MyVideoInfo extends ArrayList<MyVideoInfo.Tag> implements LetvBaseBean {

	private static final long serialVersionUID = 1L;


	/**
	 * Must stay Serializable, because serializing the list also serializes every element.
	 */
	public static class Tag implements java.io.Serializable {

		private static final long serialVersionUID = 1L;

		private String videoid;
		private String vid;
		private String title;
		private String contentlong;
		private String contentshort;
		private int dataType;
		private String picurl;
		/**
		 * time, playNum and publishTime are kept as strings; no number or date parsing happens
		 * here.
		 */
		private String time;
		private String playNum;
		/**
		 * status and vStatus are separate ints with separate accessors; neither is derived from
		 * the other.
		 */
		private int status;
		private int vStatus;
		private String tags;
		private String publishTime;
		private String nickName;
		private int gender;
		private String usericon;

		public String getVideoid() {
			return videoid;
		}

		public void setVideoid(String videoid) {
			this.videoid = videoid;
		}

		public String getVid() {
			return vid;
		}

		public void setVid(String vid) {
			this.vid = vid;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getContentlong() {
			return contentlong;
		}

		public void setContentlong(String contentlong) {
			this.contentlong = contentlong;
		}

		public String getContentshort() {
			return contentshort;
		}

		public void setContentshort(String contentshort) {
			this.contentshort = contentshort;
		}

		public int getDataType() {
			return dataType;
		}

		public void setDataType(int dataType) {
			this.dataType = dataType;
		}

		public String getPicurl() {
			return picurl;
		}

		public void setPicurl(String picurl) {
			this.picurl = picurl;
		}

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public String getPlayNum() {
			return playNum;
		}

		public void setPlayNum(String playNum) {
			this.playNum = playNum;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public int getvStatus() {
			return vStatus;
		}

		public void setvStatus(int vStatus) {
			this.vStatus = vStatus;
		}

		public String getTags() {
			return tags;
		}

		public void setTags(String tags) {
			this.tags = tags;
		}

		public String getPublishTime() {
			return publishTime;
		}

		public void setPublishTime(String publishTime) {
			this.publishTime = publishTime;
		}

		public String getNickName() {
			return nickName;
		}

		public void setNickName(String nickName) {
			this.nickName = nickName;
		}

		public int getGender() {
			return gender;
		}

		public void setGender(int gender) {
			this.gender = gender;
		}

		public String getUsericon() {
			return usericon;
		}

		public void setUsericon(String usericon) {
			this.usericon = usericon;
		}
	}
}
