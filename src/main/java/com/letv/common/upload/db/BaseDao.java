/*
 * Generic SQLite access layer that turns query rows into plain objects by reflection and builds
 * simple where clauses from attribute-name and value arrays. Each public method gets the writable
 * database through the shared UploadDBHelper singleton, stores it in db, runs one query, insert,
 * update or delete, and then calls closeDB, so every call opens and closes its own handle. Query
 * methods pass their cursor to getResultFromCursor, which makes one instance of the given class
 * per row and fills the fields whose names match column names through setValueByReflect. The db
 * field always holds whichever handle the most recent call opened.
 */
package com.letv.common.upload.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.letv.common.upload.util.ConvertUtil;
import com.letv.common.upload.util.DateUtil;
import com.letv.common.upload.util.UploadAppConfigure;
import com.letv.common.upload.util.UploadDebugLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BaseDao {
    /**
     * Used only to get the helper the first time openDatabase runs.
     */
    private Context mContext;

    /**
     * Handle from the most recent openDatabase call; closeDB closes whatever this field holds.
     */
    private SQLiteDatabase db = null;
    private UploadDBHelper databaseHelper = null;

    public BaseDao(Context context) {
        this.mContext = context;
    }

    /**
     * Fetches the singleton helper on first use and returns its writable database; it does not
     * assign db, so each caller stores the result itself.
     */
    protected SQLiteDatabase openDatabase() {
        if (databaseHelper == null) {
            databaseHelper = UploadDBHelper.getInstance(mContext);
        }
        return databaseHelper.getWritableDatabase();
    }

    /**
     * Closes the handle only while it is still open, so calling this twice is harmless; any close
     * failure is logged and swallowed and never reaches the caller.
     */
    protected void closeDB() {
        try {
            if (db != null && db.isOpen()) {
                db.close();
                UploadDebugLog.log(UploadAppConfigure.UPLOAD_LOG_TAG, "closeDB..... ");
            }
        } catch (Exception e) {
            e.printStackTrace();
            UploadDebugLog.log(UploadAppConfigure.UPLOAD_LOG_TAG, "closeDB exception:" + e.getMessage());
        }
    }

    /**
     * Accepts null, so callers can pass a cursor that a query never produced; close errors are
     * logged, not thrown.
     */
    private void closeCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
                UploadDebugLog.log(UploadAppConfigure.UPLOAD_LOG_TAG, "close cursor..... ");
            } catch (Exception e) {
                e.printStackTrace();
                UploadDebugLog.log(UploadAppConfigure.UPLOAD_LOG_TAG, "close cursor exception:" + e.getMessage());
            }
        }
    }

    /**
     * 
     * @param clazz
     * @param sql
     * @param selectionArgs
     * @return if no recode,this method will return null
     */
    @SuppressWarnings("rawtypes")
    public ArrayList<Object> rawQuery(Class clazz, String sql, String[] selectionArgs) {
        // Runs caller-written SQL; each ? placeholder is bound in order from selectionArgs.
        db = openDatabase();
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        ArrayList<Object> list = null;
        if (cursor != null) {
            try {
                // Mapping errors, such as a class without a no-argument constructor, are printed
                // and leave list null, so a failure looks the same to the caller as an empty
                // result.
                list = getResultFromCursor(cursor, clazz);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // getResultFromCursor already closes the cursor when it succeeds; this close also
            // covers the path where it threw first.
            closeCursor(cursor);
        }
        
        closeDB();
        return list;
    }

    /**
     * 
     * @param clazz
     * @param selValue
     * @return if no recode,this method will return null
     */
    @SuppressWarnings("rawtypes")
    public ArrayList<Object> queryByAttr(Class clazz, String tableName, String[] columns, String selAttrName,
            String selValue, boolean likeOp, String orderByAttr, boolean desc, String indexFrom, String number) {
        // Builds a one-column filter only when both the name and the value are non-empty;
        // otherwise all rows match. With likeOp the value matches anywhere, e.g. selValue "abc" is
        // bound as "%abc%"; without it the match is exact equality.
        db = openDatabase();

        String whereClause = null;
        String[] selectionArgs = null;
        String orderBy = null;
        String limit = null;
        if (!TextUtils.isEmpty(selAttrName) && !TextUtils.isEmpty(selValue)) {
            if (likeOp) {
                whereClause = selAttrName + " like ?";
                String sValue = "%" + selValue + "%";
                selectionArgs = new String[] { sValue };
            } else {
                whereClause = selAttrName + " = ?";
                selectionArgs = new String[] { selValue };
            }
        }
        // orderByAttr goes into ORDER BY as written, with " desc" appended when desc is true;
        // otherwise SQLite's ascending default applies.
        if (!TextUtils.isEmpty(orderByAttr)) {
            orderBy = orderByAttr;
            if (desc) {
                orderBy += " desc";
            }
        }
        // LIMIT uses SQLite's "offset,count" form: indexFrom "20" and number "10" give "20,10",
        // which returns rows 21 to 30. Both values are needed, or no limit is applied.
        if (!TextUtils.isEmpty(indexFrom) && !TextUtils.isEmpty(number)) {
            limit = indexFrom + "," + number;
        }

        Cursor cursor = db.query(tableName, columns, whereClause, selectionArgs, null, null, orderBy, limit);
        ArrayList<Object> list = null;
        if (cursor != null) {
            try {
                list = getResultFromCursor(cursor, clazz);
            } catch (Exception e) {
                e.printStackTrace();
            }
            closeCursor(cursor);
        }
        
        closeDB();
        return list;
    }

    /*
     * several attributes, joined with AND
     */
    @SuppressWarnings("rawtypes")
    public ArrayList<Object> queryByAttrs(Class clazz, String tableName, String[] colums, String[] selAttrName,
            String[] selValue, boolean likeOp, String orderByAttr, boolean desc, String indexFrom, String number) {
        // Same result handling as queryByAttr, but the filter can span several attributes joined
        // with AND, built by commonQuery.
        db = openDatabase();
        Cursor cursor = commonQuery(tableName, colums, selAttrName, selValue, likeOp, orderByAttr, desc, indexFrom,
                number);
        ArrayList<Object> list = null;
        if (cursor != null) {
            try {
                list = getResultFromCursor(cursor, clazz);
            } catch (Exception e) {
                e.printStackTrace();
            }
            closeCursor(cursor);
        }
        
        closeDB();
        return list;
    }

    /**
     * @param tableName
     * @param selValue
     * @return number of matching rows
     */
    public int queryCount(String tableName, String selAttrName, String selValue, boolean likeOp) {
        // Counts rows under the same single-attribute rules as queryByAttr; the table and
        // attribute names are pasted into the SQL text and only the value is bound as an argument.
        db = openDatabase();
        int count = 0;
        Cursor cursor;
        String sqlStr = "select count(*) from " + tableName + " ";
        if (!TextUtils.isEmpty(selAttrName) && !TextUtils.isEmpty(selValue)) {
            if (likeOp) {
                sqlStr += "where " + selAttrName + " like ?";
                cursor = db.rawQuery(sqlStr, new String[] { "%" + selValue + "%" });
            } else {
                sqlStr += "where " + selAttrName + "=?";
                cursor = db.rawQuery(sqlStr, new String[] { selValue });
            }
        } else {
            cursor = db.rawQuery(sqlStr, null);
        }
        if (cursor != null) {
            // An empty cursor leaves the count at 0.
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            closeCursor(cursor);
        }
        
        closeDB();
        return count;
    }

    /**
     * Selects " count(*) " as the only column through commonQuery, so the multi-attribute AND
     * filter applies; ordering and limit are passed as null and unused.
     */
    public int queryCount2(String tableName, String[] selAttrName, String[] selValue, boolean likeOp) {
        db = openDatabase();
        int count = 0;
        String[] colums = { " count(*) " };
        Cursor cursor = commonQuery(tableName, colums, selAttrName, selValue, likeOp, null, false, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            closeCursor(cursor);
        }
        
        closeDB();
        return count;
    }

    @SuppressWarnings("rawtypes")
    public ArrayList<Object> rawQuery2(Class clazz, String tableName, String whereClause, String[] selectionArgs,
            String orderBy) {
        // Selects all columns; whereClause, its arguments and orderBy are handed to the query
        // unchanged.
        db = openDatabase();
        ArrayList<Object> list = null;
        Cursor cursor = db.query(tableName, null, whereClause, selectionArgs, null, null, orderBy);
        try {
            list = getResultFromCursor(cursor, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        closeCursor(cursor);
        closeDB();
        return list;
    }

    /**
     * Shared builder for queryByAttrs and queryCount2; the caller must close the returned cursor.
     * The where clause is built only when both arrays are non-empty and of equal length.
     */
    private Cursor commonQuery(String tableName, String[] colums, String[] selAttrName, String[] selValue,
            boolean likeOp, String orderByAttr, boolean desc, String indexFrom, String number) {
        db = openDatabase();
        String whereClause = null;
        String orderBy = null;
        String limit = null;
        if (selAttrName != null && selAttrName.length > 0 && selValue != null && selValue.length > 0
                && selAttrName.length == selValue.length) {
            String operator = " = ";
            // With likeOp each entry of the caller's selValue array is rewritten in place to
            // "%value%", so the caller sees the changed array afterwards.
            if (likeOp) {
                operator = " like ";
                for (int i = 0; i < selValue.length; i++) {
                    selValue[i] = "%" + selValue[i] + "%";
                }
            }

            // Joins one placeholder per attribute with AND, e.g. names {"uid","state"} with
            // equality give "uid =  ? and state =  ?".
            StringBuffer whereBuffer = new StringBuffer();
            for (int i = 0; i < selAttrName.length; i++) {
                if (i != selAttrName.length - 1) {
                    whereBuffer.append(selAttrName[i] + operator + " ? and ");
                } else {
                    whereBuffer.append(selAttrName[i] + operator + " ?");
                }
            }
            whereClause = whereBuffer.toString();
        }
        if (!TextUtils.isEmpty(orderByAttr)) {
            orderBy = orderByAttr;
            if (desc) {
                orderBy += " desc";
            }
        }
        if (!TextUtils.isEmpty(indexFrom) && !TextUtils.isEmpty(number)) {
            limit = indexFrom + "," + number;
        }
        return db.query(tableName, colums, whereClause, selValue, null, null, orderBy, limit);
    }

    /**
     * Fields are turned into column values by ConvertUtil; if that yields nothing, no insert runs
     * and -1 is returned, otherwise the new row id from insert.
     */
    public long insertBean(String tableName, Object obj) {
        db = openDatabase();
        long key = -1;
        ContentValues contentValues = ConvertUtil.convertBean2CV(obj);
        if (contentValues.size() > 0) {
            key = db.insert(tableName, null, contentValues);
        }
        closeDB();
        return key;
    }

    @SuppressWarnings("rawtypes")
    public ArrayList<Long> insertBeanList(String tableName, List list) {
        db = openDatabase();

        ArrayList<Long> keyList = new ArrayList<Long>();
        ContentValues contentValues;
        for (Object obj : list) {
            contentValues = ConvertUtil.convertBean2CV(obj);
            long key = db.insert(tableName, null, contentValues);
            keyList.add(key);
        }
        closeDB();
        return keyList;
    }

    public int updateByAttr(String tableName, ContentValues updateCVs, String selAttrName, String selValue) {
        db = openDatabase();
        // Single equality match on one column; returns the number of rows changed.
        int number = db.update(tableName, updateCVs, selAttrName + "=?", new String[] { selValue });
        closeDB();
        return number;
    }

    /**
     * Equality on every listed attribute joined with AND; when the arrays are missing, empty or of
     * unequal length no update runs and 0 is returned.
     */
    public int updateByAttrs(String tableName, ContentValues updateCVs, String[] selAttrName, String[] selValue) {
        db = openDatabase();
        if (selAttrName != null && selAttrName.length > 0 && selValue != null && selValue.length > 0
                && selAttrName.length == selValue.length) {

            StringBuffer whereBuffer = new StringBuffer();
            for (int i = 0; i < selAttrName.length; i++) {
                if (i != selAttrName.length - 1) {
                    whereBuffer.append(selAttrName[i] + " =? and ");
                } else {
                    whereBuffer.append(selAttrName[i] + " =?");
                }
            }
            int number = db.update(tableName, updateCVs, whereBuffer.toString(), selValue);
            closeDB();
            return number;
        }
        closeDB();
        return 0;
    }

    /**
     * selAttrName is used as the whole where clause, not just a column name, and selValue binds
     * its placeholders in order.
     */
    public int updateByAttr2(String tableName, ContentValues updateCVs, String selAttrName, String[] selValue) {
        db = openDatabase();
        int number = db.update(tableName, updateCVs, selAttrName, selValue);
        closeDB();
        return number;
    }

    public void update(String tablename, Object entity, String idcolumn, String idvalue) {
        db = openDatabase();
        ContentValues values = new ContentValues();
        // Only fields declared on the entity's own class are used, each written as its text.
        // Null or empty values are skipped, so this update never clears a column, and _id is
        // never written.
        Field[] fields = entity.getClass().getDeclaredFields();
        for (Field f : fields) {
            f.setAccessible(true);
            try {
                if (f.getName().equals("serialVersionUID") == false && f.getName().equals("_id") == false) {
                    String key = f.getName();
                    String value = f.get(entity) == null ? null : String.valueOf(f.get(entity));
                    if (value != null && !value.equals("")) {
                        values.put(key, value);
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        // Targets the rows where idcolumn equals idvalue; the count of changed rows is not
        // returned.
        db.update(tablename, values, idcolumn + "= ?", new String[] { idvalue });
        closeDB();
    }

    /**
     * @param tablename
     * @param entity
     * @param idcolumn
     * @param idvalue
     * @param updateColumn
     *            要更新的列名
     */
    public void update(String tablename, Object entity, String idcolumn, String idvalue, String[] updateColumn) {
        // Writes only the fields named in updateColumn that have a non-empty value; unlike the
        // other overload, _id is not skipped here, so it is written if it is listed. A null
        // updateColumn falls back to the four-argument overload.
        db = openDatabase();
        if (updateColumn != null) {
            ContentValues values = new ContentValues();
            Field[] fields = entity.getClass().getDeclaredFields();
            for (Field f : fields) {
                f.setAccessible(true);
                try {
                    if (f.getName().equals("serialVersionUID") == false) {
                        String key = f.getName();
                        String value = f.get(entity) == null ? null : String.valueOf(f.get(entity));
                        if (value != null && !value.equals("")) {
                            for (int i = 0; i < updateColumn.length; i++) {
                                if (key.equals(updateColumn[i])) {
                                    values.put(key, value);
                                }
                            }

                        }
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            db.update(tablename, values, idcolumn + "= ?", new String[] { idvalue });
        } else {
            // That overload opens and closes the database itself, so the closeDB below then finds
            // the handle already closed and does nothing.
            update(tablename, entity, idcolumn, idvalue);
        }
        closeDB();

    }

    public int deleteByAttr(String tableName, String selAttrName, String selValue) {
        db = openDatabase();
        // Single equality match; returns the number of rows deleted.
        int number = db.delete(tableName, selAttrName + "=?", new String[] { selValue });
        closeDB();
        return number;
    }

    /**
     * Builds an AND of conditions where operation "1" means <>, "2" means >, and any other value
     * means =; e.g. names {"state","uid"} with operations {"1","0"} give "state <> ?" and "uid =
     * ?". operations needs at least as many entries as selAttrNames.
     */
    public int deleteByAttrs(String tableName, String[] selAttrNames, String[] selValues, String[] operations) {
        db = openDatabase();

        String whereClause = "";
        for (int i = 0; i < selAttrNames.length; i++) {
            String equal = " = ";
            if ("1".equals(operations[i])) {
                equal = " <> ";
            } else if ("2".equals(operations[i])) {
                equal = " > ";
            }
            whereClause += selAttrNames[i] + equal + "?";
            if (i != selAttrNames.length - 1) {
                whereClause += " and ";
            }

        }

        int number = db.delete(tableName, whereClause, selValues);
        closeDB();
        return number;
    }

    /**
     * Returns null rather than an empty list when the cursor has no rows. clazz needs a
     * no-argument constructor; every column is read as a string, and the cursor is closed before
     * returning.
     */
    @SuppressWarnings("rawtypes")
    protected ArrayList<Object> getResultFromCursor(Cursor cursor, Class clazz) throws IllegalAccessException,
            InstantiationException {
        ArrayList<Object> list = null;
        String columnName;
        String value;
        int columnCount = cursor.getColumnCount();
        if (cursor.moveToFirst()) {
            list = new ArrayList<Object>();
            do {
                Object object = clazz.newInstance();
                for (int i = 0; i < columnCount; i++) {
                    columnName = cursor.getColumnName(i);
                    value = cursor.getString(i);
                    try {
                        // Looks only at fields declared on clazz itself, not on its superclasses;
                        // a column with no matching field, such as a count(*) column, throws here
                        // and is skipped.
                        Field field = clazz.getDeclaredField(columnName);
                        setValueByReflect(object, field, value);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                list.add(object);
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return list;
    }

    /**
     * Converts the string to the field's declared type; a field of any other type keeps its
     * default. A null or non-numeric value for a numeric field throws, which the caller's loop
     * catches, leaving that field unset.
     */
    protected void setValueByReflect(Object object, Field field, String value) throws IllegalArgumentException,
            IllegalAccessException {
        field.setAccessible(true);
        if (String.class.equals(field.getType())) {
            field.set(object, value);
        } else if (Integer.class.equals(field.getType())) {
            field.set(object, new Integer(value));
        } else if (int.class.equals(field.getType())) {
            field.set(object, Integer.parseInt(value));
        } else if (Long.class.equals(field.getType())) {
            field.set(object, new Long(value));
        } else if (long.class.equals(field.getType())) {
            field.set(object, Long.parseLong(value));
        } else if (Float.class.equals(field.getType())) {
            field.set(object, new Float(value));
        } else if (float.class.equals(field.getType())) {
            field.set(object, Float.parseFloat(value));
        } else if (Double.class.equals(field.getType())) {
            field.set(object, new Double(value));
        } else if (double.class.equals(field.getType())) {
            field.set(object, Double.parseDouble(value));
        } else if (Date.class.equals(field.getType())) {
            // Dates are parsed with DateUtil using the two-digit-year pattern "yy-MM-dd HH:mm:ss".
            field.set(object, DateUtil.getDate(value, "yy-MM-dd HH:mm:ss"));
        }
    }

}
