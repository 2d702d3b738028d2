/*
 * Holds the column names of the table kept for video upload jobs and returns its CREATE TABLE
 * statement. The table is named UploadInfo, not after the class, so SQL must use TABLE_NAME. Apart
 * from the autoincrement _id, every column is TEXT.
 */
package com.letv.kaka.db.table;

import com.letv.component.core.database.LetvBaseTable;

/**
 * 上传视频需要的表
 */
public class FileJobInfoTable extends LetvBaseTable {

	/**
	 * Differs from the class name; queries against this table must use this value.
	 */
	public static final String TABLE_NAME = "UploadInfo";

	/** 自增长ID **/

	public static final String COLUMN_NAME_ID_ = "_id";

	/**
	 * TEXT without UNIQUE, so one id can appear in several rows; _id is the real key.
	 */
	public static final String COLUMN_NAME_ID = "id";

	/** 本地地址 */
	public static final String COLUMN_NAME_LOCAL_URL = "localUrl";

	/** 上传状态 */
	public static final String COLUMN_NAME_STATE = "state";

	/** 登录账号ID **/
	public static final String COLUMN_NAME_LOGIN_ID = "loginId";
	/** 缩略图地址 */
	public static final String COLUMN_NAME_PIC_URL = "picUrl";
	/** 用户ID */
	public static final String COLUMN_NAME_UID = "uid";

	public static final String COLUMN_NAME_FNAME = "fname";

	/** 文件大小 **/
	public static final String COLUMN_NAME_FSIZE = "fsize";

	/** md5校验串（默认，fast模式） **/
	public static final String COLUMN_NAME_MD5 = "md5";

	/** md5校验串（low，低配） **/
	public static final String COLUMN_NAME_MD5L = "md5L";

	/**
	 * TEXT like its neighbours, so any flag or count kept here comes back as a string.
	 */
	public static final String COLUMN_NAME_COMPLETE = "complete";

	public static final String COLUMN_NAME_DUPLICATE = "duplicate";

	public static final String COLUMN_NAME_NODE_ID = "nodeId";

	/** 上传进度URL **/
	public static final String COLUMN_NAME_PROGRESS_URL = "progressUrl";

	/** 上传token **/
	public static final String COLUMN_NAME_TOKEN = "token";

	/** 上传服务器地址 **/
	public static final String COLUMN_NAME_UPLOAD_SERVER = "uploadServer";

	/** 上传尺寸 **/
	public static final String COLUMN_NAME_UPLOAD_SIZE = "uploadSize";

	public static final String COLUMN_NAME_UPLOAD_ID = "uploadId";
	/** 上传地址 **/
	public static final String COLUMN_NAME_UPLOAD_URL = "uploadUrl";

	/** 上传标签 **/
	public static final String COLUMN_NAME_TAG = "tag";

	/** 是否分享 **/
	public static final String COLUMN_NAME_SHARE = "share";

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public String getCreateTableSQLString() {
		// Every column after _id is declared TEXT, including fsize, complete, duplicate and
		// uploadSize, so numbers written to them come back as strings.
		String sql = "CREATE TABLE " + TABLE_NAME + " (" + COLUMN_NAME_ID_
				+ " INTEGER PRIMARY KEY AUTOINCREMENT," + COLUMN_NAME_ID
				+ " TEXT," + COLUMN_NAME_LOCAL_URL + " TEXT,"
				+ COLUMN_NAME_STATE + " TEXT," + COLUMN_NAME_LOGIN_ID
				+ " TEXT," + COLUMN_NAME_PIC_URL + " TEXT," + COLUMN_NAME_UID
				+ " TEXT," + COLUMN_NAME_FNAME + " TEXT," + COLUMN_NAME_FSIZE
				+ " TEXT," + COLUMN_NAME_MD5 + " TEXT," + COLUMN_NAME_MD5L
				+ " TEXT," + COLUMN_NAME_COMPLETE + " TEXT,"
				+ COLUMN_NAME_DUPLICATE + " TEXT," + COLUMN_NAME_NODE_ID
				+ " TEXT," + COLUMN_NAME_PROGRESS_URL + " TEXT,"
				+ COLUMN_NAME_TOKEN + " TEXT," + COLUMN_NAME_UPLOAD_SERVER
				+ " TEXT," + COLUMN_NAME_UPLOAD_SIZE + " TEXT,"
				+ COLUMN_NAME_UPLOAD_ID + " TEXT," + COLUMN_NAME_UPLOAD_URL
				+ " TEXT," + COLUMN_NAME_TAG + " TEXT,"+COLUMN_NAME_SHARE+" TEXT);";
		return sql;
	}

}
