package com.letv.kaka.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;

import com.letv.common.upload.LetvUpLoadService;
import com.letv.common.upload.impl.UploadManager;
import com.letv.component.sharedpreference.SettingManager;
import com.letv.kaka.LepaiApplication;
import com.letv.kaka.bean.VideoInfo;
import com.letv.kaka.manager.VideoInfoManager;
import com.letv.kaka.utils.ResInfo2DBUtil;
import com.letv.kaka.utils.UploadResultUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** What the publish tests share: a user, a video of one's own as the recorder leaves it, and waiting. */
final class PublishSupport {

	private PublishSupport() {
	}

	/** The upload singletons keep the first application they see: each test starts them afresh. */
	static void freshUploads() throws Exception {
		for (String field : new String[] { "mVideoInfoManager", "mUploadManager", "mVideoInfoList" }) {
			Field f = VideoInfoManager.class.getDeclaredField(field);
			f.setAccessible(true);
			f.set(null, null);
		}
		Field f = UploadManager.class.getDeclaredField("mUploadManager");
		f.setAccessible(true);
		f.set(null, null);
		UploadResultUtil.dPath = Environment.getExternalStorageDirectory() + "/upload/";
	}

	/**
	 * The app's folders are static paths kept from the first test of the run: the cover frames
	 * this run left in the cache folder go, so later tests find the cache as they left it.
	 */
	static void clearCoverFrames() {
		File[] frames = new File(ResInfo2DBUtil.tempPicturesFolder).listFiles();
		if (frames != null) {
			for (File f : frames) {
				f.delete();
			}
		}
	}

	static void signIn(String uid, String nickname) {
		LepaiApplication app = LepaiApplication.getContext();
		SettingManager.setLoginUserID(app, uid);
		SettingManager.setLoginUserName(app, uid);
		SettingManager.setLoginNickName(app, nickname);
	}

	static void signOut() {
		LepaiApplication app = LepaiApplication.getContext();
		SettingManager.setLoginUserID(app, "");
		SettingManager.setLoginUserName(app, "");
	}

	/**
	 * A recorded video of seconds s, 480x480, in its own folder under the app's lepai folder, with
	 * what a video file tells the media framework about itself.
	 */
	static VideoInfo recorded(int seconds, int type) throws IOException {
		String id = UUID.randomUUID().toString();
		File dir = new File(ResInfo2DBUtil.lepaiFolder + id);
		dir.mkdirs();
		File file = new File(dir, "clip.mp4");
		byte[] bytes = new byte[seconds * 20000];
		new Random(seconds).nextBytes(bytes);
		FileOutputStream out = new FileOutputStream(file);
		out.write(bytes);
		out.close();
		String path = file.getAbsolutePath();
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(seconds * 1000));
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "480");
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "480");
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
		VideoInfo info = new VideoInfo();
		info.id = id;
		info.fpath = path;
		info.fname = file.getName();
		info.localpath = path;
		info.width = 480;
		info.height = 480;
		info.duration = seconds * 1000L;
		info.fSize = bytes.length;
		info.createtime = System.currentTimeMillis();
		info.videoType = type;
		info.origin = 1;
		return info;
	}

	/**
	 * Runs the main looper, and the upload service the app starts, until the condition holds. The
	 * clock stays: the upload's time-out runs on it.
	 */
	static void awaitUploading(Callable<Boolean> condition) throws Exception {
		LepaiApplication app = LepaiApplication.getContext();
		long end = System.currentTimeMillis() + 60000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Intent started = shadowOf(app).getNextStartedService();
			if (started != null && LetvUpLoadService.class.getName().equals(started.getComponent().getClassName())) {
				Robolectric.buildService(LetvUpLoadService.class, started).create().startCommand(0, 1);
			}
			Thread.sleep(10);
		}
	}

	/** Runs the main looper, its clock going forward, until the condition holds. */
	static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 60000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(10);
		}
	}
}
