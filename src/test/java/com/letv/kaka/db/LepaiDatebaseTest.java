/*
 * Starts the database core with the app's helper agent before each test, under a plain Application
 * so that the app's own application class is not created. Table names are read from sqlite_master.
 * One test checks all eleven expected tables. Another leaves the file as a version-1 install
 * would, without the two download tables, and checks that a second init brings them back and keeps
 * an existing VideoInfo row. A third writes one row twice under the same id and reads back the
 * update.
 */
package com.letv.kaka.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.letv.component.core.database.LetvDatebase;
import com.letv.kaka.bean.VideoInfo;
import com.letv.kaka.db.business.VideoInfoBuiness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The database core with the app's agent: its tables (also brought to an older install), and a VideoInfo row written, updated and read. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LepaiDatebaseTest {

	@Before
	public void setUp() {
		// Runs for every test, so each one starts from an initialised core.
		LetvDatebase.initDatebase(RuntimeEnvironment.getApplication(), new LepaiDatebaseHelperAgent());
	}

	/**
	 * Sorted by name, so a failed assertion prints the tables alphabetically.
	 */
	private static List<String> tables() {
		Cursor c = LetvDatebase.getInstance().getReadableDatabase()
				.rawQuery("select name from sqlite_master where type = 'table' order by name", null);
		List<String> tables = new ArrayList<String>();
		while (c.moveToNext()) {
			tables.add(c.getString(0));
		}
		c.close();
		return tables;
	}

	@Test
	public void theAgentCreatesTheAppsTables() {
		List<String> tables = tables();
		for (String table : new String[] { "VideoInfo", "UploadInfo", "EffectResInfo", "EffectInfo", "ShareInfo",
				"ReportInfo", "VoiceVideoInfoTable", "upgrade_apkinfo", "upgrade_section_info", "download_info",
				"download_section_info" }) {
			assertTrue(table + " in " + tables, tables.contains(table));
		}
	}

	@Test
	public void anInstallOfVersionOneGetsTheDownloadTablesAndKeepsItsRows() {
		VideoInfo info = new VideoInfo();
		info.id = "v-1";
		info.origin = VideoInfo.ORIGIN_LOCAL;
		// A row written before the downgrade, whose survival the count at the end checks.
		assertTrue(VideoInfoBuiness.insertOrUpdate(info));
		// the database as version 1 left it: no download engine tables
		SQLiteDatabase db = LetvDatebase.getInstance().getWritableDatabase();
		db.execSQL("drop table download_info");
		db.execSQL("drop table download_section_info");
		// With the stored version set back to 1, the next init should treat the file as an older
		// install.
		db.setVersion(1);

		LetvDatebase.initDatebase(RuntimeEnvironment.getApplication(), new LepaiDatebaseHelperAgent());
		assertTrue(tables().contains("download_info"));
		assertTrue(tables().contains("download_section_info"));
		// Exactly one row: the upgrade neither lost nor duplicated the row written earlier.
		assertEquals(1, VideoInfoBuiness.getCountInTable());
	}

	@Test
	public void videoInfoIsWrittenUpdatedAndRead() {
		VideoInfo info = new VideoInfo();
		info.id = "v-1";
		info.origin = VideoInfo.ORIGIN_LOCAL;
		info.desc = "草稿";
		info.uploadState = -1;
		info.createtime = 1420070400000L;
		assertTrue(VideoInfoBuiness.insertOrUpdate(info));
		// business calls close the database after each step; the next one still works
		info.desc = "已上传";
		info.uploadState = VideoInfo.UPLOAD_STATE_SUCCESS;
		// Same id "v-1", so this must update the row, not add one; the count of 1 below checks
		// that.
		assertTrue(VideoInfoBuiness.insertOrUpdate(info));

		VideoInfo read = VideoInfoBuiness.queryByID("v-1");
		assertEquals("已上传", read.desc);
		assertEquals(VideoInfo.UPLOAD_STATE_SUCCESS, read.uploadState);
		assertEquals(1, VideoInfoBuiness.getCountInTable());
	}
}
