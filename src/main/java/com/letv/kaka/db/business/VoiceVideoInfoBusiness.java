/*
 * Stores, reads and deletes rows of the voice/video table, one record per id. convertBean2CV turns
 * a VoiceVideoInfo into ContentValues for insert and update, and converCursor2Bean turns the
 * current cursor row back into a bean for both query methods. Each public operation gets its
 * database from the LetvDatebase singleton and calls close() in its finally block, so every call
 * opens, uses and closes the connection by itself. Exceptions are caught and logged, never
 * rethrown, and failure shows only in the return value: -1, false or null. insertOrUpdate chains
 * query with insert or update, so it opens and closes the database twice.
 */
package com.letv.kaka.db.business;

import android.content.ContentValues;
import android.database.Cursor;

import com.letv.component.core.database.LetvDatebase;
import com.letv.component.utils.DebugLog;
import com.letv.kaka.bean.VoiceVideoInfo;
import com.letv.kaka.db.table.VoiceVideoInfoTable;

import java.util.ArrayList;
import java.util.List;

public class VoiceVideoInfoBusiness {

	/**
	 * Tag passed to DebugLog by every method here except query(String), which logs its message
	 * without it.
	 */
	private static final String TAG = "VoiceVideoInfoBusiness";

	/**
	 * 获取表中的总条数。
	 * 
	 * @return
	 */
	public static int getCountInTable() {
		Cursor c = null;
		// Starts at -1 so a thrown exception returns -1; a null cursor gives 0, otherwise the row
		// count, e.g. three stored rows return 3.
		int i = -1;
		// The table name is written out literally here and must stay equal to
		// VoiceVideoInfoTable.TABLE_NAME; the count comes from loading every row and asking the
		// cursor its size.
		String sql = "select * from VoiceVideoInfoTable";
		try {
			c = LetvDatebase.getInstance().getWritableDatabase()
					.rawQuery(sql, null);
			i = c != null ? c.getCount() : 0;
		} catch (Exception e) {
			DebugLog.log(TAG,
					"getCountInTable():Excepiton=" + e.getMessage());
		} finally {
			// The cursor is closed before the database, because close() releases the connection
			// the cursor reads from.
			if (c != null) {
				c.close();
			}
			close();
		}
		return i;
	}

	/**
	 * 判断表中是否已经有这条数据。
	 * 
	 * @param id
	 * @return
	 */
	public static boolean isExistsByID(String id) {
		// Existence is decided by a full query(id), so a lookup that throws is reported as "not
		// present".
		VoiceVideoInfo bean = query(id);
		return bean != null;
	}
	/**
	 * 插入一条数据到表中，已存在时更新。
	 * 
	 * @param info
	 * @return
	 */
	public static Boolean insertOrUpdate(VoiceVideoInfo info) {
		// info must be non-null, since info.id is read before insert or update get to check for
		// null; an existing id such as "a1" leads to update, a new one to insert.
		return isExistsByID(info.id) ? Boolean.valueOf(update(info)) : insert(info);
	}
	
	/**
	 * 插入一条数据到表中。
	 * 
	 * @param info
	 * @return
	 */
	public static Boolean insert(VoiceVideoInfo info) {

		// Stays false when info is null or the insert throws.
		Boolean ret = false;
		if (info != null) {
			ContentValues cValues = convertBean2CV(info);
			try {
				LetvDatebase.getInstance().getWritableDatabase()
						.insert(VoiceVideoInfoTable.TABLE_NAME, null, cValues);
				// True means only that insert returned without an exception; the row id it returns
				// is not read.
				ret = true;
			} catch (Exception e) {
				DebugLog.log(TAG,
						"insert():Excepiton=" + e.getMessage());
			} finally {
				close();
			}
		}
		return ret;
	}

	/**
	 * 通过ID值删除这条数据。
	 * 
	 * @param id
	 */
	public static void delete(String id) {
		// The id is bound as an argument rather than concatenated; an id with no row simply
		// deletes nothing.
		String sql = "delete from " + VoiceVideoInfoTable.TABLE_NAME
				+ " where " + VoiceVideoInfoTable.COLUMN_NAME_ID + " = ?";
		try {
			LetvDatebase.getInstance().getWritableDatabase()
					.execSQL(sql, new Object[] { id });
		} catch (Exception e) {
			DebugLog.log(TAG,
					"delete():Excepiton=" + e.getMessage());
		} finally {
			close();
		}
	}

	/**
	 * 更细一条数据，通过ID值。
	 * 
	 * @param info
	 * @return
	 */
	public static boolean update(VoiceVideoInfo info) {

		boolean ret = false;
		if (info != null) {
			ContentValues cValues = convertBean2CV(info);
			try {
				// Matches on id = info.id; cValues also carries the id column, so the key is
				// rewritten with the same value.
				LetvDatebase
						.getInstance()
						.getWritableDatabase()
						.update(VoiceVideoInfoTable.TABLE_NAME,
								cValues,
								VoiceVideoInfoTable.COLUMN_NAME_ID + "=?",
								new String[] { info.id });
				// The count of changed rows is not read, so an id with no matching row still
				// yields true.
				ret = true;
			} catch (Exception e) {
				DebugLog.log(TAG,
						"update():Excepiton=" + e.getMessage());
			} finally {
				close();
			}

		}
		return ret;
	}

