/*
 * Pairs a VideoInfo with its FileJobInfo under one id, as a Serializable holder for both.
 */
package com.letv.kaka.bean;

import com.letv.common.upload.FileJobInfo;

import java.io.Serializable;

public class VideoInfoMBean implements Serializable {

	private static final long serialVersionUID = 1828823049403308485L;
	
	public String id;
	public VideoInfo videoInfo;
	public FileJobInfo fileJobInfo;

}
