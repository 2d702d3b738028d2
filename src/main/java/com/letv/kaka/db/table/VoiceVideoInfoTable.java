/*
 * Defines the table read and written by VoiceVideoInfoBusiness: a text id as primary key, followed
 * by the video id, picture, user icon, name and gender, creation time, play address and a
 * direction flag.
 */
package com.letv.kaka.db.table;

import com.letv.component.core.database.LetvBaseTable;

/**
 * 声音，视频的表结构。
 * 
 */
public class VoiceVideoInfoTable extends LetvBaseTable {
	/**
	 * 表名
	 */
	public static final String TABLE_NAME = "VoiceVideoInfoTable";

	/**
	 * 表的数据库键值
	 */
	public static final String COLUMN_NAME_ID = "id";

	/**
	 * 视频对应的唯一标示
	 */
	public static final String COLUMN_MZ_VID = "mz_vid";

	/**
	 * 视频图片地址
	 */
	public static final String COLUMN_VIDEO_PIC_URL = "video_pic_url";

	/**
	 * 用户头像
	 */
	public static final String COLUMN_USER_ICON_URL = "icon_user_url";

	/**
	 * 用户名
	 */
	public static final String COLUMN_USER_NAME = "user_name";
	
	/**
	 * 用户性别
	 */
	public static final String COLUMN_USER_GENDER = "user_gender";

	/**
	 * 视频创建时间
	 */
	public static final String COLUMN_VIDEO_CREATIME = "video_creatime";
	
	/**
	 * 视频播放的地址
	 */
	public static final String COLUMN_VIDEO_PLAY_URL = "video_play_url";
	
	/**
	 * 标记是接收还是发送的
	 */
	public static final String COLUMN_VIDEO_FROM = "video_from";
	
	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	/**
	 * 创建表
	 */
	@Override
	public String getCreateTableSQLString() {
		// Uses getTableName(), which returns TABLE_NAME; since id is the primary key, a second
		// insert with the same id fails, so VoiceVideoInfoBusiness.insertOrUpdate checks for the
		// id first. video_from is INTEGER and is read there with getInt.
		return "CREATE TABLE "
				+ getTableName()
				+ " ("
				+ COLUMN_NAME_ID
				+ " TEXT PRIMARY KEY ,"
				+ COLUMN_MZ_VID + " TEXT, " + COLUMN_VIDEO_PIC_URL + " TEXT, "
				+ COLUMN_USER_ICON_URL + " TEXT, " + COLUMN_USER_NAME + " TEXT, "
				+ COLUMN_USER_GENDER + " TEXT, " + COLUMN_VIDEO_CREATIME + " TEXT, "
				+ COLUMN_VIDEO_PLAY_URL + " TEXT, "
				+ COLUMN_VIDEO_FROM +" INTEGER );";
	}
}
