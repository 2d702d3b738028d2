/*
 * Collects the arguments of a transcoding request through setters only and turns them into JSON
 * with Gson for sending.
 */
package com.letv.kaka.bean;

import com.google.gson.Gson;

/**
 * 转码请求 (ugcvideo) 的 mmsArgs 参数, 以 JSON 发送
 */
public class MmsArgs {

	private String userId;
	private String nameCn;
	private String pic;
	/**
	 * category and direction default to 0 and are written to the JSON even when never set.
	 */
	private int category;
	private String quality;
	private int direction;
	private String vtypes;
	private String plantFrom;
	private String tag;
	private String description;
	private String topicId;
	private String longitude;
	private String latitude;
	private String coordinate;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setNameCn(String nameCn) {
		this.nameCn = nameCn;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public void setQuality(String quality) {
		this.quality = quality;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public void setVtypes(String vtypes) {
		this.vtypes = vtypes;
	}

	public void setPlantFrom(String plantFrom) {
		this.plantFrom = plantFrom;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setCoordinate(String coordinate) {
		this.coordinate = coordinate;
	}

	/**
	 * Serializes the argument, not this instance; Gson by default omits null fields, so an object
	 * with only userId set yields userId plus category and direction as 0.
	 */
	public String obj2Json(MmsArgs args) {
		return new Gson().toJson(args);
	}
}
