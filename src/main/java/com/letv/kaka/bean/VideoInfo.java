/*
 * Describes one video, local or cloud, as public fields covering metadata, music and effect paths,
 * location, upload progress and server state. The field defaults mark a fresh instance as a micro
 * video that is not uploaded, has no rotation and has state 500. clone gives a shallow copy, so
 * the copy can be edited without changing the original's own fields.
 */
package com.letv.kaka.bean;

import com.letv.component.core.http.bean.LetvBaseBean;

public class VideoInfo implements LetvBaseBean, Cloneable {

	private static final long serialVersionUID = 1L;
	/** 1：本地，2：云端 */
	public static final int ORIGIN_LOCAL = 1;
	public static final int ORIGIN_ONLINE = 2;

	/** 上传状态，1：上传成功，0：上传失败，-1：默认（未上传） */
	public static final int UPLOAD_STATE_SUCCESS = 1;
	/**
	 * Only success and fail have constants; the default -1 for not yet uploaded exists only in the
	 * uploadState field's initializer.
	 */
	public static final int UPLOAD_STATE_FAIL = 0;
	
	/** 标准视频 */
	public static final int VIDEO_TYPE_LONG = 1;	
	/** 微视频 */
	public static final int VIDEO_TYPE_MICRO = 0;
	
	
	/**
	 * Defaults to VIDEO_TYPE_MICRO (0); set to VIDEO_TYPE_LONG (1) for standard video.
	 */
	public int videoType = VIDEO_TYPE_MICRO;

	public String id;
	/** 视频原始音乐 */
	public int originalMusic;
	
	/** 视频音乐名称 */
	public String musicBgName;
	/** 视频音乐位置 */
	public int musicPosition;
	/** 添加音乐路径 */
	public String musicPath;
	
	/** 添加特效路径 */
	public String effectPath;
		
	public String quality;
	public String pic;
	public long cid;
	public String userId;
	/** 标题 */
	public String label;
	
	public int isNeedUpload = 0;
	
	public String topic;
	/** 描述 */
	public String desc;
	public String vtype;
	public int resType;
	public String resTypeId;
	public long vid;
	public int mmsid;
	/** 视频长度 */
	public long duration;
	public String fpath;
	public String fname;
	/** 转码后的视频路径 */
	public String playurl;
	public long fSize;
	public String md5;
	public String md5L;
	public String purl;
	public String createtime_ch;
	public long createtime;
	public int width;
	public int height;
	/** 坐标 */
	public String coordinate;
	public float lon;
	public float lat;
	public String saveBy;
	public int secondShare;
	public String sharePlatform;
	public String thirds;
	/** 给服务器的参数，视频录制整体方向角度（0：正常，1：顺时针旋转90°，2：顺时针旋转180°；3：顺时针旋转270°） */
	public int serverDegree = 0;
	/** 预览时间 */
	public float previewProgress = 0f;
	/** 预览路径 */
	public String previewPath;

	/**
	 * 本地属性
	 */
	/** 1:本地的视频，2：云端的视频 */
	public int origin;
	/** 视频本地路径 */
	public String localpath;
	/** 视频上传状态 & 断点续传 */
	public float progress = 0f;
	/** 上传id */
	public long uploadId;
	/** 上传状态 ，-1：默认，1：成功，0：上传失败 */
	public int uploadState = -1;
	/** 请求返回参数 */
	public int state = 500;
	
	/** 需要更新字段 */
	public String extend;
	public int _id;
	
	@Override
	public Object clone() {
		// Object.clone makes a field-by-field copy, so String and other reference fields are
		// shared with the original rather than duplicated.
		Object o = null;
		// Because the class implements Cloneable, super.clone does not throw here, and the empty
		// catch only satisfies the checked exception.
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
		}
		return o;
	}
}
