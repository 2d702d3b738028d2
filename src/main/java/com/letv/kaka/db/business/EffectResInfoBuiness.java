/*
 * Maps EffectResInfo beans to rows of the EffectResInfo table and back, using convertBean2CV for
 * writes and converCursor2Bean for reads. The two share one column list, in which sceneGifFilePath
 * and sceneVideoPath are stored as sceneGifPath and sceneMp4Path. insertOrUpdate checks for an
 * existing row through query and then calls insert or update. Every database method closes the
 * shared LetvDatebase instance in its finally block, so no handle stays open between calls.
 * queryInMap is different: it filters the application's in-memory effect_List and never touches
 * the database.
 */
package com.letv.kaka.db.business;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.letv.component.core.database.LetvDatebase;
import com.letv.component.utils.DebugLog;
import com.letv.kaka.LepaiApplication;
import com.letv.kaka.bean.EffectResInfo;

import java.util.ArrayList;

public class EffectResInfoBuiness {
    private static final String TAG = "EffectResInfoBuiness";
    
    
    /**
     * Unlike the rest of the class, this is an instance method. It counts by loading every row,
     * and any exception yields 0, the same result as an empty table.
     */
    public int getCountInTable() {
        int result = 0;
        Cursor cursor = null;
        String sql = "";
        try {
            sql = "select * from EffectResInfo";
            cursor = LetvDatebase.getInstance().getWritableDatabase().rawQuery(sql, null);
            if (cursor != null) {
                result = cursor.getCount();
            }
        } catch (Exception e) {
            DebugLog.log(TAG, "getCountInTable():Excepiton=" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            close();
        }
        return result;
    }
    

    /**
     * query returns null on an error, so a failed lookup reads as "does not exist".
     */
    public static boolean isExists(String id) {
        ArrayList<EffectResInfo> label = query("id",id);
        return (label != null && !label.isEmpty());
    }

    /**
     * Chooses the write by a prior lookup: if id "a" is already stored, update runs; otherwise
     * insert runs. The lookup and the write are separate calls, and each one closes the shared
     * database.
     */
    public static Boolean insertOrUpdate(EffectResInfo info) {
        return isExists(info.id) ? update(info) : insert(info);
    }

    /**
     * Returns false only for null info or an exception. SQLiteDatabase.insert reports a failed
     * insert by returning -1 without throwing, and that value is not checked here.
     */
    public static Boolean insert(EffectResInfo info) {
        Boolean result = false;
        if(info == null){
            return result;
        }
        ContentValues cValues = null;
        // The values leave out _id, so this class never writes the table's own key column.
        cValues = convertBean2CV(info);
        try {
            LetvDatebase.getInstance().getWritableDatabase().insert("EffectResInfo", null, cValues);
            result = true;
        } catch (Exception e) {
            DebugLog.log(TAG, "insert(EffectResInfo info):Excepiton=" + e.getMessage());
        } finally {
            close();
        }
        return result;
    }

    /**
     * Matches the row by its id column and rewrites every mapped column. It returns true even when
     * no row matched, because the affected-row count is discarded.
     */
    public static boolean update(EffectResInfo info) {
        boolean ret = false;
        if(info == null){
            return ret;
        }
        ContentValues cValues = null;
        cValues = convertBean2CV(info);
        try {
            LetvDatebase.getInstance().getWritableDatabase().update("EffectResInfo", cValues, "id=?", new String[] { info.id });
            ret = true;
        } catch (Exception e) {
            DebugLog.log(TAG, "update(EffectResInfo info):Excepiton=" + e.getMessage());
        } finally {
            close();
        }
        return ret;
    }
    
    /**
     * Writes one column, named by attKey, for the row whose id equals key; attKey is used directly
     * as a column name. Returns false without touching the database when key is empty.
     */
    public static boolean updateAttr(String key, String attKey, String attValue){
    	boolean ret = false;
    	if(TextUtils.isEmpty(key) || TextUtils.isEmpty(key) || TextUtils.isEmpty(key))
    		return ret;
    	ContentValues cv = new ContentValues();
    	cv.put(attKey, attValue);
        try {
            LetvDatebase.getInstance().getWritableDatabase().update("EffectResInfo", cv,
            		"id=?", new String[] { key });
            ret = true;
        } catch (Exception e) {
            DebugLog.log(TAG, "updateAttr(String key, String attKey, String attValue):Excepiton=" + e.getMessage());
        } finally {
            close();
        }
        return ret;
	}

    /**
     * columnName is pasted into the SQL and only the value is bound, so columnName must be a real
     * column of the table. String.valueOf turns a null columnValue into the text "null", which
     * matches that text rather than SQL NULL. Returns a list, empty when nothing matches, or null
     * on an exception.
     */
    public static ArrayList<EffectResInfo> query(String columnName, String columnValue) {
        Cursor cursor = null;
        String sql = "";
        try {
        	ArrayList<EffectResInfo> resInfoList = new ArrayList<EffectResInfo>();
            sql = "select * from EffectResInfo where " + columnName + " = ?";
            DebugLog.log("lepai", "effectResInfoTable query res sql: " + sql);
            cursor = LetvDatebase.getInstance().getReadableDatabase().rawQuery(sql, new String[] { String.valueOf(columnValue) });
            if (cursor != null) {
            	DebugLog.log("lepai", "effectResInfoTable query cursor size =="+cursor.getCount());
            	
                while(cursor.moveToNext()) {
                	EffectResInfo info = converCursor2Bean(cursor);
                	resInfoList.add(info);
                }
                DebugLog.log("lepai", "effectResInfoTable query res size =="+resInfoList.size());
                // Returning inside try still runs the finally block, so the cursor and the
                // database are closed before the caller receives the list.
                return resInfoList;
            }
            DebugLog.log("lepai", "effectResInfoTable query res is null....");
        } catch (Exception e) {
            DebugLog.log("lepai", "effectResInfoTable query ....");
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            close();
        }
        return null;
    }
    
    /**
     * Copies entries of LepaiApplication.effect_List whose resType equals type into a new list,
     * skipping null entries. For example, entries with types [1, 2, 1] and type 1 give two items.
     * The result reflects memory only, not the table.
     */
    public static ArrayList<EffectResInfo> queryInMap(int type){
    	ArrayList<EffectResInfo> list = new ArrayList<EffectResInfo>();
    	ArrayList<EffectResInfo> listInMemory = LepaiApplication.effect_List;
    	for(EffectResInfo info : listInMemory){
    		if(info != null && info.resType == type){
    			list.add(info);
    		}
    	}
    	return list;
    }

    /**
     * There is no ORDER BY, so row order is whatever SQLite returns. An exception gives null
     * rather than an empty list.
     */
    public static ArrayList<EffectResInfo> queryAll() {
        Cursor cursor = null;
        String sql = "";
        try {
        	ArrayList<EffectResInfo> resInfoList = new ArrayList<EffectResInfo>();
            sql = "select * from EffectResInfo";
            cursor = LetvDatebase.getInstance().getReadableDatabase().rawQuery(sql, null);
            if (cursor != null) {
            	
                while(cursor.moveToNext()) {
                	EffectResInfo info = converCursor2Bean(cursor);
                	resInfoList.add(info);
                }
                return resInfoList;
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
        return null;
    }

    /**
     * Only the first matching row is read. Returns null when no row matches or on an error.
     */
    public static EffectResInfo queryByID(String id) {
        EffectResInfo info = null;
        Cursor cursor = null;
        String sql = "";
        try {
            sql = "select * from EffectResInfo where id = ?";
            cursor = LetvDatebase.getInstance().getReadableDatabase().rawQuery(sql, new String[] { id });
            if (cursor != null && cursor.moveToFirst()) {
                info = converCursor2Bean(cursor);
            }
        } catch (Exception e) {
            DebugLog.log(TAG, "queryByID(String id):Excepiton=" + e.getMessage());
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
     * Reads the cursor's current row by column name. A column missing from the result gives index
     * -1, and the read that then fails is caught by the calling query method.
     */
    private static EffectResInfo converCursor2Bean(Cursor cursor){
        if (cursor == null) {
            return null;
        }
        EffectResInfo info = new EffectResInfo();
        info._id=cursor.getInt(cursor.getColumnIndex("_id"));
        info.id=cursor.getString(cursor.getColumnIndex("id"));
        info.resType=cursor.getInt(cursor.getColumnIndex("resType"));
        info.uniqueName=cursor.getString(cursor.getColumnIndex("uniqueName"));
        info.smallPic=cursor.getString(cursor.getColumnIndex("smallPic"));
        info.waterPic=cursor.getString(cursor.getColumnIndex("waterPic"));
        info.musicPath=cursor.getString(cursor.getColumnIndex("musicPath"));
        info.filterType=cursor.getString(cursor.getColumnIndex("filterType"));
        info.previewCmd=cursor.getString(cursor.getColumnIndex("previewCmd"));
        info.synthesisCmd=cursor.getString(cursor.getColumnIndex("synthesisCmd"));
        info.effectName=cursor.getString(cursor.getColumnIndex("effectName"));
        info.effectSource=cursor.getInt(cursor.getColumnIndex("effectSource"));
        info.isNeedFullScreen=cursor.getInt(cursor.getColumnIndex("isNeedFullScreen"));
        info.isDownLoadComplete=cursor.getInt(cursor.getColumnIndex("isDownLoadComplete"));
        info.actionType=cursor.getInt(cursor.getColumnIndex("actionType"));
        // Here the column names differ from the bean fields: sceneGifPath fills sceneGifFilePath
        // and sceneMp4Path fills sceneVideoPath, mirrored in convertBean2CV.
        info.sceneGifFilePath=cursor.getString(cursor.getColumnIndex("sceneGifPath"));
        info.sceneVideoPath=cursor.getString(cursor.getColumnIndex("sceneMp4Path"));

        return info;
    }
    
 	/**
 	 * 转换EffectResInfo到ContentValues
 	 * @param info EffectResInfo对象
 	 * @return ContentValues
 	 */
    private static ContentValues convertBean2CV(EffectResInfo info) {
        if (info == null) {
            return null;
        }
        ContentValues cValues = new ContentValues();
        cValues.put("id", info.id);
        cValues.put("resType", info.resType);
        cValues.put("uniqueName", info.uniqueName);
        cValues.put("smallPic", info.smallPic);
        cValues.put("waterPic", info.waterPic);
        cValues.put("musicPath", info.musicPath);
        cValues.put("filterType", info.filterType);
        cValues.put("previewCmd", info.previewCmd);
        cValues.put("synthesisCmd", info.synthesisCmd);
        cValues.put("effectName", info.effectName);
        cValues.put("effectSource", info.effectSource);
        cValues.put("isNeedFullScreen", info.isNeedFullScreen);
        cValues.put("isDownLoadComplete", info.isDownLoadComplete);
        cValues.put("actionType", info.actionType);
        cValues.put("sceneGifPath", info.sceneGifFilePath);
        cValues.put("sceneMp4Path", info.sceneVideoPath);
        return cValues;
    }
}
