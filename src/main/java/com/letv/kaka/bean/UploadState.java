/*
 * Records the outcome of one upload as public fields. The single constructor sets every field
 * except networkType, which stays null until a caller assigns it.
 */
package com.letv.kaka.bean;

import com.letv.component.core.http.bean.LetvBaseBean;

public class UploadState implements LetvBaseBean {
	/**
	 * 上传失败
	 */
	public static final int FAIL = 0;
	/**
	 * 上传成功
	 */
	public static final int SUCCESS = 1;
	/**
	 * 视频上传
	 */
	public static final int VIDEO = 1;
	/**
	 * 图片上传
	 */
	public static final int IMAGE = 2;

	/**
	 * Takes VIDEO or IMAGE. These share values with FAIL and SUCCESS, but those apply to status
	 * instead, so VIDEO being equal to SUCCESS causes no clash.
	 */
	public int type;
	/**
	 * 云平台分配image Id
	 */
	public String outkey;
	/**
	 * 上传失败返回值
	 */
	public String params;
	/**
	 * 上传状态 0:失败 1:成功
	 */
	public int status;
	/**
	 * 当前登录用户的USERID
	 */
	public String uid;
	/**
	 * 上传开始时间
	 */
	public long uploadTime;
	/**
	 * 上传视频标题
	 */
	public String title;

	public String fsha1;

	public String networkType;

	public UploadState( int type,String fsha1, String outkey, String params, int status, String uid, long uploadTime, String title) {
		super();
		this.type = type;
		this.fsha1 = fsha1;
		this.outkey = outkey;
		this.params = params;
		this.status = status;
		this.uid = uid;
		this.uploadTime = uploadTime;
		this.title = title;
	}

}
