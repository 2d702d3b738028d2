/*
 * Stores download tasks and their byte-range parts in two SQLite tables: a task table, and a parts
 * table whose rows point back to a task's row id. Inserts write the generated row id back onto the
 * DownloadInfo or PartInfo. Later updates and part inserts are keyed on those ids, so a task must
 * be inserted or read back before its parts are written. Readers build a DownloadInfo from each
 * task row, attach the parts that loadPartsFromDB loads for its row id, and point each part back
 * at its task. Errors are caught and logged, and the caller sees false, null, zero or a partial
 * result instead of an exception.
 */
package com.letv.android.client.appdownload.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.letv.android.client.appdownload.bean.DownloadInfo;
import com.letv.android.client.appdownload.bean.PartInfo;
import com.letv.android.client.appdownload.utils.LetvLogTool;
import com.letv.component.core.database.LetvDatebase;
import com.letv.component.utils.DebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库操作dao
 */
public class DownloadDBUtil extends LetvDatebase {
	/**
	 * Log tag used by the insert and delete paths.
	 */
	public static final String TAG = DownloadDBUtil.class.getSimpleName();

	/** 任务表和分片表的表名: 升级包的下载用它自己的两张表 */
	private final String downloadsTable;
	private final String threadsTable;

	/**
	 * Uses the default task and parts table names from DownloadDatabase.
	 */
	public DownloadDBUtil(Context context) {
		this(context, DownloadDatabase.DownloadsTable.TABLE_NAME, DownloadDatabase.ThreadsTable.TABLE_NAME);
	}

	/**
	 * Both names are concatenated straight into every SQL string. They must therefore name
	 * existing tables with the columns that DownloadDatabase's two table classes define.
	 */
	public DownloadDBUtil(Context context, String downloadsTable, String threadsTable) {
		this.downloadsTable = downloadsTable;
		this.threadsTable = threadsTable;
	}

	/** 添加新的下载任务信息 */
	public boolean insertDownload(DownloadInfo downloadInfo) {
		boolean issucess = false;
		if (downloadInfo != null) {
			// The caller's object is changed in place, so a total of -1 is stored as 0 and stays 0
			// on the object afterwards.
			if (downloadInfo.total < 0) {
				// 总大小不能小于0
				downloadInfo.total = 0;
			}
			// 添加信息
			ContentValues values = new ContentValues();
			DownloadDatabase.DownloadsTable.populateValues(values, downloadInfo);
			try {

				// The generated id becomes the task's rowId. updateDownload matches on it, and
				// ThreadsTable.populateValues copies it into each part row as the parent link.
				long id = getWritableDatabase().insert(downloadsTable, null, values);
				downloadInfo.rowId = id;
				issucess = true;
			} catch (Exception e) {
				DebugLog.log(TAG, e.getMessage());
			}
		}
		return issucess;
	}

	/** 添加新的任务分片信息 */
	public boolean insertPart(DownloadInfo info, PartInfo part) {
		boolean isSucess = false;
		ContentValues values = new ContentValues();
		DownloadDatabase.ThreadsTable.populateValues(values, part, info);
		try {

			long id = getWritableDatabase().insert(threadsTable, null, values);
			part.rowId = id;
			isSucess = true;
		} catch (Exception e) {
			DebugLog.log(TAG, e.getMessage());

		}
		return isSucess;

	}

