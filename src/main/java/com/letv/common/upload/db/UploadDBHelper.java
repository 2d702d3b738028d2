/*
 * Process-wide SQLiteOpenHelper that owns the upload database and creates its one job table on
 * first open. getInstance gives every caller the same helper. The static block may first prefix
 * the database name with an external-storage directory so the file is stored there. onUpgrade is
 * empty, so raising the version leaves the existing table unchanged.
 */
package com.letv.common.upload.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.Environment;

import com.letv.common.upload.db.UploadProviderMetaData.UploadJobTBMetaData;
import com.letv.common.upload.util.UploadAppConfigure;

import java.io.File;

public class UploadDBHelper extends SQLiteOpenHelper {
    /**
     * Not assigned anywhere in this class.
     */
    public SQLiteDatabase mDatabase = null;

    /**
     * Created once, on the first getInstance call.
     */
    private static UploadDBHelper mDBInstance = null;

    private UploadDBHelper(Context context) {
        super(context, UploadProviderMetaData.DATABASE_NAME, null, UploadProviderMetaData.DATABASE_VERSION);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; the context from the
     * first call is the one the helper keeps.
     */
    public synchronized static UploadDBHelper getInstance(Context context) {
        if (mDBInstance == null) {
            mDBInstance = new UploadDBHelper(context);
        }
        return mDBInstance;
    }

    static {
        // in debug mode the database is kept on external storage
        if (UploadAppConfigure.IS_DEBUG_MODEL && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Runs once when the class loads, before any constructor reads DATABASE_NAME. Below
            // API 8 the name stays unchanged. If the directory can't be created, the plain name is
            // kept and the helper stores the file in the app's default database location.
            if (Build.VERSION.SDK_INT < 8) {
            } else {
                String DATABASE_DIR = Environment.getExternalStorageDirectory() + UploadAppConfigure.ARECORD_DB_DIR;
                File dir = new File(DATABASE_DIR);
                if (dir.exists()) {
                    UploadProviderMetaData.DATABASE_NAME = DATABASE_DIR + UploadProviderMetaData.DATABASE_NAME;
                } else {
                    if (dir.mkdirs()) {
                        UploadProviderMetaData.DATABASE_NAME = DATABASE_DIR + UploadProviderMetaData.DATABASE_NAME;
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createFileJobTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * IF NOT EXISTS makes a repeated create harmless; the id column is the primary key. A
     * SQLException is printed and swallowed, so a failed create leaves no table and no error for
     * the caller.
     */
    private void createFileJobTable(SQLiteDatabase db) {
        String table_user_sql = "create table IF NOT EXISTS  " + UploadJobTBMetaData.TABLE_NAME + "("
                + UploadJobTBMetaData.ID + " varchar PRIMARY KEY, " + UploadJobTBMetaData.LOCAL_URL + " varchar,"
                + UploadJobTBMetaData.STATE + " integer," + UploadJobTBMetaData.LOGIN_ID + " varchar,"
                + UploadJobTBMetaData.PIC_URL + " varchar," + UploadJobTBMetaData.UID + " varchar,"
                + UploadJobTBMetaData.FNAME + " varchar," + UploadJobTBMetaData.FSIZE + " long,"
                + UploadJobTBMetaData.MD5 + " varchar," + UploadJobTBMetaData.MD5L + " varchar,"
                + UploadJobTBMetaData.COMPLETE + " integer," + UploadJobTBMetaData.DUPLICATE + " integer,"
                + UploadJobTBMetaData.NODE_ID + " varchar," + UploadJobTBMetaData.PROGRESS_URL + " varchar,"
                + UploadJobTBMetaData.TOKEN + " varchar," + UploadJobTBMetaData.UPLOAD_SERVER + " varchar,"
                + UploadJobTBMetaData.UPLOAD_SIZE + " long," + UploadJobTBMetaData.UPLOAD_ID + " long,"
                + UploadJobTBMetaData.UPLOAD_URL + " varchar," + UploadJobTBMetaData.TAG + " varchar,"
                + UploadJobTBMetaData.SHARE + " varchar," + UploadJobTBMetaData.WEIGHT + " varchar" + ");";
        try {
            db.execSQL(table_user_sql);
        }catch (SQLException e){
            e.printStackTrace();
        }
    }
}
