/*
 * Defines the schema of the download tables: their names, column keys, CREATE statements and
 * content URIs. It also provides helpers that copy a DownloadInfo or PartInfo into ContentValues
 * for inserts and updates. The parts table refers to the task table's _id through download_id, and
 * ThreadsTable.populateValues takes that value from the owning DownloadInfo's rowId. Neither
 * helper writes _id, so SQLite's autoincrement assigns it on insert.
 */
package com.letv.android.client.appdownload.core.db;

import android.content.ContentValues;
import android.net.Uri;

import com.letv.android.client.appdownload.bean.DownloadInfo;
import com.letv.android.client.appdownload.bean.PartInfo;

public class DownloadDatabase {
	/**
	 * Not final, but each table class reads it once when building its CONTENT_URI. A change made
	 * after a table class has loaded does not reach that URI.
	 */
	public static String AUTHORITY = "com.letv.lepai";
	public static final String DATABASE_NAME = "letv_download.db";
	public static final int DATABASE_VERSION = 1;

	/**
	 * 下载任务类存储的内容（_id 任务ID、地址URL、文件目录、文件名、创建时间、使用时间、已下载尺寸、文件大小、线程数、下载状态）
	 */
	public static final class DownloadsTable {

		public static final String TABLE_NAME = "download_info";
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);

		/** 表的主键_id (TYPE: Integer) */
		public static final String KEY_ROWID = "_id";
		/** uri */
		public static final String KEY_ID = "id";
		/** 下载任务地址 (TYPE: String) */
		public static final String KEY_URL = "url";

		/** 下载文件地址目录 (TYPE: String) */
		public static final String KEY_FILE_DIR = "directory";

		/** 下载文件名 (TYPE: String) */
		public static final String KEY_FILE_NAME = "name";
		/** 下载任务创建的时间 (TYPE: String) */
		public static final String KEY_CREATED = "created";

		/** 下载任务使用的时间 (TYPE: String) */
		public static final String KEY_ELAPSED_TIME = "elapsed_time";

		/** 已下载的尺寸 (TYPE: String) */
		public static final String KEY_DOWNLOADED = "downloaded";

		/** 文件尺寸 (TYPE: String) */
		public static final String KEY_TOTAL = "total";

		/** 下载的线程数(task的threads) (TYPE: int) */
		public static final String KEY_THREADS = "threads";
		/** 下载任务状态码 (TYPE: int) */
		public static final String KEY_STATE = "state";

		/** The columns we are using in the transfer records */
		public static final String[] columns = { KEY_ROWID, KEY_ID, KEY_URL, KEY_FILE_DIR, KEY_FILE_NAME, KEY_CREATED, KEY_ELAPSED_TIME,
				KEY_DOWNLOADED, KEY_TOTAL, KEY_THREADS, KEY_STATE };

		/**
		 * Always creates the default table name. Counts, times and sizes are text columns, and
		 * downloaded and total may be null, which makes the Long.parseLong reads in DownloadDBUtil
		 * throw for that row.
		 */
		public static final String TABLE_CREATE = "create table " + TABLE_NAME + "(" + KEY_ROWID
				+ " integer primary key autoincrement, " + KEY_ID + " text not null, " + KEY_URL + " text not null, "
				+ KEY_FILE_DIR + " text not null, " + KEY_FILE_NAME + " text not null, " + KEY_CREATED
				+ " text not null, " + KEY_ELAPSED_TIME + " text not null, " + KEY_DOWNLOADED + " text," + KEY_TOTAL
				+ " text," + KEY_THREADS + " int," + KEY_STATE + " int);";
		public DownloadsTable() {

		}

		/** This method serializes DownloadInfo data into a ContentValues set */
		public static void populateValues(ContentValues theseValues, DownloadInfo theseInfos) {
			theseValues.put(KEY_ID, theseInfos.id);
			theseValues.put(KEY_URL, theseInfos.url);
			theseValues.put(KEY_FILE_DIR, theseInfos.fileDir);
			theseValues.put(KEY_FILE_NAME, theseInfos.fileName);
			theseValues.put(KEY_CREATED, theseInfos.created);
			theseValues.put(KEY_ELAPSED_TIME, theseInfos.elapsedTime);
			theseValues.put(KEY_DOWNLOADED, theseInfos.downloaded);
			theseValues.put(KEY_TOTAL, theseInfos.total);
			theseValues.put(KEY_THREADS, theseInfos.threads);
			theseValues.put(KEY_STATE, theseInfos.state.toInt());
		}

	}

	/**
	 * 下载任务分片信息存储内容(下载任务ID、起始字节、结束字节、已下载尺寸)
	 */
	public static final class ThreadsTable {

		public static final String TABLE_NAME = "download_section_info";
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);

		/** 表的主键_id (TYPE: Integer) */
		public static final String KEY_ROWID = "_id";

		/** 起始字节 (TYPE: String) */
		public static final String KEY_FIRST_BYTE = "first_byte";

		/** 结束字节 (TYPE: String) */
		public static final String KEY_LAST_BYTE = "last_byte";

		/** 已下载的尺寸 (TYPE: String) */
		public static final String KEY_DOWNLOADED = "downloaded";

		/** 下载任务的ID (TYPE: Long) */
		public static final String KEY_DOWNLOAD_ROWID = "download_id";

		public static final String[] columns = { KEY_ROWID, KEY_FIRST_BYTE, KEY_LAST_BYTE, KEY_DOWNLOADED, KEY_DOWNLOAD_ROWID };

		/**
		 * Each part row must carry a task's _id. DownloadDBUtil.deleteDownloadById deletes the
		 * parts itself after deleting the task.
		 */
		public static final String TABLE_CREATE = "create table " + TABLE_NAME + "(" + KEY_ROWID
				+ " integer primary key autoincrement, " + KEY_FIRST_BYTE + " text not null, " + KEY_LAST_BYTE
				+ " text not null, " + KEY_DOWNLOADED + " text not null, " + KEY_DOWNLOAD_ROWID
				+ " integer not null, FOREIGN KEY(" + KEY_DOWNLOAD_ROWID + ") REFERENCES " + DownloadsTable.TABLE_NAME
				+ "(" + DownloadsTable.KEY_ROWID + ")" + ");";

		public ThreadsTable() {

		}

		/** The method serializes the PartInfo data */
		public static void populateValues(ContentValues theseValues, PartInfo thisPart, DownloadInfo thisinfo) {

			// The numbers are stored as strings to match the text columns that loadPartsFromDB
			// parses. The parent link comes from thisinfo.rowId, so the task must be stored first.
			theseValues.put(KEY_DOWNLOADED, String.valueOf(thisPart.downloaded));
			theseValues.put(KEY_FIRST_BYTE, String.valueOf(thisPart.firstByte));
			theseValues.put(KEY_LAST_BYTE, String.valueOf(thisPart.lastByte));
			theseValues.put(KEY_DOWNLOAD_ROWID, thisinfo.rowId);
		}
	}


}
