/*
 * Pairs a table's name with the SQL statement that creates it; subclasses supply both.
 */
package com.letv.component.core.database;

/**
 * 表的基类: 表名和建表语句
 */
public abstract class LetvBaseTable {

	public abstract String getTableName();

	public abstract String getCreateTableSQLString();
}
