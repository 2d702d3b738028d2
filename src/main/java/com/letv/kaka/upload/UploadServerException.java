package com.letv.kaka.upload;

/**
 * 云盘服务器返回错误码时抛出
 */
public class UploadServerException extends Exception {

	private static final long serialVersionUID = 1L;

	public UploadServerException(String msg) {
		super(msg);
	}
}
