/*
 * Keeps one process-wide SQLiteOpenHelper built from an IDatabaseHelperAgent, and hands every
 * caller the same LetvDatebase object. initDatebase must run first; until then getInstance throws.
 * A later initDatebase swaps in a new helper while the returned object stays the same, and all
 * database access goes through the current helper.
 */
package com.letv.component.core.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/**
 * 应用共用的数据库: initDatebase 用代理建一个 SQLiteOpenHelper (再次调用时换成新的), 所有实例都用它。
 * 各业务类每次操作后都会调用 close, 而上传线程同时在用同一个库, 所以 close 不关闭数据库。
 */
public class LetvDatebase {

	private static SQLiteOpenHelper sHelper;

	private static LetvDatebase sInstance;

	protected LetvDatebase() {
	}

	public static synchronized void initDatebase(Context context, final IDatabaseHelperAgent agent) {
		if (sHelper != null) {
			// Closing the old helper closes its open database, so handles taken from it before
			// re-initialising can no longer be used.
			sHelper.close();
		}
		String name = agent.getDBName();
		if (agent.getDBPath() != null) {
			// For example, path "/data/x" and name "a.db" give "/data/x/a.db"; a null path keeps
			// the bare name, which the helper puts in the app's default database directory.
			name = new File(agent.getDBPath(), agent.getDBName()).getAbsolutePath();
		}
		// Uses the application context so the static helper never holds on to an Activity.
		sHelper = new SQLiteOpenHelper(context.getApplicationContext(), name, agent.getCurorFactory(),
				agent.getDBVersion()) {

			@Override
			public void onCreate(SQLiteDatabase db) {
				agent.onCreate(db);
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				agent.onUpgrade(db, oldVersion, newVersion);
			}

			@Override
			public void onOpen(SQLiteDatabase db) {
				agent.onOpen(db);
			}
		};
		if (sInstance == null) {
			sInstance = new LetvDatebase();
		}
	}

	public static synchronized LetvDatebase getInstance() {
		if (sInstance == null) {
			throw new IllegalStateException("LetvDatebase.initDatebase has not been called");
		}
		return sInstance;
	}

	public SQLiteDatabase getWritableDatabase() {
		// The first call opens the file and runs onCreate or onUpgrade; later calls return the
		// cached database.
		return sHelper.getWritableDatabase();
	}

	public SQLiteDatabase getReadableDatabase() {
		return sHelper.getReadableDatabase();
	}

	/**
	 * 数据库由所有线程共用, 不在这里关闭
	 */
	public void close() {
	}
}
