/*
 * Exercises the download engine against a local file server under Robolectric. Some tests go
 * through the facade that configure sets up, with either a local service reporting by broadcast or
 * a bound remote service reporting through a client callback. Others use DownloadManager directly
 * for resuming stopped parts, failing parts, pausing, restarts and removal. Every test starts with
 * a fresh server, a music directory with ample reported space, and both singletons cleared by
 * reflection. Progress is awaited by idling the main looper until a condition holds or 10 s pass.
 */
package com.letv.android.client.appdownload.core.service;

import static com.letv.android.client.appdownload.core.service.CompsServer.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.letv.android.client.appdownload.bean.DownloadInfo;
import com.letv.android.client.appdownload.bean.DownloadInfo.DownloadState;
import com.letv.android.client.appdownload.bean.PartInfo;
import com.letv.android.client.appdownload.core.AppDownloadConfiguration;
import com.letv.android.client.appdownload.core.db.DownloadDBUtil;
import com.letv.android.client.appdownload.core.service.remoteservice.RemoteDownloadService;
import com.letv.component.core.database.LetvDatebase;
import com.letv.kaka.db.LepaiDatebaseHelperAgent;

import local.CompsHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** J24: the app-download engine as the music list uses it, the remote service, and its rules. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppDownloadTest {
	/**
	 * Used both as the configured notify action and as the receiver's filter, so broadcasts the
	 * engine sends with this action reach the receiver below.
	 */
	private static final String ACTION = "com.letv.android.client.component.download.list";
	private static final String HOST = "http://download.example/files/";
	private CompsServer server;
	private Application app;
	private File dir;
	/**
	 * Written from the receiver and read by await conditions and index checks, hence the
	 * synchronized list. Each entry is id:type, so a,0:1 is a broadcast of type 1 about task a,0,
	 * and id:-1 means the type extra was absent.
	 */
	private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			DownloadInfo info = intent.getParcelableExtra("info");
			events.add(info.id + ":" + intent.getIntExtra("type", -1));
		}
	};

	@Before
	public void setUp() throws Exception {
		server = new CompsServer().start();
		app = RuntimeEnvironment.getApplication();
		LetvDatebase.initDatebase(app, new LepaiDatebaseHelperAgent()); // the app's database, as LepaiApplication opens it
		// Clears the static mInstance of both singletons, so getInstance builds new ones for this
		// test's application and configuration instead of reusing those of an earlier test.
		for (Class<?> c : new Class<?>[] { DownloadManager.class, DownLoadFunction.class }) {
			Field f = c.getDeclaredField("mInstance");
			f.setAccessible(true);
			f.set(null, null);
		}
		dir = new File(app.getExternalFilesDir(null), "music");
		dir.mkdirs();
		// Reports mounted storage and 100000 available blocks for the directory. With
		// Robolectric's 4096-byte shadow blocks that is about 400 MB, well above the 50 MB
		// limitSdcardSize set in configure.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(dir, 100000, 100000, 100000);
		app.registerReceiver(receiver, new IntentFilter(ACTION));
	}

	@After
	public void tearDown() {
		app.unregisterReceiver(receiver);
		server.stop();
	}

	private DownLoadFunction configure(AppDownloadConfiguration.DownloadServiceManage serviceType, AppDownloadConfiguration.DataCallbackCategory category) {
		DownLoadFunction function = DownLoadFunction.getInstance(app);
		// One task runs at a time, each split over two threads. Files go to the music directory
		// with a trailing slash, and the engine is told not to add tasks to the database on start
		// or on finish.
		function.initDownLoadConfig(new AppDownloadConfiguration.ConfigurationBuild(app).downloadTaskNum(1).downloadTaskThreadNum(2)
				.limitSdcardSize(50 * 1024 * 1024).notifyIntentAction(ACTION).intentRemoteServiceAction("com.letv.appupgrade.SERVICE")
				.pathDownload(dir.getPath() + "/").setCallbackCategoty(category).downloadServiceType(serviceType)
				.downloadStateType(AppDownloadConfiguration.DownloadStateManage.REMOTE_STOP)
				.isOnStartAddTaskToDB(AppDownloadConfiguration.DBSaveManage.START_NOT_ADD_TO_DB)
				.isOnFinishAddTaskToDB(AppDownloadConfiguration.DBSaveManage.FINISH_NOT_ADD_TO_DB).build());
		return function;
	}

	/** Runs the commands handed to DownloadService (the host starts no service by itself). */
	private void runServices() {
		Intent intent;
		// Robolectric only records startService intents, so this drains them and runs each one
		// through a newly built DownloadService. Intents queued meanwhile are picked up by the
		// same loop.
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
		}
	}

	private static byte[] served(String name) throws Exception {
		// Reads the file the local server serves, by a path relative to the working directory, so
		// downloads can be compared byte for byte.
		return Files.readAllBytes(new File("stubs/server/comps/files/" + name).toPath());
	}

	@Test
	public void twoDownloadsOneAfterTheOtherInRanges() throws Exception {
		final DownLoadFunction function = configure(AppDownloadConfiguration.DownloadServiceManage.LOCALSERVICE,
				AppDownloadConfiguration.DataCallbackCategory.BROADCAST);
		function.startDownload(app, HOST + "song-a.mp3", "song-a.mp3", "a,0");
		function.startDownload(app, HOST + "song-b.mp3", "song-b.mp3", "b,1");
		runServices();
		// Type 1 is the broadcast this test awaits as a task's end, so this waits until both tasks
		// have sent it.
		await(() -> events.contains("a,0:1") && events.contains("b,1:1"));

		assertArrayEquals(served("song-a.mp3"), Files.readAllBytes(new File(dir, "song-a.mp3").toPath()));
		assertArrayEquals(served("song-b.mp3"), Files.readAllBytes(new File(dir, "song-b.mp3").toPath()));
		// one task at a time: b is added, waits, and starts when a has finished
		assertTrue(events.indexOf("b,1:6") < events.indexOf("a,0:1"));
		// With downloadTaskNum(1), b's type 6 broadcast comes before a ends, and b's type 2
		// broadcast only after.
		assertTrue(events.indexOf("a,0:1") < events.indexOf("b,1:2"));
		// two threads, each on its half
		assertTrue(CompsHandler.fileRequests.contains("/files/song-a.mp3 bytes=0-20479"));
		// The 40960-byte file is split into two 20480-byte ranges, 0-20479 and 20480-40959, one
		// per thread.
		assertTrue(CompsHandler.fileRequests.contains("/files/song-a.mp3 bytes=20480-40959"));
		assertEquals(DownloadState.FINISHED.toInt(), function.getDownloadStatus("b,1"));
		// An id that was never added still yields a status, 3, rather than an exception.
		assertEquals(3, function.getDownloadStatus("unknown"));
	}

	@Test
	public void remoteServiceCallsTheClientBack() throws Exception {
		DownLoadFunction function = configure(AppDownloadConfiguration.DownloadServiceManage.REMOTESERVICE,
				AppDownloadConfiguration.DataCallbackCategory.LISTENER);
		// Robolectric does not resolve bindService by itself. This maps the configured remote
		// action, limited to this package, to the service's binder so bindRemoteService connects
		// in-process.
		Intent bind = new Intent("com.letv.appupgrade.SERVICE").setPackage(app.getPackageName());
		RemoteDownloadService service = Robolectric.setupService(RemoteDownloadService.class);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, RemoteDownloadService.class),
				service.onBind(bind));
		final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
		DownloadClient client = new DownloadClient() {
			public void updateProgress(DownloadInfo info) {
			}

			public void finishDownload(DownloadInfo info) {
				calls.add("finish " + info.id + " " + info.downloaded);
			}

			public void stopDownload(DownloadInfo info, boolean isStartPending) {
			}

			public void errorDownload(DownloadInfo info, boolean isStartPending) {
				calls.add("error " + info.id);
			}

			public void startDownload(DownloadInfo info) {
				calls.add("start " + info.id);
			}

			public void waitingDownload(DownloadInfo info) {
				calls.add("waiting " + info.id);
			}
		};
		// The client is registered before binding and unregistered only after the last awaited
		// callback, so no callback is lost in between.
		function.registerListener(client.getDownloadClient(), null);
		function.bindRemoteService();
		// The service connection is delivered through the main looper, so isBindSuccess is only
		// set after idling it.
		shadowOf(app.getMainLooper()).idle();
		assertTrue(function.isBindSuccess);

		function.startDownload(app, HOST + "song-b.mp3", "remote-b.mp3", "r,2");
		// 30720 is the downloaded count that the finish callback reports for song-b; the file
		// comparison at the end checks the bytes themselves.
		await(() -> calls.contains("finish r,2 30720"));
		// The first callback for the task must be waiting, ahead of start and finish.
		assertEquals("waiting r,2", calls.get(0));
		assertEquals(1, function.getDownloadStatus("r,2"));
		// A file the server lacks must end in the error callback instead of finish.
		function.startDownload(app, HOST + "missing.mp3", "remote-m.mp3", "r,3");
		await(() -> calls.contains("error r,3"));
		function.unRegistCallback(client.getDownloadClient(), null);
		assertArrayEquals(served("song-b.mp3"), Files.readAllBytes(new File(dir, "remote-b.mp3").toPath()));
	}

	@Test
	public void resumesEachPartFromWhereItStopped() throws Exception {
		// a two-part task stopped after 5000 bytes of the first part, as the database keeps it
		byte[] whole = served("song-a.mp3");
		// A task stored as stopped, with two part rows: the first covers 0-20479 with 5000 bytes
		// done, the second covers 20480-40959 with none done.
		DownloadInfo stopped = new DownloadInfo(-1, "c", HOST + "song-a.mp3", "resume-a.mp3", dir.getPath(), 2, 1, 5000, whole.length, 0,
				DownloadState.STOPPED.toInt(), null);
		DownloadDBUtil db = new DownloadDBUtil(app);
		db.insertDownload(stopped);
		db.insertPart(stopped, new PartInfo(-1, stopped.rowId, 0, 20479, 5000, true));
		db.insertPart(stopped, new PartInfo(-1, stopped.rowId, 20480, 40959, 0, true));
		// The partial file already has the full length with its first 5000 bytes filled, as a
		// stopped download leaves it, so resuming writes the rest in place.
		RandomAccessFile raf = new RandomAccessFile(new File(dir, "resume-a.mp3"), "rw");
		raf.setLength(whole.length);
		raf.write(whole, 0, 5000);
		raf.close();

		final DownloadManager manager = new DownloadManager(app, new DownloadDBUtil(app));
		assertEquals(DownloadState.STOPPED, manager.getDownloadInfo("c").state);
		// Resuming must only ask for what is missing. That is 5000-20479 for the first part, since
		// its first 5000 bytes are done, plus the whole second range: exactly two requests.
		manager.resumeDownload("c");
		await(() -> manager.getDownloadInfo("c").state == DownloadState.FINISHED);

		assertArrayEquals(whole, Files.readAllBytes(new File(dir, "resume-a.mp3").toPath()));
		assertEquals(2, CompsHandler.fileRequests.size());
		assertTrue(CompsHandler.fileRequests.contains("/files/song-a.mp3 bytes=5000-20479"));
		assertTrue(CompsHandler.fileRequests.contains("/files/song-a.mp3 bytes=20480-40959"));
		// finished and kept: no longer among the unfinished tasks the database gives back (once onFinish is through)
		synchronized (manager) {
			assertNull(db.getAllUnFinishedDownloadInfo());
		}
	}

	@Test
	public void partsWhoseServerIsGoneStopTryingAndTheTaskFails() throws Exception {
		DownloadInfo stopped = new DownloadInfo(-1, "g", HOST + "song-a.mp3", "gone-a.mp3", dir.getPath(), 2, 1, 0, 40960, 0,
				DownloadState.STOPPED.toInt(), null);
		DownloadDBUtil db = new DownloadDBUtil(app);
		db.insertDownload(stopped);
		db.insertPart(stopped, new PartInfo(-1, stopped.rowId, 0, 20479, 0, true));
		db.insertPart(stopped, new PartInfo(-1, stopped.rowId, 20480, 40959, 0, true));
		// Stopping leaves the HTTP proxy properties on the dead server's port, so every part
		// request fails and the task must reach ERROR within await's 10 s.
		server.stop();

		final DownloadManager manager = new DownloadManager(app, new DownloadDBUtil(app));
		manager.resumeDownload("g");
		await(() -> manager.getDownloadInfo("g").state == DownloadState.ERROR);
	}

	@Test
	public void aPausedTaskWaitsUntilResumedAndIsKeptOverARestart() throws Exception {
		final DownloadManager manager = new DownloadManager(app, new DownloadDBUtil(app));
		// The adds and the pause run under the manager's monitor so that p2, added after p1, is
		// checked as PENDING and paused before it can start.
		synchronized (manager) {
			manager.addDownload("p1", HOST + "song-a.mp3", dir.getPath(), "p1.mp3", 1);
			manager.addDownload("p2", HOST + "song-b.mp3", dir.getPath(), "p2.mp3", 1);
			assertEquals(DownloadState.PENDING, manager.getDownloadInfo("p2").state);
			manager.pauseDownload("p2");
		}
		await(() -> manager.getDownloadInfo("p1").state == DownloadState.FINISHED);
		assertEquals(DownloadState.STOPPED, manager.getDownloadInfo("p2").state);
		// No request for song-b may have been made while p2 was paused.
		assertFalse(String.valueOf(CompsHandler.fileRequests).contains("song-b"));

		// the app starts again: the unfinished task comes back from the database, stopped
		final DownloadManager restarted = new DownloadManager(app, new DownloadDBUtil(app));
		// A second manager over the same database must load p2 back as STOPPED rather than pending
		// or gone.
		assertEquals(DownloadState.STOPPED, restarted.getDownloadInfo("p2").state);
		restarted.resumeDownload("p2");
		await(() -> restarted.getDownloadInfo("p2").state == DownloadState.FINISHED);
		assertArrayEquals(served("song-b.mp3"), Files.readAllBytes(new File(dir, "p2.mp3").toPath()));
	}

	@Test
	public void removingAFinishedTaskKeepsItsFile() throws Exception {
		final DownloadManager manager = new DownloadManager(app, new DownloadDBUtil(app));
		manager.addDownload("f", HOST + "song-a.mp3", dir.getPath(), "f.mp3", 1);
		await(() -> manager.getDownloadInfo("f").state == DownloadState.FINISHED);
		// Removing a finished task must leave its file in place, as the next comparison checks.
		manager.removeDownload("f");
		assertArrayEquals(served("song-a.mp3"), Files.readAllBytes(new File(dir, "f.mp3").toPath()));
	}

	@Test
	public void refusedWithoutSpaceOrNetwork() throws Exception {
		DownLoadFunction function = configure(AppDownloadConfiguration.DownloadServiceManage.LOCALSERVICE,
				AppDownloadConfiguration.DataCallbackCategory.BROADCAST);
		// 1000 available blocks is about 4 MB, below the 50 MB limit, so this start must be
		// refused with a toast.
		ShadowStatFs.registerStats(dir, 100000, 1000, 1000);
		function.startDownload(app, HOST + "song-a.mp3", "song-a.mp3", "s,0");
		assertEquals("存储空间不足", ShadowToast.getTextOfLatestToast());

		ShadowStatFs.registerStats(dir, 100000, 100000, 100000);
		// A null active network means no connection. With space restored, the network check is
		// what refuses this start.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		function.startDownload(app, HOST + "song-a.mp3", "song-a.mp3", "s,0");
		assertEquals("无网络", ShadowToast.getTextOfLatestToast());
		// Neither refused start may have queued a DownloadService command.
		assertNull(shadowOf(app).getNextStartedService());
	}
}
