package com.letv.kaka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.letv.kaka.db.LepaiDatebaseHelperAgent;
import com.letv.kaka.http.parser.MaterialParser;
import com.letv.kaka.http.parser.MusicParser;
import com.letv.kaka.utils.FileUtil;
import com.letv.kaka.utils.ResInfo2DBUtil;

import local.LocalServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

/** J1: the application's start-up against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private static LocalServer server;
	private static long startTime;

	/** Started before Robolectric creates the application, so its start-up requests reach it. */
	@BeforeClass
	public static void startServer() throws Exception {
		startTime = System.currentTimeMillis() / 1000 * 1000;
		server = LocalServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Test
	public void startUpMakesDatabaseAndFoldersAndLoadsMaterialAndMusic() throws Exception {
		LepaiApplication app = (LepaiApplication) RuntimeEnvironment.getApplication();
		assertTrue(app.getDatabasePath(LepaiDatebaseHelperAgent.DATABASE_NAME).isFile());
		for (String folder : new String[] { ResInfo2DBUtil.lepaiFolder, ResInfo2DBUtil.picturesFolder,
				ResInfo2DBUtil.musicFolder, ResInfo2DBUtil.tempPicturesFolder, ResInfo2DBUtil.tempVideosFolder }) {
			assertTrue(folder, new File(folder, ".nomedia").isFile());
		}

		// The lists come back from the server and are kept in this start's cache for the next one,
		// whose requests send their versions.
		File material = new File(app.getCacheDir(), "material");
		File music = new File(app.getCacheDir(), "music");
		awaitLists(material, music);
		assertEquals(new MaterialParser().parse(FileUtil.readFileContent(material.getPath())).version,
				LepaiApplication.material.version);
		assertTrue(LepaiApplication.material.dataList.size() > 1);
		assertEquals(new MusicParser().parse(FileUtil.readFileContent(music.getPath())).version,
				LepaiApplication.bgMusic.version);
		assertTrue(LepaiApplication.bgMusic.dataList.size() > 1);

		// The copy step brings the bundled material, on which the name picture is drawn.
		final File namePicture = new File(ResInfo2DBUtil.pianweiPath);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return namePicture.isFile() && namePicture.lastModified() >= startTime;
			}
		});
		assertTrue(new File(ResInfo2DBUtil.oriWatermarkFolder, "oripianwei.png").isFile());
	}

	/** The next start, with the server out of reach, falls back to the lists the last one kept. */
	@Test
	public void nextStartWithoutServerUsesKeptLists() throws Exception {
		LepaiApplication app = (LepaiApplication) RuntimeEnvironment.getApplication();
		File material = new File(app.getCacheDir(), "material");
		File music = new File(app.getCacheDir(), "music");
		awaitLists(material, music);
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		closed.close();
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		try {
			LepaiApplication.material = null;
			LepaiApplication.bgMusic = null;
			app.onCreate();
			await(new Callable<Boolean>() {
				public Boolean call() {
					return LepaiApplication.material != null && LepaiApplication.bgMusic != null;
				}
			});
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		assertEquals(new MaterialParser().parse(FileUtil.readFileContent(material.getPath())).version,
				LepaiApplication.material.version);
		assertEquals(new MusicParser().parse(FileUtil.readFileContent(music.getPath())).version,
				LepaiApplication.bgMusic.version);
	}

	/** Waits until the start-up's material and music requests have answered and kept their lists. */
	private static void awaitLists(final File material, final File music) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return material.isFile() && music.isFile() && LepaiApplication.material != null
						&& LepaiApplication.bgMusic != null;
			}
		});
	}

	private static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
