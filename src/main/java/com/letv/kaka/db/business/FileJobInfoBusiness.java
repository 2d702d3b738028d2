/*
 * Keeps upload jobs (FileJobInfo) in the UploadInfo table, keyed by the string id column.
 * insertOrUpdate looks the job up with query and then inserts or updates it. delete takes several
 * ids at once, and the lookups by id or file name return the first matching row. Each method
 * closes the shared LetvDatebase instance when it finishes, and the two converters share one
 * column list that never includes _id.
 */
package com.letv.kaka.db.business;

import android.content.ContentValues;
import android.database.Cursor;

import com.letv.common.upload.FileJobInfo;
import com.letv.component.core.database.LetvDatebase;
import com.letv.component.utils.DebugLog;

public class FileJobInfoBusiness {

    private static final String TAG = "FileJobInfoBusiness";

    /**
     * Returns -1 for null info or an exception. A new job returns the row id from insert, cast to
     * int, which is also -1 if SQLite rejects the insert. An existing job returns info._id from
     * the caller's bean, since this class never reads or writes _id.
     */
    public static int insertOrUpdate(FileJobInfo info) {

        ContentValues cValues = null;
        if (info == null) {
            return -1;
        }
        cValues = convertBean2CV(info);
        int result = -1;
        try {
        	// query closes the shared database in its finally block before the write below asks
        	// for it again.
        	FileJobInfo sub = query(info.id);
            if(sub == null){
            	result = (int) LetvDatebase.getInstance().getWritableDatabase().insert("UploadInfo", null, cValues);
        	}else {
        		LetvDatebase.getInstance().getWritableDatabase().update("UploadInfo", cValues, "id=?", new String[] { info.id });
        		result = info._id;
        	}
        } catch (Exception e) {
            DebugLog.log(TAG, "insertOrUpdate():Excepiton=" + e.getMessage());
        } finally {
            close();
        }
        return result;
    }

    /**
     * Builds one placeholder per comma-separated piece and binds each piece trimmed; for example,
     * "a, b" gives where id in (?,?) with args a and b. An empty string gives one empty id. A null
     * id throws inside try and is only printed.
     */
    public static void delete(String id) {

      String sql = "";
      try {
          // id holds a comma-separated list of ids
          String[] ids = id.split(",");
          StringBuilder placeholders = new StringBuilder();
          Object[] args = new Object[ids.length];
          for (int i = 0; i < ids.length; i++) {
              if (i > 0) {
                  placeholders.append(",");
              }
              placeholders.append("?");
              args[i] = ids[i].trim();
          }
          sql = "delete from UploadInfo where id in ("
                  + placeholders + ")";
		  LetvDatebase.getInstance().getWritableDatabase().execSQL(sql, args);
      } catch (Exception e) {
          e.printStackTrace();
      } finally {
          close();
      }
    }

    /**
     * Returns the first row with this id, or null when no row matches or the lookup fails.
     */
    public static FileJobInfo query(String id) {
    	Cursor cursor = null;
        String sql = "";
        FileJobInfo info = null;
        try {
            sql = "select * from UploadInfo where id  = ?";
            cursor = LetvDatebase.getInstance().getReadableDatabase().rawQuery(sql, new String[] { id });
            if (cursor != null && cursor.moveToFirst()) {
            	info = converCursor2Bean(cursor);
            }
        } catch (Exception e) {
            DebugLog.log(TAG, "query():Excepiton=" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            close();
        }

        return info;
    }
    

    /**
     * If several jobs share a file name, which one comes first is not fixed, because the query has
     * no ORDER BY.
     */
    public static FileJobInfo queryByFileName(String fname) {
    	Cursor cursor = null;
        String sql = "";
        FileJobInfo info = null;
        try {
            sql = "select * from UploadInfo where fname  = ?";
            cursor = LetvDatebase.getInstance().getReadableDatabase().rawQuery(sql, new String[] { fname });
            if (cursor != null && cursor.moveToFirst()) {
            	info = converCursor2Bean(cursor);
            }
        } catch (Exception e) {
            DebugLog.log(TAG, "queryByFileName():Excepiton=" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            close();
        }
        return info;
    }
	
   private static void close() {
    	LetvDatebase.getInstance().close();
	}
   
   /**
    * _id is not read, so a bean built here keeps whatever _id a new FileJobInfo starts with.
    */
   private static FileJobInfo converCursor2Bean(Cursor cursor){
       if (cursor == null) {
           return null;
       }

       FileJobInfo info = new FileJobInfo();
       info.id=cursor.getString(cursor.getColumnIndex("id"));
       info.complete=cursor.getInt(cursor.getColumnIndex("complete"));
       info.duplicate=cursor.getInt(cursor.getColumnIndex("duplicate"));
       info.fname=cursor.getString(cursor.getColumnIndex("fname"));
       info.fsize=cursor.getLong(cursor.getColumnIndex("fsize"));
       info.localUrl=cursor.getString(cursor.getColumnIndex("localUrl"));
       info.loginId=cursor.getString(cursor.getColumnIndex("loginId"));
       info.md5=cursor.getString(cursor.getColumnIndex("md5"));
       info.md5L=cursor.getString(cursor.getColumnIndex("md5L"));
       info.nodeId=cursor.getString(cursor.getColumnIndex("nodeId"));
       info.picUrl=cursor.getString(cursor.getColumnIndex("picUrl"));
       info.progressUrl=cursor.getString(cursor.getColumnIndex("progressUrl"));
       info.share=cursor.getString(cursor.getColumnIndex("share"));
       info.state=cursor.getInt(cursor.getColumnIndex("state"));
       info.tag=cursor.getString(cursor.getColumnIndex("tag"));
       info.token=cursor.getString(cursor.getColumnIndex("token"));
       info.uid=cursor.getString(cursor.getColumnIndex("uid"));
       info.uploadId=cursor.getLong(cursor.getColumnIndex("uploadId"));
       info.uploadServer=cursor.getString(cursor.getColumnIndex("uploadServer"));
       info.uploadSize=cursor.getLong(cursor.getColumnIndex("uploadSize"));
       info.uploadUrl=cursor.getString(cursor.getColumnIndex("uploadUrl"));
       return info;
   }
   
    /**
     * Writes the same columns that converCursor2Bean reads, again without _id.
     */
    private static ContentValues convertBean2CV(FileJobInfo info) {
    if(info == null){
        return null;
    }
    ContentValues cValues = new ContentValues();
    cValues.put("id", info.id);
    cValues.put("complete", info.complete);
    cValues.put("duplicate", info.duplicate);
    cValues.put("fname", info.fname);
    cValues.put("fsize", info.fsize);
    cValues.put("localUrl", info.localUrl);
    cValues.put("loginId", info.loginId);
    cValues.put("md5", info.md5);
    cValues.put("md5L", info.md5L); 
    cValues.put("nodeId", info.nodeId);
    cValues.put("picUrl", info.picUrl);
    cValues.put("progressUrl", info.progressUrl);
    cValues.put("share", info.share);
    cValues.put("state", info.state);
    cValues.put("tag", info.tag);
    cValues.put("token", info.token);
    cValues.put("uid", info.uid);
    cValues.put("uploadId", info.uploadId);
    cValues.put("uploadServer", info.uploadServer);
    cValues.put("uploadSize", info.uploadSize);
    cValues.put("uploadUrl", info.uploadUrl);
    return cValues;
	}

}
