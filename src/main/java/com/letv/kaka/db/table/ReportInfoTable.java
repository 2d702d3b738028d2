/*
 * Defines the ReportInfo table: a text id as primary key, a url that must be unique and a text
 * createtime, with no autoincrement key.
 */
package com.letv.kaka.db.table;

import com.letv.component.core.database.LetvBaseTable;

public class ReportInfoTable extends LetvBaseTable {

	public static final String TABLE_NAME = "ReportInfo";

	public static final String COLUMN_NAME_ID = "id";

	public static final String COLUMN_NAME_URL = "url";
	
	public static final String COLUMN_NAME_CREATETIME = "createtime";

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public String getCreateTableSQLString() {
		// Inserting a second row with an existing id or an existing url breaks a constraint, so
		// that insert fails.
		String sql = "CREATE TABLE " + TABLE_NAME + " ("
				+ COLUMN_NAME_ID + " TEXT PRIMARY KEY ,"
				+ COLUMN_NAME_URL + " TEXT UNIQUE, "
				+ COLUMN_NAME_CREATETIME +" TEXT );";
		return sql;
	}

}
