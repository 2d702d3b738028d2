/*
 * Status codes for upload jobs, numbered consecutively from 400 to 412 and passed as changeValue
 * in job state callbacks.
 */
package com.letv.common.upload.inf;

public interface ITaskStatus {
	public  int STATUS_NONE = 400;															
	public  int STATUS_INIT = 401;
	public  int STATUS_WAIT = 402;
	public  int STATUS_RUNNING = 403;
	public  int STATUS_RUN_WAIT = 404;
	public  int STATUS_COMPLETE = 405;
	public  int STATUS_PAUSE = 406;
	public  int STATUS_FILE_NOT_EXIST = 407;
	public  int STATUS_NO_NET = 408;
	public  int STATUS_SDCARD_LOWER = 409;
	/**
	 * Interface fields are implicitly static and final, so these behave like the ones above.
	 */
	public static final int STATUS_UNKNOW_ERROR = 410;
	public static final int STATUS_SUB_INFO_ERROR = 411;
	public static final int STATUS_SUB_INFO_OK = 412;
}