	/**
	 * 查询指定id的数据。
	 * 
	 * @param id
	 * @return
	 */
	public static VoiceVideoInfo query(String id) {

		Cursor c = null;
		VoiceVideoInfo info = null;
		String sql = "select * from " + VoiceVideoInfoTable.TABLE_NAME
				+ " where " + VoiceVideoInfoTable.COLUMN_NAME_ID + " = ?";
		try {
			c = LetvDatebase.getInstance().getReadableDatabase()
					.rawQuery(sql, new String[] { id });
			// Only the first row is used; id is the primary key, so at most one row can match.
			if (c != null && c.moveToFirst()) {
				info = converCursor2Bean(c);
			}
		} catch (Exception e) {
			DebugLog.log("query(String id):Excepiton=" + e.getMessage());
		} finally {
			if (c != null) {
				c.close();
			}
			close();
		}
		return info;

	}

	/**
	 * 查询所有数据
	 * 
	 * @return
	 */
	public static List<VoiceVideoInfo> query() {

		Cursor c = null;
		// The list is only returned when at least one row exists; an empty table or an exception
		// returns null instead, so callers must check for null.
		List<VoiceVideoInfo> list = new ArrayList<VoiceVideoInfo>();
		String sql = "select * from " + VoiceVideoInfoTable.TABLE_NAME;
		try {
			c = LetvDatebase.getInstance().getReadableDatabase()
					.rawQuery(sql, null);
			if (c != null && c.moveToFirst()) {
				// do/while because moveToFirst already placed the cursor on the first row.
				do {
					list.add(converCursor2Bean(c));
				} while (c.moveToNext());
			} else {
				return null;
			}
		} catch (Exception e) {
			DebugLog.log(TAG,
					"query(int origin):Excepiton=" + e.getMessage());
			return null;
		} finally {
			if (c != null) {
				c.close();
			}
			close();
		}
		return list;

	}

	/**
	 * 关闭连接
	 */
	private static void close() {
		// Closes the shared database instance; every public method calls this in finally, so no
		// connection stays open between calls.
		LetvDatebase.getInstance().close();
	}

	/**
	 * 通过Cursor取值，并生成一个对应的bean并返回。
	 * 
	 * @param c
	 * @return
	 */
	private static VoiceVideoInfo converCursor2Bean(Cursor c) {
		// A null cursor gives a null bean; both callers only pass a cursor already moved onto a
		// row.
		if (c == null) {
			return null;
		}
		VoiceVideoInfo info = new VoiceVideoInfo();
		// Columns are located by name with getColumnIndex, so the mapping does not depend on
		// column order in the table.
		info.id = c.getString(c.getColumnIndex(VoiceVideoInfoTable.COLUMN_NAME_ID));
		info.vid = c.getString(c.getColumnIndex(VoiceVideoInfoTable.COLUMN_MZ_VID));
		info.gender = c.getString(c.getColumnIndex(VoiceVideoInfoTable.COLUMN_USER_GENDER));
		info.creatime = c.getString(c.getColumnIndex(VoiceVideoInfoTable.COLUMN_VIDEO_CREATIME));
		info.userIcon = c.getString(c.getColumnIndex(VoiceVideoInfoTable.COLUMN_USER_ICON_URL));
		info.userName = c.getString(c.getColumnIndex(VoiceVideoInfoTable.COLUMN_USER_NAME));
		info.videoPicUrl = c.getString(c.getColumnIndex(VoiceVideoInfoTable.COLUMN_VIDEO_PIC_URL));
		info.playUrl = c.getString(c.getColumnIndex(VoiceVideoInfoTable.COLUMN_VIDEO_PLAY_URL));
		// video_from is an INTEGER column, read with getInt into isFromRecieve.
		info.isFromRecieve = c.getInt(c.getColumnIndex(VoiceVideoInfoTable.COLUMN_VIDEO_FROM));
		return info;
	}

	/**
	 * 将一条数据生成map对应表格中的键值一致。
	 * 
	 * @param info
	 * @return
	 */
	private static ContentValues convertBean2CV(VoiceVideoInfo info) {
		// Returns null for a null bean; insert and update check for null before calling here.
		if (info == null) {
			return null;
		}
		ContentValues cv = new ContentValues();
		// All nine columns are written, including id, so the same values serve both insert and
		// update.
		cv.put(VoiceVideoInfoTable.COLUMN_NAME_ID, info.id);
		cv.put(VoiceVideoInfoTable.COLUMN_MZ_VID, info.vid);
		cv.put(VoiceVideoInfoTable.COLUMN_VIDEO_PIC_URL, info.videoPicUrl);
		cv.put(VoiceVideoInfoTable.COLUMN_USER_ICON_URL, info.userIcon);
		cv.put(VoiceVideoInfoTable.COLUMN_USER_NAME, info.userName);
		cv.put(VoiceVideoInfoTable.COLUMN_USER_GENDER, info.gender);
		cv.put(VoiceVideoInfoTable.COLUMN_VIDEO_CREATIME, info.creatime);
		cv.put(VoiceVideoInfoTable.COLUMN_VIDEO_PLAY_URL, info.playUrl);
		cv.put(VoiceVideoInfoTable.COLUMN_VIDEO_FROM, info.isFromRecieve);
		return cv;
	}
}
