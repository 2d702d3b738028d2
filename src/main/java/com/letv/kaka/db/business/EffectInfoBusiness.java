/*
 * Static helpers that count and delete rows of the EffectInfo table through the shared
 * LetvDatebase instance, closing that instance after every call.
 */
package com.letv.kaka.db.business;

import android.database.Cursor;

import com.letv.component.core.database.LetvDatebase;
import com.letv.component.utils.DebugLog;

public class EffectInfoBusiness {
    private static final String TAG = "EffectInfoBusiness";

    /**
     * Loads every row with select * only to read the cursor's count. Any exception is logged and
     * yields 0, so a result of 0 does not tell an empty table from a failure.
     */
    public static int getCountInTable() {
        int result = 0;
        Cursor cursor = null;
        String sql = "";
        try {
            sql = "select * from EffectInfo";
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
     * Binds id as a parameter. Failures are only logged, and no count of deleted rows is reported.
     */
    public static void delete(String id) {
        String sql = "delete from EffectInfo where id = ?";
        try {
            LetvDatebase.getInstance().getWritableDatabase().execSQL(sql, new Object[] { id });
        } catch (Exception e) {
            DebugLog.log(TAG, "delete():Excepiton=" + e.getMessage());
        } finally {
            close();
        }
    }
    
    private static void close() {
        LetvDatebase.getInstance().close();
    }
}
