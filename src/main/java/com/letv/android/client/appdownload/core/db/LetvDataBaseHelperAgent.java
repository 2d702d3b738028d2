/*
 * Gives the download module's database name, version and schema to a database helper. Creating the
 * database makes the task and part tables.
 */
package com.letv.android.client.appdownload.core.db;

import android.database.sqlite.SQLiteDatabase;

import com.letv.component.core.database.IDatabaseHelperAgent;

/**
 * 下载模块单独使用时的数据库: 任务表和分片表
 */
public class LetvDataBaseHelperAgent implements IDatabaseHelperAgent {

	@Override
	public String getDBName() {
		return DownloadDatabase.DATABASE_NAME;
	}

	@Override
	public String getDBPath() {
		return null;
	}

	@Override
	public SQLiteDatabase.CursorFactory getCurorFactory() {
		return null;
	}

	@Override
	public int getDBVersion() {
		return DownloadDatabase.DATABASE_VERSION;
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DownloadDatabase.DownloadsTable.TABLE_CREATE);
		db.execSQL(DownloadDatabase.ThreadsTable.TABLE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops both tables, so every stored task and part is lost whatever the
		// old version was.
		db.execSQL("DROP TABLE IF EXISTS " + DownloadDatabase.DownloadsTable.TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + DownloadDatabase.ThreadsTable.TABLE_NAME);
		onCreate(db);
	}
}
