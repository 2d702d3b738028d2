/*
 * Result of uploading a head icon: an error code and four picture addresses, one per size named in
 * the field, each as a string.
 */
package com.letv.kaka.bean;

import com.letv.component.core.http.bean.LetvBaseBean;

/**
 * 上传头像的结果: 错误码和各尺寸头像地址
 */
public class UploadHeadIconInfo implements LetvBaseBean {

	private static final long serialVersionUID = 1L;

	/**
	 * The error code is a string, not an int, so a success check must compare its text. The size
	 * fields may stay null when the upload failed.
	 */
	private String errorCode;
	private String size_298;
	private String size_200;
	private String size_70;
	private String size_50;

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getSize_298() {
		return size_298;
	}

	public void setSize_298(String size_298) {
		this.size_298 = size_298;
	}

	public String getSize_200() {
		return size_200;
	}

	public void setSize_200(String size_200) {
		this.size_200 = size_200;
	}

	public String getSize_70() {
		return size_70;
	}

	public void setSize_70(String size_70) {
		this.size_70 = size_70;
	}

	public String getSize_50() {
		return size_50;
	}

	public void setSize_50(String size_50) {
		this.size_50 = size_50;
	}
}
