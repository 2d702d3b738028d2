/*
 * Holds the column names of the EffectInfo table and returns the CREATE TABLE statement for it.
 * Rows are keyed by the autoincrement integer _id; the separate text id column carries no
 * constraint.
 */
package com.letv.kaka.db.table;

import com.letv.component.core.database.LetvBaseTable;

public class EffectInfoTable extends LetvBaseTable {
	public static final String TABLE_NAME = "EffectInfo";

	// 表的数据库键值
	public static final String COLUMN_AUTO_ID = "_id";

	/**
	 * Plain TEXT with no UNIQUE, so several rows may share an id; only _id tells rows apart.
	 */
	public static final String COLUMN_ID = "id";
	public static String COLUMN_VIDEO_RES = "videoRes";
	public static String COLUMN_VIDEO_RES_NAME = "videoResName";
	public static final String COLUMN_EFFECT_TYPE = "effectType";
	public static String COLUMN_VIDEO_WIDTH = "videoWidth";
	public static String COLUMN_VIDEO_HEIGHT = "videoHeight";
	public static final String COLUMN_IMG_PATH1 = "imgPath1";
	public static final String COLUMN_IMG_PATH2 = "imgPath2";
	public static final String COLUMN_IS_PIC_FULL_SCREEN = "isPicFullScreen";
	public static final String COLUMN_MUSIC_PATH = "musicPath";
	public static final String COLUMN_FILTER_TYPE = "filterType";
	public static final String COLUMN_EFFECT_STATE = "effectState";
	public static final String COLUMN_IS_NEED_UPLOAD = "isNeedUpload";

	// 本地唯一滤镜id
	public static final String COLUMN_UNQ_FILTER_NAME = "uniqueFilterName";
	// 本地唯一水印id
	public static final String COLUMN_UNQ_WATER_NAME = "uniqueWaterName";
	// 本地唯一音乐id
	public static final String COLUMN_UNQ_MUSIC_NAME = "uniqueMusicName";

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	// 创建表
	@Override
	public String getCreateTableSQLString() {
		// effectType, videoWidth, videoHeight and isPicFullScreen are INTEGER, while filterType,
		// effectState and isNeedUpload are TEXT. uniqueMusicName comes before uniqueWaterName
		// here, against their declaration order, which matters only to reads by column position.
		String sql = "CREATE TABLE " + TABLE_NAME + "(" + COLUMN_AUTO_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT," + COLUMN_ID + " TEXT,"
				+ COLUMN_VIDEO_RES + " TEXT," + COLUMN_VIDEO_RES_NAME
				+ " TEXT," + COLUMN_EFFECT_TYPE + " INTEGER,"
				+ COLUMN_VIDEO_WIDTH + " INTEGER," + COLUMN_VIDEO_HEIGHT
				+ " INTEGER," + COLUMN_IMG_PATH1 + " TEXT," + COLUMN_IMG_PATH2
				+ " TEXT," + COLUMN_IS_PIC_FULL_SCREEN + " INTEGER,"
				+ COLUMN_MUSIC_PATH + " TEXT," + COLUMN_FILTER_TYPE + " TEXT,"
				+ COLUMN_EFFECT_STATE + " TEXT," + COLUMN_IS_NEED_UPLOAD
				+ " TEXT," + COLUMN_UNQ_FILTER_NAME + " TEXT,"
				+ COLUMN_UNQ_MUSIC_NAME + " TEXT," + COLUMN_UNQ_WATER_NAME
				+ " TEXT);";
		return sql;
	}

}
