/*
 * Holds the column names of the local video table and returns its CREATE TABLE statement. Each row
 * describes one video: its files, checksums, upload and share state, location, size and rotation,
 * applied effect and music, and progress. The text id is NOT NULL and UNIQUE, so it identifies a
 * video apart from the autoincrement _id; origin is the only other column that is NOT NULL.
 */
package com.letv.kaka.db.table;

import com.letv.component.core.database.LetvBaseTable;

/**
 * 本地视频信息表
 * 
 */
public class VideoInfoTable extends LetvBaseTable {

	public static final String TABLE_NAME = "VideoInfo";

	public static final String COLUMN_NAME_AUTO_ID = "_id";

	/**
	 * NOT NULL UNIQUE: an insert without an id, or with an id already stored, is rejected.
	 */
	public static final String COLUMN_NAME_ID = "id";

	public static final String COLUMN_NAME_FNAME = "fname";

	public static final String COLUMN_NAME_FPATH = "fpath";

	public static final String COLUMN_NAME_DURATION = "duration";

	public static final String COLUMN_NAME_QUALITY = "quality";

	public static final String COLUMN_NAME_FSIZE = "fSize";

	public static final String COLUMN_NAME_MD5 = "md5";

	public static final String COLUMN_NAME_MD5L = "md5L";

	/**
	 * Both creation-time columns are TEXT, so time values are kept and compared as strings.
	 */
	public static final String COLUMN_NAME_CREATE_TIME = "createTime";

	public static final String COLUMN_NAME_CREATE_TIME_CH = "createTime_ch";

	public static final String COLUMN_NAME_DESC = "desc";

	public static final String COLUMN_NAME_PIC = "pic";

	public static final String COLUMN_NAME_UPLOAD_ID = "uploadId";

	public static final String COLUMN_NAME_MMSID = "mmsid";

	public static final String COLUMN_NAME_PURL = "purl";

	// 本地路径
	public static final String COLUMN_NAME_LOCALPATH = "localpath";

	public static final String COLUMN_NAME_VTYPE = "vtype";

	public static final String COLUMN_NAME_VID = "vid";

	public static final String COLUMN_NAME_CID = "cid";

	public static final String COLUMN_NAME_COORDINATE = "coordinate";

	/**
	 * 视频来源
	 * **/
	public static final String COLUMN_NAME_ORIGIN = "origin";

	public static final String COLUMN_NAME_EXTEND = "extend";

	/**
	 * 上传状态
	 */
	public static final String COULUMN_NAME_UPLOADSTATE = "uploadState";

	// 视频类型
	public static final String COULUMN_NAME_VIDEO_TYPE = "videoType";

	/** 经度 **/
	public static final String COLUMN_NAME_LON = "lon";

	/** 纬度 **/
	public static final String COLUMN_NAME_LAT = "lat";

	/** 二转 **/
	public static final String COLUMN_NAME_SECONDSHARE = "secondShare";

	public static final String COULUMN_NAME_SHAREPLATFORM = "sharePlatform";

	public static final String COULUMN_NAME_THIRDS = "thirds";

	/** 宽高 **/
	public static final String COLUMN_NAME_WIDTH = "width";
	public static final String COLUMN_NAME_HEIGHT = "height";

	public static final String COLUMN_NAME_SERVER_DEGREE = "serverDegree";

	/** 判断是否需要上传 **/
	public static final String COLUMN_NAME_ISNEEDUPLOAD = "isNeedUpload";

	/** 判断当前状态 **/
	public static final String COLUMN_NAME_STATE = "state";

	/** 标签话题 **/
	public static final String COLUMN_NAME_LABEL = "label";
	public static final String COLUMN_NAME_TOPIC = "topic";

	/** 效果路径 **/
	public static final String COLUMN_NAME_EFFECT_PATH = "effectPath";

	/** 进度快照地址 **/
	public static final String COLUMN_NAME_PREVIEW_PATH = "previewPath";

	/** 用户id **/
	public static final String COLUMN_NAME_USER_ID = "userId";

	/** 保存方 **/
	public static final String COLUMN_NAME_SAVE_BY = "saveBy";
	/** 视频合成进度 **/
	public static final String COLUMN_NAME_PROJRESS = "progress";
	/** 快照进度 **/
	public static final String COLUMN_NAME_PREVIEW_PROJRESS = "previewProgress";

