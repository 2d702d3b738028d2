/*
 * Stores and reads share records in the ShareInfo SQLite table, where each record is looked up by
 * its text column id. Each public method gets the shared database instance, runs one statement,
 * and closes that instance in its finally block, so no connection is held between calls.
 * insertOrUpdate first looks the record up through query and then picks insert or update, so one
 * call opens and closes the database twice. Beans and rows map both ways over the same seven
 * columns, and failures are logged and returned as false, null or -1 instead of being thrown.
 */
package com.letv.kaka.db.business;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.letv.component.core.database.LetvDatebase;
import com.letv.component.utils.DebugLog;
import com.letv.kaka.bean.ShareInfo;
import com.letv.kaka.db.table.ShareInfoTable;

public class ShareInfoBusiness {

	private static final String TAG = "ShareInfoBusiness";
	
	/**
	 * Counts by loading every row and reading the cursor size. A result of 0 means the table is
	 * empty, and -1 is returned only when the query throws.
	 */
	public static int getCountInTable()  {
		Cursor c = null;
		int count = 0;
		try {
			String sql = "select * from ShareInfo";
			SQLiteDatabase db = LetvDatebase.getInstance().getWritableDatabase();
			c = db.rawQuery(sql, null);
			if(c!=null) {
				count = c.getCount();
			}
			return count;
		} catch (Exception e) {
			DebugLog.log(TAG,"getCountInTable():Excepiton="+e.getMessage());
		}finally{
			if(c!=null) {
				c.close();
			}
			// The finally block runs before the value returned inside the try reaches the caller,
			// so the database is closed on both the success path and the failure path.
			close();
		}
		return -1;
	}
	
	/**
	 * 根据视频id判断视频分享信息是否存在
	 * @param id
	 */
	public static boolean isExistsByID(String id) {
		ShareInfo video = query(id);
		return video != null;
	}
	
	/**
	 * 根据视频id判断视频分享信息是否存在
	 * 若记录不存在,插入数据
	 * 若记录已存在，则更新该记录
	 * @param video
	 */
	public static Boolean insertOrUpdate(ShareInfo video){
		 
		// Existence is judged by id alone. For example, a bean whose id already has a row is
		// routed to update, which rewrites that row, and any other bean is inserted.
		return !isExistsByID(video.id) ? insert(video):update(video);
	}
	/**
	 * 插入分享视频信息
	 * @param info
	 */
	public static Boolean insert(ShareInfo info){
		Boolean b = false;
		if(info==null) return b;
		ContentValues cValues = convertBean2CV(info);
		
		try{
			SQLiteDatabase db = LetvDatebase.getInstance().getWritableDatabase();
			// Success here means only that no exception was thrown, because the row id returned by
			// insert is not consulted.
			db.insert("ShareInfo", null , cValues);
			return true;
		}catch (Exception e) {
			DebugLog.log(TAG,"insert():Excepiton="+e.getMessage());
		} finally {
			close();
		}
		return b;
	}
	
	/**
	 * 根据视频id删除视频
	 * @param id
	 */
	public static void delete(String id) {
		String sql = "delete from ShareInfo where id = ?" ;
		try{
			SQLiteDatabase db = LetvDatebase.getInstance().getWritableDatabase();
			db.execSQL(sql, new Object[]{String.valueOf(id)});
		}catch (Exception e) {
			DebugLog.log(TAG,"delete():Excepiton="+e.getMessage());
		} finally {
			close();
		}
	}
	
	public static boolean update(ShareInfo video){
		boolean status = false;
		if(video == null) return status;
		ContentValues cValues = convertBean2CV(video);
		try{
			SQLiteDatabase db = LetvDatebase.getInstance().getWritableDatabase();
			// Matches on id and rewrites every mapped column, including _id. It returns true even
			// when no row matched.
			db.update("ShareInfo", cValues, "id=?", new String[]{String.valueOf(video.id)});
			return true;
		}catch (Exception e) {
			DebugLog.log(TAG,"update():Excepiton="+e.getMessage());
		} finally {
			close();
		}
		return status;
	}
	
	public static ShareInfo query(String id)  {
		Cursor c = null;
		ShareInfo video = null;
		try {
			String sql = "select * from ShareInfo where id = ?";
			SQLiteDatabase db = LetvDatebase.getInstance().getReadableDatabase();
			c = db.rawQuery(sql, new String[]{String.valueOf(id)});
			// Only the first matching row is converted, so duplicate ids after the first are
			// ignored.
			if(c!=null&&c.moveToFirst()) {
				video = converCursor2Bean(c);
			}
		} catch (Exception e) {
			DebugLog.log("query(String id):Excepiton="+e.getMessage());
		}finally{
			if(c!=null) {
				c.close();
			}
			close();
		}
		return video;
	}
	
	private static void close(){
		// Called after every operation, so the next method obtains the database from the instance
		// again.
		LetvDatebase.getInstance().close();
	}
	
	private static ShareInfo converCursor2Bean(Cursor c) {
		if(c== null) return null;
		ShareInfo info = new ShareInfo();
		info._id = c.getInt(c.getColumnIndex("_id"));
		info.coordinate = c.getString(c.getColumnIndex(ShareInfoTable.COLUMN_COORDINATE));
		info.id = c.getString(c.getColumnIndex("id"));
		info.isComplete = c.getInt(c.getColumnIndex(ShareInfoTable.COLUMN_IS_COMPLETE));
		info.locationName = c.getString(c.getColumnIndex(ShareInfoTable.COLUMN_LOCATION_NAME));
		info.shareContent = c.getString(c.getColumnIndex("shareContent"));
		info.sharePlatform = c.getString(c.getColumnIndex(ShareInfoTable.COLUMN_SHARE_PLATFORM));
		return info;
	}
	
	private static ContentValues convertBean2CV(ShareInfo info){
		if(info == null){
			return null;
		}
		ContentValues cv = new ContentValues();
		// _id is copied from the bean, so insert and update write it explicitly instead of leaving
		// it to the table.
		cv.put("_id", info._id);
		cv.put(ShareInfoTable.COLUMN_COORDINATE, info.coordinate);
		cv.put("id", info.id);
		cv.put(ShareInfoTable.COLUMN_IS_COMPLETE, info.isComplete);
		cv.put(ShareInfoTable.COLUMN_LOCATION_NAME, info.locationName);
		cv.put("shareContent", info.shareContent);
		cv.put(ShareInfoTable.COLUMN_SHARE_PLATFORM, info.sharePlatform);
		return cv;
	} 
	
}
