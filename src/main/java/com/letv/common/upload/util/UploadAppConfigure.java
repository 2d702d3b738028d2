/*
 * Static settings shared by the upload code: the app storage path, a log tag, a debug switch, a
 * database flag and an HTTP timeout in milliseconds.
 */
package com.letv.common.upload.util;

import java.io.File;

public class UploadAppConfigure {
	public static final String ARECORD_NAME = "Android" + File.separator + "data" + File.separator + "com.letv.common.upload" + File.separator + "files";
	public static final String DB_DIR_NAME = "db";
	/**
	 * Resolves to /Android/data/com.letv.common.upload/files/db/, built with the platform
	 * separator.
	 */
	public static final String ARECORD_DB_DIR = File.separator + ARECORD_NAME + File.separator + DB_DIR_NAME + File.separator;
	/**
	 * 是否为测试环境
	 */
	public static boolean IS_DEBUG_MODEL = true;
	public static String UPLOAD_LOG_TAG="lepai_upload";//log打印tag
	public static boolean IS_NEED_DB = true;//是否需要内存db
	public static int HTTP_TIME_OUT = 30000;//http请求超时時间30秒
}
