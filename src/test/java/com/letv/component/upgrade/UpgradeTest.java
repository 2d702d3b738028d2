/*
 * Drives the upgrade component against the local CompsServer. checkFromSettings initialises
 * UpgradeManager with the activity and starts a self check. The first test clicks the dialog's
 * confirm button and follows the download to the install intent, the database row and the
 * notification. A second path starts RemoteDownloadService and runs the service its alarm points
 * to, fetching the package silently; a check after that offers the file already on disk. Free
 * space is faked with ShadowStatFs on the download directory, and tearDown clears the two
 * singletons so each test rebuilds them.
 */
package com.letv.component.upgrade;

import static com.letv.android.client.appdownload.core.service.CompsServer.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.letv.android.client.appdownload.core.service.CompsServer;
import com.letv.component.core.database.LetvDatebase;
import com.letv.component.upgrade.bean.UpgradeInfo;
import com.letv.component.upgrade.core.service.DownLoadFunction;
import com.letv.component.upgrade.core.service.RemoteDownloadService;
import com.letv.component.upgrade.core.service.RemoteDownloadTaskService;
import com.letv.component.upgrade.core.upgrade.CheckUpgradeController;
import com.letv.component.upgrade.core.upgrade.UpgradeCallBack;
import com.letv.component.upgrade.core.upgrade.UpgradeManager;
import com.letv.component.upgrade.utils.AppUpgradeConstants;