	/** 根据URL删除任务数据库数据 */
	public void deleteDownloadById(String id) {
		Cursor cursor = null;
		String sql = "select * from " + downloadsTable + " where "
				+ DownloadDatabase.DownloadsTable.KEY_ID + "=?";
		try {
			cursor = getReadableDatabase().rawQuery(sql, new String[] { String.valueOf(id) });
			// Deletes only when exactly one task has this id. If two rows share the id, or none
			// does, nothing is removed. The stored _id is read first so that the task row and then
			// all part rows carrying that _id can be deleted.
			if (cursor != null && cursor.getCount() == 1) {
				cursor.moveToFirst();
				int index = cursor.getColumnIndex(DownloadDatabase.DownloadsTable.KEY_ROWID);
				String rowid = cursor.getString(index);
				LetvLogTool.debug("deleteDownloadById: " + id + "--" + rowid);
				if (rowid != null) {
					String sql2 = "delete from " + downloadsTable + " where "
							+ DownloadDatabase.DownloadsTable.KEY_ROWID + "='" + rowid + "'";
					getWritableDatabase().execSQL(sql2);

					String sql3 = "delete from " + threadsTable + " where "
							+ DownloadDatabase.ThreadsTable.KEY_DOWNLOAD_ROWID + "='" + rowid + "'";
					getWritableDatabase().execSQL(sql3);
				}
			}
		} catch (Exception e) {
			DebugLog.log(TAG, "delete error");
		} finally {
			closeCursor(cursor);
		}
	}