	/** 资源类型 **/
	public static final String COLUMN_NAME_RESTYPE = "restype";

	/** 资源类型id **/
	public static final String COLUMN_NAME_RESTYPE_ID = "restypeid";

	/** 音乐路径 **/
	public static final String COLUMN_NAME_MUSIC_PATH = "musicPath";

	/** 音乐名称 **/
	public static final String COLUMN_NAME_MUSIC_BG_NAME = "music_bg_name";

	/** 音乐位置 **/
	public static final String COLUMN_NAME_MUSIC_POSITION = "musicPosition";

	/** 保存是否是原声 **/
	public static final String COLUMN_NAME_ORIGINAL_MUSIC = "originalMusic";

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public String getCreateTableSQLString() {
		// Column order in the statement mostly follows declaration order, but localpath comes
		// late; reads should locate columns by name rather than position.
		String sql = "CREATE TABLE " + TABLE_NAME + " ("
				+ COLUMN_NAME_AUTO_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ COLUMN_NAME_ID + " TEXT NOT NULL UNIQUE,"
				+ COLUMN_NAME_FNAME + " TEXT," + COLUMN_NAME_FPATH + " TEXT,"
				+ COLUMN_NAME_DURATION + " TEXT," + COLUMN_NAME_QUALITY
				+ " TEXT," + COLUMN_NAME_FSIZE + " TEXT," + COLUMN_NAME_MD5
				+ " TEXT," + COLUMN_NAME_MD5L + " TEXT,"
				+ COLUMN_NAME_CREATE_TIME + " TEXT,"
				+ COLUMN_NAME_CREATE_TIME_CH + " TEXT," + COLUMN_NAME_DESC
				+ " TEXT," + COLUMN_NAME_PIC + " TEXT,"
				+ COLUMN_NAME_UPLOAD_ID + " TEXT," + COLUMN_NAME_MMSID
				+ " TEXT," + COLUMN_NAME_PURL + " TEXT," + COLUMN_NAME_VTYPE
				+ " TEXT," + COLUMN_NAME_VID + " TEXT," + COLUMN_NAME_CID
				+ " TEXT," + COLUMN_NAME_COORDINATE + " TEXT,"
				+ COLUMN_NAME_ORIGIN + " TEXT NOT NULL,"
				+ COLUMN_NAME_EXTEND + " TEXT,"

				+ COULUMN_NAME_UPLOADSTATE + " TEXT,"
				+ COULUMN_NAME_VIDEO_TYPE + " TEXT," + COLUMN_NAME_LON
				+ " TEXT," + COLUMN_NAME_LAT + " TEXT,"
				+ COLUMN_NAME_SECONDSHARE + " TEXT,"
				+ COULUMN_NAME_SHAREPLATFORM + " TEXT,"
				+ COLUMN_NAME_ISNEEDUPLOAD + " INTEGER,"
				+ COLUMN_NAME_STATE + " INTEGER," + COULUMN_NAME_THIRDS
				+ " TEXT," + COLUMN_NAME_WIDTH + " INTEGER,"
				+ COLUMN_NAME_HEIGHT + " INTEGER," + COLUMN_NAME_SERVER_DEGREE
				+ " INTEGER," + COLUMN_NAME_LABEL + " TEXT,"
				+ COLUMN_NAME_TOPIC + " TEXT," + COLUMN_NAME_EFFECT_PATH
				+ " TEXT," + COLUMN_NAME_PREVIEW_PATH + " TEXT,"
				+ COLUMN_NAME_USER_ID + " TEXT," + COLUMN_NAME_SAVE_BY
				+ " TEXT," + COLUMN_NAME_PROJRESS + " TEXT,"
				+ COLUMN_NAME_PREVIEW_PROJRESS + " TEXT,"
				+ COLUMN_NAME_RESTYPE + " INTEGER,"
				+ COLUMN_NAME_RESTYPE_ID + " TEXT," + COLUMN_NAME_LOCALPATH
				+ " TEXT," + COLUMN_NAME_MUSIC_PATH + " TEXT,"
				+ COLUMN_NAME_MUSIC_BG_NAME + " TEXT,"
				+ COLUMN_NAME_MUSIC_POSITION + " INTEGER,"
				+ COLUMN_NAME_ORIGINAL_MUSIC + " INTEGER);";
		return sql;
	}

}
