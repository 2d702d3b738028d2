/*
 * Checked exception that carries only a message and adds no fields of its own.
 */
package com.letv.kaka.upload;

/**
 * 上传服务端返回错误码时抛出，消息为错误码与服务端的说明
 */
public class UploadServerException extends Exception {

	private static final long serialVersionUID = 1L;

	public UploadServerException(String message) {
		super(message);
	}
}
