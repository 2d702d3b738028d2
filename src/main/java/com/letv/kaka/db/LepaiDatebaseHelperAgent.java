/*
 * Supplies the table schema for the app's SQLite database to the component database layer through
 * the IDatabaseHelperAgent callbacks. The layer gets the file name and version from the getters.
 * onCreate runs each table class's create statement in turn and then calls createDownloadTables.
 * onUpgrade calls that same helper after its drops, so a fresh install and an upgraded install end
 * up with the same download schema. Neither onUpgrade nor createDownloadTables reads the version
 * numbers.
 */
package com.letv.kaka.db;

import android.database.sqlite.SQLiteDatabase;

import com.letv.android.client.appdownload.core.db.DownloadDatabase;
import com.letv.component.core.database.IDatabaseHelperAgent;
import com.letv.component.utils.DebugLog;
import com.letv.kaka.db.table.EffectInfoTable;
import com.letv.kaka.db.table.EffectResInfoTable;
import com.letv.kaka.db.table.FileJobInfoTable;
import com.letv.kaka.db.table.ReportInfoTable;
import com.letv.kaka.db.table.ShareInfoTable;
import com.letv.kaka.db.table.VideoInfoTable;
import com.letv.kaka.db.table.VoiceVideoInfoTable;

/**
 * Supplies the database name, version and schema callbacks for the shared database. onCreate
 * builds every table, while onUpgrade drops and rebuilds only the upgrade and download tables.
 */
public class LepaiDatebaseHelperAgent implements IDatabaseHelperAgent {
	public final static String AUTHORITY = "com.letv.lepai";
    /**
     * Returned by getDBVersion. onUpgrade reads neither oldVersion nor newVersion, so every
     * version step is handled the same way: the download tables are dropped and rebuilt.
     */
    public final static int DATABASE_VERSION = 2;
    /**
     * Not final, so getDBName returns whatever this field holds at the moment it is called.
     */
    public static String DATABASE_NAME = "letv_lepai.db";
    @Override
    public String getDBName() {
        return DATABASE_NAME;
    }

    /**
     * Returning null leaves the choice of location to the database layer that calls this agent.
     */
    @Override
    public String getDBPath() {
        return null;
    }

    /**
     * No custom cursor factory is supplied; null is the value SQLiteDatabase accepts when default
     * cursors are wanted.
     */
    @Override
    public SQLiteDatabase.CursorFactory getCurorFactory() {
        return null;
    }

    @Override
    public int getDBVersion() {
        return DATABASE_VERSION;
    }

    /**
     * Nothing is set on open; in particular this does not turn on SQLite foreign key enforcement,
     * which SQLite leaves off by default.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {

    }

    /**
     * execSQL throws on a failed statement and nothing here catches it, so one failure stops the
     * remaining tables from being created. Each log line is reached only after its own statement
     * has succeeded.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    	
    	VoiceVideoInfoTable voiceVideoTable = new VoiceVideoInfoTable();
        db.execSQL(voiceVideoTable.getCreateTableSQLString());
        DebugLog.log("LepaiDatebaseHelperAgent", "创建voiceVideoTable表成功");

        VideoInfoTable videoInfoTable = new VideoInfoTable();
        db.execSQL(videoInfoTable.getCreateTableSQLString());
        DebugLog.log("LepaiDatebaseHelperAgent", "创建videoInfoTable表成功");
        
        FileJobInfoTable uploadInfoTable = new FileJobInfoTable();
        db.execSQL(uploadInfoTable.getCreateTableSQLString());
        DebugLog.log("LepaiDatebaseHelperAgent", "创建uploadInfoTable表成功");
        
        EffectResInfoTable effectResInfoTable = new EffectResInfoTable();
        db.execSQL(effectResInfoTable.getCreateTableSQLString());
        DebugLog.log("LepaiDatebaseHelperAgent", "创建effectResInfoTable表成功");

        EffectInfoTable effectInfoTable = new EffectInfoTable();
        db.execSQL(effectInfoTable.getCreateTableSQLString());
        DebugLog.log("LepaiDatebaseHelperAgent", "创建effectInfoTable表成功");

        ShareInfoTable shareInfoTable = new ShareInfoTable();
        db.execSQL(shareInfoTable.getCreateTableSQLString());
        DebugLog.log("LepaiDatebaseHelperAgent", "创建shareInfoTable表成功");

        ReportInfoTable reportInfoTable = new ReportInfoTable();
        db.execSQL(reportInfoTable.getCreateTableSQLString());
        DebugLog.log("LepaiDatebaseHelperAgent", "创建reportInfoTable表成功");
        // Built through the same helper onUpgrade uses, so both paths give the download tables an
        // identical schema.
        createDownloadTables(db);
    }

    /** the upgrade component's two tables and the download engine's two (DownloadDatabase) */
    private void createDownloadTables(SQLiteDatabase db) {
        // _id is the autoincrement key that upgrade_section_info points at. The byte counts
        // (downloaded, total) are held as text, while threads, state and install_type are nullable
        // integers.
        String sqlString = "create table upgrade_apkinfo" + "(" + "_id integer primary key autoincrement, "
        		+ "id text not null, "
                + "url text not null, " + "directory text not null, " + "name text not null, "
                + "created text not null, " + "elapsed_time text not null, " + "downloaded text," + "total text,"
                + "threads int," + "state int," + "install_type int" + ");";
    	db.execSQL(sqlString);
    	DebugLog.log("LepaiDatebaseHelperAgent","创建DownloadsTable表成功");
    	
        // Holds one row per byte range of a download, tied to its parent through download_id.
        // SQLite enforces this foreign key only when foreign key support is on for the connection.
        sqlString = "create table upgrade_section_info" + "(" + "_id integer primary key autoincrement, "
                + "first_byte text not null, " + "last_byte text not null, " + "downloaded text not null, "
                + "download_id integer not null, " + "FOREIGN KEY(download_id) REFERENCES upgrade_apkinfo(_id)" + ");";
        db.execSQL(sqlString);
        DebugLog.log("LepaiDatebaseHelperAgent","创建ThreadsTable表成功");
        // The download engine's own tables, with statements and table names taken from
        // DownloadDatabase.
        db.execSQL(DownloadDatabase.DownloadsTable.TABLE_CREATE);
        db.execSQL(DownloadDatabase.ThreadsTable.TABLE_CREATE);
    }

    /**
     * The plain CREATE TABLE statements in createDownloadTables fail on a table that already
     * exists, so all four drops must run first. IF EXISTS keeps a drop from failing when a table
     * is absent.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	// Any version change discards all rows in the download tables, which are then recreated;
    	// the app's other tables stay as they are.
    	db.execSQL("DROP TABLE IF EXISTS " + "upgrade_apkinfo");
    	db.execSQL("DROP TABLE IF EXISTS " + "upgrade_section_info");
    	db.execSQL("DROP TABLE IF EXISTS " + DownloadDatabase.DownloadsTable.TABLE_NAME);
    	db.execSQL("DROP TABLE IF EXISTS " + DownloadDatabase.ThreadsTable.TABLE_NAME);
    	createDownloadTables(db);
    }
}
