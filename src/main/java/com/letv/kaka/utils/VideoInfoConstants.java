/*
 * Integer codes for a video's upload status: -1 default, 0 failure, 1 success, 2 uploading or
 * transcoding, 3 paused, 4 waiting.
 */
package com.letv.kaka.utils;

public class VideoInfoConstants {

	/**
	 * 上传失败
	 */
	public final static int UPLOAD_FAILURE = 0;
	
	/**
	 * 上传成功
	 */
	public final static int UPLOAD_SUCCESS = 1;
	
	/**
	 * 上传、转码中
	 */
	public final static int UPLOADING = 2;
	
	/**
	 * 上传暂停
	 */
	public final static int UPLOAD_PAUSE = 3; 
	
	/**
	 * 上传默认
	 */
	public final static int UPLOAD_DEFAULT = -1;
	
	/**
	 * 上传等待
	 */
	public final static int UPLOAD_WAITING = 4;
}
