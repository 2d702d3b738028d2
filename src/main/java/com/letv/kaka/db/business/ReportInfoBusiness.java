/*
 * Stores report entries (id, url, createtime) in the ReportInfo table. insertOrUpdate checks for
 * an existing row through query and then inserts or updates. queryAll lists every row by id in
 * descending order. Every method closes the shared LetvDatebase instance when it finishes.
 */
package com.letv.kaka.db.business;

import android.content.ContentValues;
import android.database.Cursor;

import com.letv.component.core.database.LetvDatebase;
import com.letv.component.utils.DebugLog;
import com.letv.kaka.bean.ReportInfo;

import java.util.ArrayList;
import java.util.List;

public class ReportInfoBusiness {
    private static final String TAG = "ReportInfoBusiness";

    /**
     * query yields null both for a missing row and for an error, so either case counts as not
     * existing.
     */
    public static boolean isExistsByID(String id) {
        ReportInfo info = query(id); 
        return (info != null);
    }

    /**
     * The lookup and the write run as two separate calls, and each one closes the shared database
     * afterwards.
     */
    public static Boolean insertOrUpdate(ReportInfo info) {

        return isExistsByID(info.id) ? update(info) : insert(info);
    }
    
    /**
     * true only means no exception was thrown; the row id returned by insert is not checked.
     */
    public static Boolean insert(ReportInfo info) {
      
        Boolean result = false;
        if (info == null) {
            return result;
        }
        ContentValues cValues = null;
        cValues = convertBean2CV(info);
        try {
            LetvDatebase.getInstance().getWritableDatabase().insert("ReportInfo", null, cValues);
            result = true;
        } catch (Exception e) {
            DebugLog.log(TAG, "insert(ReportInfo info):Excepiton=" + e.getMessage());
        } finally {
            close();
        }
        return result;
    }

    /**
     * Removes the row matching this exact id. Errors are logged, and the caller gets no result.
     */
    public static void delete(String id) {

        String sql = "delete from ReportInfo where id = ?";
        try {
            LetvDatebase.getInstance().getWritableDatabase().execSQL(sql, new Object[] { id });
        } catch (Exception e) {
            DebugLog.log(TAG, "delete():Excepiton=" + e.getMessage());
        } finally {
        	close();
        }
    }

    /**
     * Rewrites id, url and createtime for the row with info.id. Returns true even when no row
     * matched, because the update count is ignored.
     */
    public static boolean update(ReportInfo info) {

        boolean ret = false;
        if (info == null) {
            return ret;
        }
        ContentValues cValues = null;
        cValues = convertBean2CV(info);
        try {
        	LetvDatebase.getInstance().getWritableDatabase().update("ReportInfo", cValues, "id=?", new String[] { info.id });
            ret = true;
        } catch (Exception e) {
            DebugLog.log(TAG, "update(ReportInfo info):Excepiton=" + e.getMessage());
        } finally {
            close();
        }
        return ret;
    }

    /**
     * Reads only the first row with this id. Returns null when no such row exists or on an error.
     */
    public static ReportInfo query(String id) {
    	 ReportInfo info = null;
        Cursor cursor = null;
        String sql = "";
        try {
            sql = "select * from ReportInfo where id = ?";
            cursor = LetvDatebase.getInstance().getReadableDatabase().rawQuery(sql, new String[] { id });
            if (cursor != null && cursor.moveToFirst()) {
            	info = converCursor2Bean(cursor);
            }
        } catch (Exception e) {
            DebugLog.log(TAG, "query(String id):Excepiton=" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
           close();
        }
        return info;
    }
    
    /**
     * Returns null, never an empty list, both for an empty table and on an error, so callers must
     * check for null. Otherwise every row is converted in cursor order, by id descending.
     */
    public static List<ReportInfo> queryAll() {
   	 List<ReportInfo> list = new ArrayList<ReportInfo>();
       Cursor cursor = null;
       String sql = "";
       try {
           sql = "select * from ReportInfo order by id desc";
           cursor = LetvDatebase.getInstance().getReadableDatabase().rawQuery(sql, null);
           if (cursor != null && cursor.moveToFirst()) {
	           	do {
	           		ReportInfo info = converCursor2Bean(cursor);
	           		list.add(info);
	           	} while (cursor.moveToNext());
           } else {
        	   return null;
           }
       } catch (Exception e) {
           DebugLog.log(TAG, "queryAll():Excepiton=" + e.getMessage());
           return null;
       } finally {
           if (cursor != null) {
               cursor.close();
           }
          close();
       }
       return list;
   }
    
    private static void close() {
    	LetvDatebase.getInstance().close();
	}

    /**
     * Reads only id, url and createtime from the current row.
     */
    private static ReportInfo converCursor2Bean(Cursor cursor){
       if (cursor == null) {
           return null;
       }
       ReportInfo info = new ReportInfo();
       info.id=cursor.getString(cursor.getColumnIndex("id"));
       info.url=cursor.getString(cursor.getColumnIndex("url"));
       info.createtime=cursor.getLong(cursor.getColumnIndex("createtime"));
       return info;
    }
    
    /**
     * Writes the same three columns that the cursor converter reads.
     */
    private static ContentValues convertBean2CV(ReportInfo info) {
    	if(info == null){
	        return null;
	    }
	    ContentValues cValues = new ContentValues();
	    cValues.put("id", info.id);
	    cValues.put("url", info.url);
	    cValues.put("createtime", info.createtime);
	    return cValues;
	}
}
