package com.letv.common.upload;

/**
 * 上传任务的结果状态码，与 ITaskStatus 的 405-412 一致
 */
public class UploadState {
	/** 文件已上传完 */
	public static final int ALREADY_UPLOAD = 405;
	/** 暂停 */
	public static final int UPLOAD_PAUSE = 406;
	/** 文件不存在 */
	public static final int FILE_NOT_FOUND = 407;
	/** 连不上服务器 */
	public static final int SERVER_OPEN_FAIL = 408;
	/** 读文件出错 */
	public static final int FILE_IO_EXCEPTION = 409;
	/** 服务器异常 */
	public static final int SERVER_EXCEPTION = 410;
	/** 提交信息失败 */
	public static final int SUBMIT_FAIL = 411;
	/** 提交信息成功 */
	public static final int SUBMIT_SUCCESS = 412;
}
