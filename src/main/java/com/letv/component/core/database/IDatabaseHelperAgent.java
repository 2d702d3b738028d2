/*
 * LetvDatebase reads these values on each initDatebase call and builds its SQLiteOpenHelper from
 * them. The helper's create, upgrade and open events are forwarded here, and a version above the
 * file's triggers onUpgrade.
 */
package com.letv.component.core.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * 提供数据库的名称, 路径, 版本和建表升级的回调
 */
public interface IDatabaseHelperAgent {

	public String getDBName();

	/**
	 * 数据库所在目录, null 为应用的默认目录
	 */
	public String getDBPath();

	public SQLiteDatabase.CursorFactory getCurorFactory();

	public int getDBVersion();

	public void onOpen(SQLiteDatabase db);

	public void onCreate(SQLiteDatabase db);

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
