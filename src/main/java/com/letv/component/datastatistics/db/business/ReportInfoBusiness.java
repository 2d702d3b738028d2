/*
 * Stores pending statistics reports in the ReportInfo table through the shared database instance,
 * each report holding an id, a URL and a creation time. Every public method gets the database from
 * the shared instance and runs one statement. It logs any exception instead of throwing and closes
 * the database in finally. insertOrUpdate chains query and then insert or update, so the database
 * is closed and fetched again between the two steps. convertBean2CV and converCursor2Bean map
 * between the bean fields and the three columns.
 */
package com.letv.component.datastatistics.db.business;

import android.content.ContentValues;
import android.database.Cursor;

import com.letv.component.core.database.LetvDatebase;
import com.letv.component.datastatistics.bean.ReportInfo;
import com.letv.component.datastatistics.db.table.ReportInfoTable;
import com.letv.component.utils.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class ReportInfoBusiness {
	
	private static final String TAG = "ReportInfoBusiness";

	public static boolean isExistsByID(String id) {
		ReportInfo entity = ReportInfoBusiness.query(id);
		return (entity != null);
	}

	/**
	 * Looks the id up first: a missing row is inserted, and an existing one has all three columns
	 * overwritten from the record.
	 */
	public static Boolean insertOrUpdate(ReportInfo record) {
		if (!isExistsByID(record.id)) {
			return insert(record);
		}
		return update(record);
	}

	/**
	 * Returns false for a null record or when the insert throws, and true once the insert call
	 * returns without throwing.
	 */
	public static Boolean insert(ReportInfo record) {
		if (record == null)
			return false;
		boolean result = false;
		ContentValues cValues = convertBean2CV(record);
		try {
			LetvDatebase.getInstance().getWritableDatabase()
					.insert(ReportInfoTable.TABLE_NAME, null, cValues);
			return true;
		} catch (Exception e) {
			DebugLog.log(TAG, "insert(ReportInfo info):Excepiton="
					+ e.getMessage());
		} finally {
			close();
		}
		return result;
	}

	public static void delete(String id) {
		String sql = "delete from " + ReportInfoTable.TABLE_NAME + " where "
				+ "id = ?";
		try {
			LetvDatebase.getInstance().getWritableDatabase()
					.execSQL(sql, new Object[] { String.valueOf(id) });
		} catch (Exception e) {
			DebugLog.log(TAG, "delete():Excepiton=" + e.getMessage());
		} finally {
			close();
		}

	}

	public static boolean update(ReportInfo record) {
		if (record == null)
			return false;
		ContentValues cValues = convertBean2CV(record);
		boolean result = false;
		try {
			LetvDatebase
					.getInstance()
					.getWritableDatabase()
					.update(ReportInfoTable.TABLE_NAME, cValues,
							ReportInfoTable.COLUMN_NAME_ID + "=?",
							new String[] { String.valueOf(record.id) });
			return true;
		} catch (Exception e) {
			DebugLog.log(TAG, "update(ReportInfo info):Excepiton="
					+ e.getMessage());
		} finally {
			close();
		}
		return result;
	}

	public static ReportInfo query(String id) {
		Cursor c = null;
		try {
			String sql = "select * from " + ReportInfoTable.TABLE_NAME + " where "
					+ ReportInfoTable.COLUMN_NAME_ID + " = ?";
			c = LetvDatebase.getInstance().getReadableDatabase()
					.rawQuery(sql, new String[] { String.valueOf(id) });
			// Only the first matching row is read; id is the primary key, so there is at most one.
			if (c != null && c.moveToFirst()) {
				return converCursor2Bean(c);
			}
		} catch (Exception e) {
			DebugLog.log(TAG, "query(String id):Excepiton=" + e.getMessage());
		} finally {
			if (c != null) {
				c.close();
			}
			close();
		}
		// null means either that no row matched or that the query threw.
		return null;
	}

	public static List<ReportInfo> queryAll() {
		List<ReportInfo> reportInfos = new ArrayList<ReportInfo>();
		Cursor c = null;
		try {
			String sql = "select * from " + ReportInfoTable.TABLE_NAME
					+ " order by " + ReportInfoTable.COLUMN_NAME_ID + " desc";
			c = LetvDatebase.getInstance().getReadableDatabase()
					.rawQuery(sql, null);
			if (c != null && c.moveToFirst()) {
				do {
					ReportInfo info = converCursor2Bean(c);
					reportInfos.add(info);
				} while (c.moveToNext());
			} else {
				// An empty table returns null, not an empty list, so callers must check for null
				// before iterating.
				return null;
			}
		} catch (Exception e) {
			DebugLog.log(TAG, "queryAll():Excepiton=" + e.getMessage());
			return null;
		} finally {
			if (c != null) {
				c.close();
			}
			close();
		}
		return reportInfos;
	}

	/**
	 * Closes the shared database instance after every operation, reads included, so no method can
	 * rely on a database left open by an earlier call.
	 */
	private static void close() {
		LetvDatebase.getInstance().close();
	}

	private static ReportInfo converCursor2Bean(Cursor c) {
		if (c == null) {
			return null;
		} else {
			ReportInfo tempEntity = new ReportInfo();
			tempEntity.id = c.getString(c
					.getColumnIndex(ReportInfoTable.COLUMN_NAME_ID));
			tempEntity.url = c.getString(c.getColumnIndex(ReportInfoTable.COLUMN_NAME_URL));
			tempEntity.createtime = c.getLong(c
					.getColumnIndex(ReportInfoTable.COLUMN_NAME_CREATETIME));

			return tempEntity;
		}
	}

	private static ContentValues convertBean2CV(ReportInfo reportInfo) {
		if (reportInfo == null) {
			return null;
		}
		ContentValues cValues = new ContentValues();
		cValues.put(ReportInfoTable.COLUMN_NAME_ID, reportInfo.id);
		cValues.put(ReportInfoTable.COLUMN_NAME_URL, reportInfo.url);
		cValues.put(ReportInfoTable.COLUMN_NAME_CREATETIME, reportInfo.createtime);
		return cValues;
	}
}
