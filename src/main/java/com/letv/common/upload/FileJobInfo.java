/*
 * Holds one upload job in public fields that callers read and write directly. Only a few fields
 * have accessors, and none of them checks its value. Being Serializable, a job can be stored or
 * passed whole.
 */
package com.letv.common.upload;

import java.io.Serializable;

/**
 * 一个上传任务: 本地文件, 上传服务器返回的上传信息和视频的发布信息
 */
public class FileJobInfo implements Serializable {

	/**
	 * A fixed serialVersionUID keeps stored jobs readable after compatible field changes, whereas
	 * a computed one would change and make deserialization fail.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The int _id and the String id are separate fields; getId returns the String id.
	 */
	public int _id;
	public String id;
	public int videoType;
	public String localUrl;
	public int state;
	public String loginId;
	public String picUrl;
	public String uid;
	public String fname;
	public long fsize;
	public String md5;
	public String md5L;
	public int complete;
	public int duplicate;
	public String nodeId;
	public String progressUrl;
	public String token;
	public String uploadServer;
	public long uploadSize;
	public long uploadId;
	public String uploadUrl;
	public String tag;
	public String share;
	public String topic;
	public String lable;
	public String lon;
	public String lat;
	public String coordinate;
	public String sharePlant;
	public String video_title;
	public String description;
	public int progress;
	/**
	 * preprogress has no accessor and can only be reached as a field.
	 */
	public int preprogress;

	public String getId() {
		return id;
	}

	public String getFname() {
		return fname;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public long getFsize() {
		return fsize;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getProgress() {
		return progress;
	}

	public long getUploadSize() {
		return uploadSize;
	}

	public String getUploadUrl() {
		return uploadUrl;
	}

	public void setUploadSize(long uploadSize) {
		this.uploadSize = uploadSize;
	}

	public void setComplete(int complete) {
		this.complete = complete;
	}

	public String getLable() {
		return lable;
	}

	public String getTopic() {
		return topic;
	}

	public String getLon() {
		return lon;
	}

	public String getLat() {
		return lat;
	}

	public String getCoordinate() {
		return coordinate;
	}

	public String getDescription() {
		return description;
	}

}
