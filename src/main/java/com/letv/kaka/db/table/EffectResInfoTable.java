/*
 * Holds the column names of the EffectResInfo table and returns the CREATE TABLE statement for it.
 * Rows are keyed by an autoincrement integer _id, next to a text id and a text uniqueName, neither
 * of which is constrained.
 */
package com.letv.kaka.db.table;

import com.letv.component.core.database.LetvBaseTable;

public class EffectResInfoTable extends LetvBaseTable {
	public static final String TABLE_NAME = "EffectResInfo";

	// 表的数据库键值
	public static final String COLUMN_ID_ = "_id";
	/**
	 * TEXT without UNIQUE, so duplicate ids are stored as separate rows.
	 */
	public static final String COLUMN_ID = "id";
	// 本地唯一id
	public static final String COLUMN_UNIQUE_NAME = "uniqueName";

	public static final String COLUMN_RES_TYPE = "resType";
	public static final String COLUMN_ACTION_TYPE = "actionType";
	public static final String COLUMN_SMALL_PIC = "smallPic";
	public static final String COLUMN_WATER_PIC = "waterPic";
	public static final String COLUMN_MUSIC_PATH = "musicPath";
	public static final String COLUMN_SCENE_GIF_PATH = "sceneGifPath";
	public static final String COLUMN_SCENE_MP4_PATH = "sceneMp4Path";
	public static final String COLUMN_FILTER_TYPE = "filterType";

	// mv滤镜预览生成命令
	public static final String COLUMN_MV_PREVIEW_CMD = "previewCmd";

	// mv滤镜合成生成命令
	public static final String COLUMN_MV_SYNTHESISCMD = "synthesisCmd";

	public static final String COLUMN_EFFECT_NAME = "effectName";

	// 资源来源(排序)
	public static final String COLUMN_EFFECT_SOURCE = "effectSource";

	// 是否满屏
	public static final String COLUMN_IS_NEED_FULLSCREEN = "isNeedFullScreen";

	// 资源是否下载完成
	public static final String COLUMN_EFFECT_IS_DOWN_LOAD_COMPLETE = "isDownLoadComplete";

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	// 创建表
	@Override
	public String getCreateTableSQLString() {
		// resType, actionType, effectSource, isNeedFullScreen and isDownLoadComplete are INTEGER
		// and every other column apart from _id is TEXT. uniqueName sits after actionType in the
		// statement, not in declaration order, which only matters to reads by column position.
		String sql = "CREATE TABLE " + TABLE_NAME + "(" + COLUMN_ID_
				+ " INTEGER PRIMARY KEY AUTOINCREMENT," + COLUMN_ID + " TEXT,"
				+ COLUMN_RES_TYPE + " INTEGER," + COLUMN_ACTION_TYPE
				+ " INTEGER," + COLUMN_UNIQUE_NAME + " TEXT," + COLUMN_SMALL_PIC
				+ " TEXT," + COLUMN_WATER_PIC + " TEXT," + COLUMN_MUSIC_PATH
				+ " TEXT," + COLUMN_SCENE_GIF_PATH + " TEXT,"
				+ COLUMN_SCENE_MP4_PATH + " TEXT," + COLUMN_FILTER_TYPE
				+ " TEXT," + COLUMN_MV_PREVIEW_CMD + " TEXT,"
				+ COLUMN_MV_SYNTHESISCMD + " TEXT," + COLUMN_EFFECT_NAME
				+ " TEXT," + COLUMN_EFFECT_SOURCE + " INTEGER,"
				+ COLUMN_IS_NEED_FULLSCREEN + " INTEGER,"
				+ COLUMN_EFFECT_IS_DOWN_LOAD_COMPLETE + " INTEGER);";
		return sql;
	}

}