import local.CompsHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** J23: checking for an upgrade from Settings, downloading and installing it; the silent download schedule. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
	private CompsServer server;
	private Application app;
	private Activity activity;
	/**
	 * A synchronized list, so adds from any thread do not interleave with the test's reads.
	 * Entries keep callback order, which the asserts check.
	 */
	private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
	private final UpgradeCallBack callBack = new UpgradeCallBack() {
		public void setUpgradeType(int upgradeType, int downloadState) {
			calls.add("type " + upgradeType);
		}

		public void setUpgradeState(int upgradeType) {
			calls.add("state " + upgradeType);
		}

		public void setUpgradeData(UpgradeInfo upgradeInfo) {
			calls.add("data " + upgradeInfo.getVerName());
		}

		public void exitApp() {
		}

		public void upgradeData(UpgradeInfo upgradeInfo, int selectRelatedAppCount, int upgradeState) {
			calls.add("choice " + upgradeState);
		}

		public void setUpgradeDialog(int value, UpgradeInfo info) {
		}
	};

	@Before
	public void setUp() throws Exception {
		server = new CompsServer().start();
		app = RuntimeEnvironment.getApplication();
		// LepaiApplication has set up the upgrade download (UpgradeHttpApi, its configuration and DownLoadFunction)
		ShadowStatFs.registerStats(new File(dir()), 100000, 100000, 100000);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		ShadowDialog.reset();
		// Deletes a package left by an earlier test so a file on disk cannot satisfy the checks
		// below. The loop that follows drains what the app's start queued, so the next
		// getNextStartedService and getNextStartedActivity calls return what the test itself
		// triggers.
		apk().delete();
		// what the start has started so far
		while (shadowOf(app).getNextStartedService() != null || shadowOf(app).getNextStartedActivity() != null) {
		}
	}

	/** The singletons are the process's: a new one for the next test's application */
	@After
	public void tearDown() throws Exception {
		UpgradeManager.getInstance().exitApp();
		server.stop();
		for (Class<?> c : new Class<?>[] { DownLoadFunction.class, UpgradeManager.class }) {
			Field f = c.getDeclaredField("mInstance");
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	private void checkFromSettings() {
		String[] info = AppUpgradeConstants.getChannelInfo(activity);
		UpgradeManager manager = UpgradeManager.getInstance();
		// The manager must be initialised with the activity and the two channel values before
		// upgrade is called.
		manager.init(activity, info[0], true, info[1], R.layout.upgrade_dialog_view, R.style.upgrade_dialog_style, "0", "01", "013");
		manager.upgrade(callBack, CheckUpgradeController.CHECK_BY_SELF, 2);
	}

	private String dir() {
		return DownLoadFunction.getInstance(app).getDownLoadConfig().downloadLocation;
	}

	private File apk() {
		return new File(dir(), "com.letv.kaka_2.apk");
	}

	private static byte[] served() throws Exception {
		// The package the stub server serves, read relative to the working directory. Downloaded
		// files are compared with it byte for byte.
		return Files.readAllBytes(new File("stubs/server/comps/upgrade/kaka-1.1.apk").toPath());
	}

	@Test
	public void checkDownloadAndInstall() throws Exception {
		checkFromSettings();
		await(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("咔咔 1.1", ((TextView) dialog.findViewById(R.id.upgrade_title)).getText().toString());
		assertTrue(((TextView) dialog.findViewById(R.id.upgrade_desc_tv)).getText().toString().contains("新增背景音乐"));
		// Before any click the callback has seen exactly setUpgradeState(1), then setUpgradeData
		// with version 1.1.
		assertEquals("[state 1, data 1.1]", calls.toString());

		dialog.findViewById(R.id.upgrade_confirm).performClick();
		assertFalse(dialog.isShowing());
		Intent install = null;
		long end = System.currentTimeMillis() + 10000;
		// Polls for up to 10 s, idling the main looper every 20 ms, until an activity has been
		// started.
		while (install == null && System.currentTimeMillis() < end) {
			shadowOf(app.getMainLooper()).idle();
			install = shadowOf(app).getNextStartedActivity();
			Thread.sleep(20);
		}
		assertNotNull(install);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk().getPath(), install.getData().getPath());
		assertArrayEquals(served(), Files.readAllBytes(apk().toPath()));
		// The third callback is upgradeData with state 200, following the two recorded before the
		// click.
		assertEquals("choice 200", calls.get(2));
		// the task is kept in the upgrade's own table, finished
		Cursor c = LetvDatebase.getInstance().getReadableDatabase().rawQuery("select state from upgrade_apkinfo where id = ?",
				new String[] { "upgrade_2" });
		assertTrue(c.moveToFirst());
		// The row with id upgrade_2 must exist and hold state 1 once the download is done.
		assertEquals(1, c.getInt(0));
		c.close();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("下载完成，点击安装", shadowOf(nm).getAllNotifications().get(0).extras.getCharSequence("android.text").toString());
		// the package asks for silent downloads: their schedule is started
		Intent init = shadowOf(app).getNextStartedService();
		assertEquals(RemoteDownloadService.class.getName(), init.getComponent().getClassName());
		assertEquals("init", init.getStringExtra("extra"));
	}

	@Test
	public void silentDownloadOnScheduleThenInstallWithoutDownloading() throws Exception {
		// A connected Wi-Fi network is set as active before the schedule is started.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
		Intent init = new Intent(app, RemoteDownloadService.class).putExtra("extra", "init");
		// Passes flags 0 and start id 1. The init command must leave an alarm set in the future
		// whose saved intent starts RemoteDownloadTaskService.
		Robolectric.buildService(RemoteDownloadService.class, init).create().startCommand(0, 1);
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
		assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
		Intent task = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(RemoteDownloadTaskService.class.getName(), task.getComponent().getClassName());

		// the alarm goes off: the package is downloaded without a word, and the next day is set
		Robolectric.buildService(RemoteDownloadTaskService.class, task).create().startCommand(0, 1);
		// Waits until the file exists and matches the served package byte for byte.
		await(() -> apk().isFile() && java.util.Arrays.equals(served(), Files.readAllBytes(apk().toPath())));
		Intent next = shadowOf(app).getNextStartedService();
		assertEquals(RemoteDownloadService.class.getName(), next.getComponent().getClassName());
		Robolectric.buildService(RemoteDownloadService.class, next).create().startCommand(0, 2);
		// Running the service started after the download sets the next alarm more than 23 hours
		// away, 23 * 3600 * 1000 = 82800000 ms. No notification is posted along the way.
		assertTrue(shadowOf(am).getNextScheduledAlarm().getTriggerAtMs() > System.currentTimeMillis() + 23 * 3600 * 1000L);
		assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());

		// the next check offers to install what is already there
		int requests = CompsHandler.fileRequests.size();
		// The file request count was taken before this check, so an unchanged count after the
		// confirm proves the install used the file already on disk.
		checkFromSettings();
		await(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("新版本已在Wi-Fi下为您下载好，立即安装？", ((TextView) dialog.findViewById(R.id.upgrade_desc_tv)).getText().toString());
		dialog.findViewById(R.id.upgrade_confirm).performClick();
		assertEquals(apk().getPath(), shadowOf(app).getNextStartedActivity().getData().getPath());
		assertEquals(requests, CompsHandler.fileRequests.size());
	}

	@Test
	public void refusedWithoutSpace() throws Exception {
		// Lowers free and available blocks from the 100000 set in setUp to 1000, so the download
		// is refused.
		ShadowStatFs.registerStats(new File(dir()), 100000, 1000, 1000);
		checkFromSettings();
		await(() -> ShadowDialog.getLatestDialog() != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.upgrade_confirm).performClick();
		// The confirm click shows the no-space toast and sends no file request.
		assertEquals("存储空间不足，无法下载新版本", ShadowToast.getTextOfLatestToast());
		assertTrue(CompsHandler.fileRequests.isEmpty());
	}
}