	/**
	 * True when at least one task row has this id. A query error gives false.
	 */
	public boolean isExistById(String id) {
		Cursor cursor = null;
		boolean isExist = false;
		try {
			String sql = "select * from " + downloadsTable + " where "
					+ DownloadDatabase.DownloadsTable.KEY_ID + "=?";
			cursor = getReadableDatabase().rawQuery(sql, new String[] { String.valueOf(id) });
			if (cursor != null && cursor.getCount() > 0) {
				isExist = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
		}
		return isExist;
	}

	public int getDownloadingInfoNum() {
		Cursor cursor = null;
		int number = 0;
		try {
			// Counts task rows whose state column equals DownloadState.STARTED as concatenated
			// into the SQL. Returns 0 if there are no rows or the query fails.
			String sql = "select * from " + downloadsTable + " where "
					+ DownloadDatabase.DownloadsTable.KEY_STATE + "='" + DownloadInfo.DownloadState.STARTED + "'";
			cursor = getReadableDatabase().rawQuery(sql, null);
			if (cursor != null) {
				number = cursor.getCount();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
		}
		return number;
	}

	public boolean deleteAll() {
		return true;
	}

	/** 更新任务信息 */
	public void updateDownloadAll(DownloadInfo downloadInfo) {
		// Acts as an upsert. If the task row is updated, each part is updated by its rowId, and a
		// part that matches no row is inserted instead. If the task update changes nothing, only
		// the task is inserted and its parts are skipped. For example, an unsaved task goes
		// through insertDownload on the first call, which sets rowId; a second call then writes
		// its parts.
		if (updateDownload(downloadInfo)) {
			if (downloadInfo.parts != null) {
				for (int i = 0; i < downloadInfo.parts.length; i++) {
					PartInfo part = downloadInfo.parts[i];
					boolean isSucess = updatePart(part, downloadInfo);
					if (!isSucess) {
						insertPart(downloadInfo, part);
					}
				}
			}

		} else {
			insertDownload(downloadInfo);
		}
	}

	/** 更新下载任务信息 */
	public boolean updateDownload(DownloadInfo download) {
		ContentValues values;
		boolean issucess = false;
		if (download != null) {
			// 添加信息
			values = new ContentValues();
			DownloadDatabase.DownloadsTable.populateValues(values, download);
			try {
				if (getWritableDatabase().update(downloadsTable, values,
						DownloadDatabase.DownloadsTable.KEY_ROWID + "='" + download.rowId + "'", null) > 0) {
					issucess = true;
				}
			} catch (Exception e) {
				DebugLog.log("update():Excepiton=", e.getMessage());
			}
		}
		return issucess;
	}

	/** 更新task分片信息 */
	public boolean updatePart(PartInfo part, DownloadInfo download) {
		boolean issucess = false;
		ContentValues values = new ContentValues();
		// 添加信息
		DownloadDatabase.ThreadsTable.populateValues(values, part, download);
		try {

			if (getWritableDatabase().update(threadsTable, values,
					DownloadDatabase.ThreadsTable.KEY_ROWID + "='" + part.rowId + "'", null) > 0) {
				issucess = true;
			}
		} catch (Exception e) {
			DebugLog.log("update():Excepiton=", e.getMessage());
		}
		return issucess;
	}

	/** 获取单个下载任务的下载信息 */
	public DownloadInfo getDownloadInfo(String url) {
		// Only the first row with a matching id column is read. The url parameter is reused to
		// hold the stored url column.
		Cursor cursor = null;
		PartInfo[] parts;
		DownloadInfo info = null;
		try {
			String query = "select * from " + downloadsTable + " where "
					+ DownloadDatabase.DownloadsTable.KEY_ID + " = ?";
			cursor = getReadableDatabase().rawQuery(query, new String[] { String.valueOf(url) });
			if (cursor != null && cursor.getCount() > 0) {
				int ridindex = cursor.getColumnIndex(DownloadDatabase.DownloadsTable.KEY_ROWID);
				int idIndex = cursor.getColumnIndex(DownloadDatabase.DownloadsTable.KEY_ID);

				int urlIndex = cursor.getColumnIndex(DownloadDatabase.DownloadsTable.KEY_URL);

				int dirIndex = cursor.getColumnIndex(DownloadDatabase.DownloadsTable.KEY_FILE_DIR);

				int nameIndex = cursor.getColumnIndex(DownloadDatabase.DownloadsTable.KEY_FILE_NAME);

				int createdIndex = cursor.getColumnIndex(DownloadDatabase.DownloadsTable.KEY_CREATED);

				int elapsedIndex = cursor.getColumnIndex(DownloadDatabase.DownloadsTable.KEY_ELAPSED_TIME);

				int downloadedIndex = cursor.getColumnIndex(DownloadDatabase.DownloadsTable.KEY_DOWNLOADED);

				int totalIndex = cursor.getColumnIndex(DownloadDatabase.DownloadsTable.KEY_TOTAL);

				int threadsIndex = cursor.getColumnIndex(DownloadDatabase.DownloadsTable.KEY_THREADS);

				int stateIndex = cursor.getColumnIndex(DownloadDatabase.DownloadsTable.KEY_STATE);

				cursor.moveToFirst();

				long rowid = cursor.getLong(ridindex);

				String id = cursor.getString(idIndex);

				url = cursor.getString(urlIndex);

				String name = cursor.getString(nameIndex);

				String dir = cursor.getString(dirIndex);

				// Counts, times and sizes are read as strings and parsed. A null or non-numeric
				// value throws before info is built, so the method then returns null.
				int threads = Integer.parseInt(cursor.getString(threadsIndex));

				long created = Long.parseLong(cursor.getString(createdIndex));

				long downloaded = Long.parseLong(cursor.getString(downloadedIndex));

				long total = Long.parseLong(cursor.getString(totalIndex));

				long elapsed = Long.parseLong(cursor.getString(elapsedIndex));

				int state = Integer.parseInt(cursor.getString(stateIndex));
				// Null when the task has no part rows.
				parts = loadPartsFromDB(rowid); // 加载下载任务分片信息
				info = new DownloadInfo(rowid, id, url, name, dir, threads, created, downloaded, total, elapsed, state,
						parts);
				// Each part gets a reference back to the task it belongs to.
				if (parts != null) {
					for (int i = 0; i < parts.length; i++) {
						parts[i].info = info;
					}
				}
				return info;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
		}
		return info;
	}

	/** 获取所有下载任务的下载信息 */
	public List<DownloadInfo> getAllDownloadInfo() {
		// Reads every task row but keeps only those not yet complete or of unknown size. For
		// example, total 100 with downloaded 100 is dropped, total 100 with downloaded 40 is kept,
		// and total 0 is always kept. Returns null when the table is empty.
		Cursor cursor = null;
		PartInfo[] parts;
		DownloadInfo info;
		List<DownloadInfo> downloadInfos = null;
		try {
			String query = "select * from " + downloadsTable;
			cursor = getReadableDatabase().rawQuery(query, null);
			if (cursor != null && cursor.getCount() > 0) {
				int ridindex = cursor.getColumnIndex(DownloadDatabase.DownloadsTable.KEY_ROWID);
				int idIndex = cursor.getColumnIndex(DownloadDatabase.DownloadsTable.KEY_ID);

				int urlIndex = cursor.getColumnIndex(DownloadDatabase.DownloadsTable.KEY_URL);

				int dirIndex = cursor.getColumnIndex(DownloadDatabase.DownloadsTable.KEY_FILE_DIR);

				int nameIndex = cursor.getColumnIndex(DownloadDatabase.DownloadsTable.KEY_FILE_NAME);

				int createdIndex = cursor.getColumnIndex(DownloadDatabase.DownloadsTable.KEY_CREATED);

				int elapsedIndex = cursor.getColumnIndex(DownloadDatabase.DownloadsTable.KEY_ELAPSED_TIME);

				int downloadedIndex = cursor.getColumnIndex(DownloadDatabase.DownloadsTable.KEY_DOWNLOADED);

				int totalIndex = cursor.getColumnIndex(DownloadDatabase.DownloadsTable.KEY_TOTAL);

				int threadsIndex = cursor.getColumnIndex(DownloadDatabase.DownloadsTable.KEY_THREADS);

				int stateIndex = cursor.getColumnIndex(DownloadDatabase.DownloadsTable.KEY_STATE);

				// The list exists before the loop starts. If a row fails to parse, the catch below
				// returns the tasks read up to that point rather than null.
				downloadInfos = new ArrayList<DownloadInfo>();
				cursor.moveToFirst();
				while (cursor.isAfterLast() == false) {
					long rowid = cursor.getLong(ridindex);
					String id = cursor.getString(idIndex);

					String url = cursor.getString(urlIndex);

					String name = cursor.getString(nameIndex);

					String dir = cursor.getString(dirIndex);

					int threads = Integer.parseInt(cursor.getString(threadsIndex));

					long created = Long.parseLong(cursor.getString(createdIndex));

					long downloaded = Long.parseLong(cursor.getString(downloadedIndex));

					long total = Long.parseLong(cursor.getString(totalIndex));

					long elapsed = Long.parseLong(cursor.getString(elapsedIndex));

					int state = Integer.parseInt(cursor.getString(stateIndex));
					parts = loadPartsFromDB(rowid); // 加载下载任务分片信息
					info = new DownloadInfo(rowid, id, url, name, dir, threads, created, downloaded, total, elapsed,
							state, parts);
					if (parts != null) {
						for (int i = 0; i < parts.length; i++) {
							parts[i].info = info;
						}
					}
					// Keeps a task when total differs from downloaded, or when total is 0 or
					// below.
					if (info.total != info.downloaded || info.total <= 0) {
						downloadInfos.add(info);
					}
					cursor.moveToNext();
				}
				return downloadInfos;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
		}
		return downloadInfos;

	}

	/**
	 * Selects rows whose state column equals DownloadState.FINISHED as concatenated into the SQL.
	 * Returns null when none match, and the partial list if a row fails to parse.
	 */
	public List<DownloadInfo> getAllFinishedDownloadInfo() {
		Cursor cursor = null;
		PartInfo[] parts;
		DownloadInfo info;
		List<DownloadInfo> downloadInfos = null;
		try {
			String query = "select * from " + downloadsTable + " where "
					+ DownloadDatabase.DownloadsTable.KEY_STATE + " = '" + DownloadInfo.DownloadState.FINISHED + "'";
			cursor = getReadableDatabase().rawQuery(query, null);
			if (cursor != null && cursor.getCount() > 0) {
				int ridindex = cursor.getColumnIndex(DownloadDatabase.DownloadsTable.KEY_ROWID);
				int idIndex = cursor.getColumnIndex(DownloadDatabase.DownloadsTable.KEY_ID);

				int urlIndex = cursor.getColumnIndex(DownloadDatabase.DownloadsTable.KEY_URL);

				int dirIndex = cursor.getColumnIndex(DownloadDatabase.DownloadsTable.KEY_FILE_DIR);

				int nameIndex = cursor.getColumnIndex(DownloadDatabase.DownloadsTable.KEY_FILE_NAME);

				int createdIndex = cursor.getColumnIndex(DownloadDatabase.DownloadsTable.KEY_CREATED);

				int elapsedIndex = cursor.getColumnIndex(DownloadDatabase.DownloadsTable.KEY_ELAPSED_TIME);

				int downloadedIndex = cursor.getColumnIndex(DownloadDatabase.DownloadsTable.KEY_DOWNLOADED);

				int totalIndex = cursor.getColumnIndex(DownloadDatabase.DownloadsTable.KEY_TOTAL);

				int threadsIndex = cursor.getColumnIndex(DownloadDatabase.DownloadsTable.KEY_THREADS);

				int stateIndex = cursor.getColumnIndex(DownloadDatabase.DownloadsTable.KEY_STATE);

				downloadInfos = new ArrayList<DownloadInfo>();
				cursor.moveToFirst();
				while (cursor.isAfterLast() == false) {
					long rowid = cursor.getLong(ridindex);
					String id = cursor.getString(idIndex);

					String url = cursor.getString(urlIndex);

					String name = cursor.getString(nameIndex);

					String dir = cursor.getString(dirIndex);

					int threads = Integer.parseInt(cursor.getString(threadsIndex));

					long created = Long.parseLong(cursor.getString(createdIndex));

					long downloaded = Long.parseLong(cursor.getString(downloadedIndex));

					long total = Long.parseLong(cursor.getString(totalIndex));

					long elapsed = Long.parseLong(cursor.getString(elapsedIndex));

					int state = Integer.parseInt(cursor.getString(stateIndex));
					parts = loadPartsFromDB(rowid); // 加载下载任务分片信息
					info = new DownloadInfo(rowid, id, url, name, dir, threads, created, downloaded, total, elapsed,
							state, parts);
					if (parts != null) {
						for (int i = 0; i < parts.length; i++) {
							parts[i].info = info;
						}
					}
					// Of those rows, keeps only tasks whose downloaded equals total, plus any with
					// a total of 0 or below. For example, a FINISHED row with total 100 and
					// downloaded 90 is left out.
					if (info.total == info.downloaded || info.total <= 0) {
						downloadInfos.add(info);
					}
					cursor.moveToNext();
				}
				return downloadInfos;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
		}
		return downloadInfos;

	}

	/**
	 * Reads rows whose state differs from FINISHED and keeps those not yet complete (or of unknown
	 * size) before returning them.
	 */
	public List<DownloadInfo> getAllUnFinishedDownloadInfo() {
		Cursor cursor = null;
		PartInfo[] parts;
		DownloadInfo info;
		List<DownloadInfo> downloadInfos = null;
		try {
			// Selects rows whose state column differs from FINISHED. As in getAllDownloadInfo, a
			// parse failure part-way through returns the tasks collected so far.
			String query = "select * from " + downloadsTable + " where "
					+ DownloadDatabase.DownloadsTable.KEY_STATE + " <> '" + DownloadInfo.DownloadState.FINISHED + "'";
			cursor = getReadableDatabase().rawQuery(query, null);
			if (cursor != null && cursor.getCount() > 0) {
				int ridindex = cursor.getColumnIndex(DownloadDatabase.DownloadsTable.KEY_ROWID);
				int idIndex = cursor.getColumnIndex(DownloadDatabase.DownloadsTable.KEY_ID);

				int urlIndex = cursor.getColumnIndex(DownloadDatabase.DownloadsTable.KEY_URL);

				int dirIndex = cursor.getColumnIndex(DownloadDatabase.DownloadsTable.KEY_FILE_DIR);

				int nameIndex = cursor.getColumnIndex(DownloadDatabase.DownloadsTable.KEY_FILE_NAME);

				int createdIndex = cursor.getColumnIndex(DownloadDatabase.DownloadsTable.KEY_CREATED);

				int elapsedIndex = cursor.getColumnIndex(DownloadDatabase.DownloadsTable.KEY_ELAPSED_TIME);

				int downloadedIndex = cursor.getColumnIndex(DownloadDatabase.DownloadsTable.KEY_DOWNLOADED);

				int totalIndex = cursor.getColumnIndex(DownloadDatabase.DownloadsTable.KEY_TOTAL);

				int threadsIndex = cursor.getColumnIndex(DownloadDatabase.DownloadsTable.KEY_THREADS);

				int stateIndex = cursor.getColumnIndex(DownloadDatabase.DownloadsTable.KEY_STATE);

				downloadInfos = new ArrayList<DownloadInfo>();
				cursor.moveToFirst();
				while (cursor.isAfterLast() == false) {
					long rowid = cursor.getLong(ridindex);
					String id = cursor.getString(idIndex);

					String url = cursor.getString(urlIndex);

					String name = cursor.getString(nameIndex);

					String dir = cursor.getString(dirIndex);

					int threads = Integer.parseInt(cursor.getString(threadsIndex));

					long created = Long.parseLong(cursor.getString(createdIndex));

					long downloaded = Long.parseLong(cursor.getString(downloadedIndex));

					long total = Long.parseLong(cursor.getString(totalIndex));

					long elapsed = Long.parseLong(cursor.getString(elapsedIndex));

					int state = Integer.parseInt(cursor.getString(stateIndex));
					parts = loadPartsFromDB(rowid); // 加载下载任务分片信息
					info = new DownloadInfo(rowid, id, url, name, dir, threads, created, downloaded, total, elapsed,
							state, parts);
					if (parts != null) {
						for (int i = 0; i < parts.length; i++) {
							parts[i].info = info;
						}
					}
					if (info.total != info.downloaded || info.total <= 0) {
						downloadInfos.add(info);
					}
					cursor.moveToNext();
				}
				return downloadInfos;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
		}
		return downloadInfos;

	}

	/** 加载下载任务分片信息 */
	private PartInfo[] loadPartsFromDB(long dbid) {
		Cursor cursor = null;
		PartInfo[] parts = null;
		try {
			String query = "select * from " + threadsTable + " where "
					+ DownloadDatabase.ThreadsTable.KEY_DOWNLOAD_ROWID + " = " + "'" + dbid + "'";
			cursor = getReadableDatabase().rawQuery(query, null);
			if (cursor != null && cursor.getCount() > 0) {
				int ridIndex = cursor.getColumnIndex(DownloadDatabase.ThreadsTable.KEY_ROWID);

				int firstByteIndex = cursor.getColumnIndex(DownloadDatabase.ThreadsTable.KEY_FIRST_BYTE);

				int lastByteIndex = cursor.getColumnIndex(DownloadDatabase.ThreadsTable.KEY_LAST_BYTE);

				int donwloadIndex = cursor.getColumnIndex(DownloadDatabase.ThreadsTable.KEY_DOWNLOADED);

				parts = new PartInfo[cursor.getCount()];
				boolean out;
				cursor.moveToFirst();
				for (int i = 0; i < parts.length; i++) {
					long rid = cursor.getLong(ridIndex);

					long firstbyte = Long.parseLong(cursor.getString(firstByteIndex));

					long lastbyte = Long.parseLong(cursor.getString(lastByteIndex));

					long downloaded = Long.parseLong(cursor.getString(donwloadIndex));

					// out is true while the part holds fewer bytes than lastbyte - firstbyte. For
					// first 0 and last 1000, downloaded 400 gives true and downloaded 1000 gives
					// false.
					out = downloaded < lastbyte - firstbyte;
					parts[i] = new PartInfo(rid, dbid, firstbyte, lastbyte, downloaded, out);
					cursor.moveToNext();
				}
				return parts;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
		}
		return parts;
	}

	public int fetchAllUnFinishDownloadNum() {
		return 0;
	}

	/**
	 * Ignores null and already-closed cursors, so the finally blocks can call it whether or not
	 * the query opened one.
	 */
	public void closeCursor(Cursor c) {
		if ((c != null) && (!c.isClosed())) {
			c.close();
		}
	}
}
