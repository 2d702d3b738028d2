/*
 * Shared keys and numeric flags for the upload module: the intent extra carrying a job id read by
 * LetvUpLoadService, queue name keys, the block size, and 0/1 flags for completion and
 * duplication.
 */
package com.letv.common.upload;

public class UploadConstant {
	
	/**
	 * 代表传到service中的下载路径Id关键字
	 */
	public static final String EXTRA_UPLOAD_ID = "upload_id";
	
	public static final String EXTRA_UPLOAD_DB_NAME = "upload_db_name";
	/**正在上传任务队列的标示*/
	public static String UPLOADING_QUEUE_KEY = "uploading";
	/**等待上传任务队列的标记*/
	public static String WAIT_QUEUE_KEY = "wait";
	/**完成上传任务队列的标记*/
	public static String COMPLETE_QUEUE_KEY = "complete";
	/**
	 * 块上传文件的大小，默认为163840
	 */
	public static final int UP_LOAD_FILE_BLOCK = 163840;
	
	/**定义下载任务是否完成，表明已经进入任务完成状态*/
	public static final int UP_LOAD_NO_COMPLETE = 0;
	
	/**
	 * Matches the value 1 that ThreadUploadTask tests and UploadJob writes into the record's
	 * complete flag.
	 */
	public static final int UP_LOAD_COMPLETE = 1;
	
	/**
	 * 下载是否重复,0表示没有重复，1表示重复
	 */
	public static final int UP_LOAD_NO_DUPLICATE = 0;
	public static final int UP_LOAD_DUPLICATE = 1;
	
	public static final int UP_LOAD_UPDATE_TIME = 100;
	
	public static final int MAX_UPLOAD_TASK = 1;

}
