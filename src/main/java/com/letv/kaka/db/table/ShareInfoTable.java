/*
 * Defines the ShareInfo table, with an autoincrement _id as key, a text id, share content and
 * platform, a completion flag, and location coordinate and name.
 */
package com.letv.kaka.db.table;

import com.letv.component.core.database.LetvBaseTable;

public class ShareInfoTable extends LetvBaseTable {
	public static final String TABLE_NAME = "ShareInfo";

	// 表的数据库键值
	public static final String COLUMN_AUTO_ID = "_id";

	public static final String COLUMN_ID = "id";

	public static final String COLUMN_SHARE_CONTENT = "shareContent";

	public static String COLUMN_SHARE_PLATFORM = "sharePlatform";

	public static String COLUMN_IS_COMPLETE = "isComplete";

	public static String COLUMN_COORDINATE = "coordinate";

	public static String COLUMN_LOCATION_NAME = "locationName";

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	// 创建表
	@Override
	public String getCreateTableSQLString() {
		// isComplete is the only INTEGER column besides _id; coordinate is kept as one TEXT value,
		// not as separate numbers.
		String sql = "CREATE TABLE " + TABLE_NAME + "(" + COLUMN_AUTO_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT," + COLUMN_ID + " TEXT,"
				+ COLUMN_SHARE_CONTENT + " TEXT," + COLUMN_SHARE_PLATFORM
				+ " TEXT," + COLUMN_IS_COMPLETE + " INTEGER,"
				+ COLUMN_COORDINATE + " TEXT," + COLUMN_LOCATION_NAME
				+ " TEXT);";
		return sql;
	}

}
