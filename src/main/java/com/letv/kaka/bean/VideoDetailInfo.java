/*
 * Details of one video, used both for a single video's detail reply and for each item in topic or
 * tag lists. Every reply field is private with a plain getter and setter. The exception is
 * defaultUserIcon, which is public and filled by the client. Counts shown as text are strings,
 * while ids, types and status codes are ints that stay 0 when missing.
 */
package com.letv.kaka.bean;

import com.letv.component.core.http.bean.LetvBaseBean;

/**
 * 一个视频的详情 (videoDetail 的 data, 或话题/标签列表中的一项)
 */
public class VideoDetailInfo implements LetvBaseBean {

	private static final long serialVersionUID = 1L;

	/** the icon shown while the user's own loads */
	public int defaultUserIcon;
	private int id;
	/**
	 * Kept as a string, with no meaning given to it anywhere in this class.
	 */
	private String videoNotExit;
	private String nickName;
	private int gender;
	/**
	 * commentNum, goodNum and playNum are strings, so a caller doing arithmetic must parse them
	 * and cope with null or non-numeric text.
	 */
	private String commentNum;
	private String createTime;
	private String publishTime;
	private String description;
	/**
	 * Duration is a string while lduration is an int. The two are set separately, and nothing here
	 * derives one from the other.
	 */
	private String duration;
	private String goodNum;
	/**
	 * Two play addresses are kept, miniVideoURL and videoURL, plus picUrl for the picture. This
	 * class does not choose between them.
	 */
	private String miniVideoURL;
	private String videoURL;
	private String playNum;
	private String tags;
	private String topic;
	private String publishAddr;
	private String userIcon;
	/**
	 * isLike is a string rather than a boolean, so a check must compare its text, and it is null
	 * when not sent.
	 */
	private String isLike;
	private String picUrl;
	/**
	 * vid is a string id next to the int id, and the two are never linked here.
	 */
	private String vid;
	private String videoAuthorUid;
	/**
	 * videoType and the three status ints all default to 0 when the reply lacks them.
	 */
	private int videoType;
	private int tlStatus;
	private int vStatus;
	private int tStatus;
	private int lduration;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getVideoNotExit() {
		return videoNotExit;
	}

	public void setVideoNotExit(String videoNotExit) {
		this.videoNotExit = videoNotExit;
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

	public String getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getGoodNum() {
		return goodNum;
	}

	public void setGoodNum(String goodNum) {
		this.goodNum = goodNum;
	}

	public String getMiniVideoURL() {
		return miniVideoURL;
	}

	public void setMiniVideoURL(String miniVideoURL) {
		this.miniVideoURL = miniVideoURL;
	}

	public String getVideoURL() {
		return videoURL;
	}

	public void setVideoURL(String videoURL) {
		this.videoURL = videoURL;
	}

	public String getPlayNum() {
		return playNum;
	}

	public void setPlayNum(String playNum) {
		this.playNum = playNum;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public String getPublishAddr() {
		return publishAddr;
	}

	public void setPublishAddr(String publishAddr) {
		this.publishAddr = publishAddr;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}

	public String getIsLike() {
		return isLike;
	}

	public void setIsLike(String isLike) {
		this.isLike = isLike;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public String getVideoAuthorUid() {
		return videoAuthorUid;
	}

	public void setVideoAuthorUid(String videoAuthorUid) {
		this.videoAuthorUid = videoAuthorUid;
	}

	public int getVideoType() {
		return videoType;
	}

	public void setVideoType(int videoType) {
		this.videoType = videoType;
	}

	public int getTlStatus() {
		return tlStatus;
	}

	public void setTlStatus(int tlStatus) {
		this.tlStatus = tlStatus;
	}

	/**
	 * The accessor names keep the field's lowercase letter, as getvStatus and gettStatus, and
	 * callers must use these exact spellings.
	 */
	public int getvStatus() {
		return vStatus;
	}

	public void setvStatus(int vStatus) {
		this.vStatus = vStatus;
	}

	public int gettStatus() {
		return tStatus;
	}

	public void settStatus(int tStatus) {
		this.tStatus = tStatus;
	}

	public int getLduration() {
		return lduration;
	}

	public void setLduration(int lduration) {
		this.lduration = lduration;
	}
}
