/*
 * One item of a user's video list, filled field by field through the setters. Ids, text, times and
 * duration stay strings as received. Status and the two counts are ints.
 */
package com.letv.kaka.bean;

import com.letv.component.core.http.bean.LetvBaseBean;

/**
 * 用户视频列表中的一项
 */
public class UGCVideoInfo implements LetvBaseBean {

	private static final long serialVersionUID = 1L;

	private String videoId;
	private String mediaId;
	private String title;
	private String tag;
	private String image;
	private String copyright;
	private String category;
	/**
	 * Duration, createTime, updateTime and friendlyDate are kept as unparsed strings, so a caller
	 * that needs a number or a date must convert them and handle null.
	 */
	private String duration;
	private String description;
	/**
	 * Status is held twice, as the number videoStatus and as the text videoStatusName. The setters
	 * write each on its own, so nothing here keeps the two in step.
	 */
	private int videoStatus;
	private String createTime;
	private String updateTime;
	/**
	 * commentCount and playCount are ints and stay 0 when never set, so 0 cannot tell "no
	 * comments" from "not filled in".
	 */
	private int commentCount;
	private int playCount;
	private String friendlyDate;
	private String videoStatusName;

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public String getMediaId() {
		return mediaId;
	}

	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getCopyright() {
		return copyright;
	}

	public void setCopyright(String copyright) {
		this.copyright = copyright;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getVideoStatus() {
		return videoStatus;
	}

	public void setVideoStatus(int videoStatus) {
		this.videoStatus = videoStatus;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public int getPlayCount() {
		return playCount;
	}

	public void setPlayCount(int playCount) {
		this.playCount = playCount;
	}

	public String getFriendlyDate() {
		return friendlyDate;
	}

	public void setFriendlyDate(String friendlyDate) {
		this.friendlyDate = friendlyDate;
	}

	public String getVideoStatusName() {
		return videoStatusName;
	}

	public void setVideoStatusName(String videoStatusName) {
		this.videoStatusName = videoStatusName;
	}
}
