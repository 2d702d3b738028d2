/*
 * Declares the schema for stored reports: the table name, three column names, and the CREATE TABLE
 * statement built from them.
 */
package com.letv.component.datastatistics.db.table;

import com.letv.component.core.database.LetvBaseTable;

public class ReportInfoTable extends LetvBaseTable {
	
	public static final String TABLE_NAME = "ReportInfo";
	public static final String COLUMN_NAME_ID = "id";
	public static final String COLUMN_NAME_URL = "url";
	public static final String COLUMN_NAME_CREATETIME = "createtime";

	@Override
	public String getCreateTableSQLString() {
		StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE ");
		builder.append(TABLE_NAME);
		builder.append(" (");
		// id is the primary key and url is UNIQUE, so no two rows can share either value.
		builder.append(COLUMN_NAME_ID).append(" TEXT PRIMARY KEY ,");
		builder.append(COLUMN_NAME_URL).append(" TEXT UNIQUE, ");
		// createtime is declared TEXT, though the bean holds it as a long.
		builder.append(COLUMN_NAME_CREATETIME).append(" TEXT );");
		return builder.toString();
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

}
