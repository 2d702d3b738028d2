/*
 * Robolectric tests of the signed-in user's drafts screen, run against a local server whose store
 * is reset before each test. Each test first writes VideoInfo rows straight into the local
 * database, shaped by saved() as a saved draft or by published() as a publish request. It then
 * opens DraftActivity and clicks its list rows. setUp resets the upload singletons and signs in
 * u1001 before any screen is built. Waiting uses PublishSupport: await moves the main looper's
 * clock on, and awaitUploading also starts the upload service whenever the app asks for it.
 */
package com.letv.kaka.activity;

import static com.letv.kaka.activity.PublishSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.letv.kaka.LepaiApplication;
import com.letv.kaka.R;
import com.letv.kaka.bean.VideoInfo;
import com.letv.kaka.db.business.VideoInfoBuiness;
import com.letv.kaka.manager.VInfoMangerEnum;
import com.letv.kaka.manager.VideoInfoManager;
import com.letv.kaka.play.Interface.IUpdateViewStateListener;
import com.letv.kaka.view.PreviewDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import javax.imageio.ImageIO;

import local.LocalServer;
import local.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** J15: the drafts of the signed-in user: preview, re-edit, release, delete by a swipe, upload again. */
@RunWith(RobolectricTestRunner.class)
public class DraftTest {
	/**
	 * Started fresh in each setUp and stopped in tearDown.
	 */
	private LocalServer server;
	private LepaiApplication app;

	@Before
	public void setUp() throws Exception {
		// The server starts before the store reset and before any upload, so uploads in the test
		// reach it.
		server = LocalServer.start();
		Store.reset();
		app = LepaiApplication.getContext();
		// The upload singletons are cleared before the first upload, so they bind to this test's
		// application.
		PublishSupport.freshUploads();
		// Only rows whose userId is u1001 are this user's drafts.
		PublishSupport.signIn("u1001", "小鹿");
	}

	@After
	public void tearDown() {
		// Stops the server whether or not the test passed.
		server.stop();
	}

	@Test
	public void draftsPreviewedEditedReleasedAndDeleted() throws Exception {
		// Created 2000 minutes ago, so it is older than snow.
		VideoInfo cake = saved("周末做蛋糕", 2000);
		// Created 1000 minutes ago and has an empty description: it sorts first and shows the
		// app's name.
		VideoInfo snow = saved("", 1000);
		// another user's failed upload is not among these drafts
		VideoInfo others = published(PublishSupport.recorded(8, 0), "夜市的烤串");
		others.userId = "u1002";
		// uploadState 0 on this row is the failed state that the failedUploadIsSentAgain test also
		// uses.
		others.uploadState = 0;
		VideoInfoBuiness.insertOrUpdate(others);

		DraftActivity drafts = Robolectric.buildActivity(DraftActivity.class).setup().get();
		ListView list = (ListView) drafts.findViewById(R.id.cmn_list_view);
		// Waits for exactly the two u1001 drafts and for the fl_pro progress view to be gone.
		await(() -> list.getChildCount() == 2 && drafts.findViewById(R.id.fl_pro).getVisibility() == View.GONE);
		// newest first; a draft without a description shows the app's name
		assertEquals(app.getString(R.string.app_name), ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
		assertEquals("周末做蛋糕", ((TextView) list.getChildAt(1).findViewById(R.id.name)).getText().toString());

		// Clicking the cake row opens the preview, which is read from PreviewDialog's static
		// field.
		shadowOf(list).performItemClick(1);
		assertNotNull(PreviewDialog.myDialog);
		PreviewDialog.myDialog.dismiss();

		// Re-edit hands the same draft, matched by id, to the effects screen; the start is
		// awaited.
		list.getChildAt(1).findViewById(R.id.re_edit_btn).performClick();
		await(() -> shadowOf(drafts).peekNextStartedActivity() != null);
		Intent effects = shadowOf(drafts).getNextStartedActivity();
		assertEquals(AddEffectActivity.class.getName(), effects.getComponent().getClassName());
		assertEquals(cake.id, ((VideoInfo) effects.getSerializableExtra("video_info")).id);

		// Release starts the edit screen within the click, since the intent is read right after
		// it.
		list.getChildAt(1).findViewById(R.id.release).performClick();
		Intent edit = shadowOf(drafts).getNextStartedActivity();
		assertEquals(VideoInfoEditActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals("from_local", edit.getStringExtra("from_where"));

		// swiped away and confirmed
		swipe(list, list.getChildAt(0));
		// The dialog's left button confirms the delete that the swipe asked for.
		ShadowDialog.getLatestDialog().findViewById(R.id.left_btn).performClick();
		await(() -> list.getCount() == 1);
		// The swiped row was snow, the newest draft; it is gone from the database while cake
		// stays.
		assertNull(VideoInfoBuiness.queryByID(snow.id));
		assertNotNull(VideoInfoBuiness.queryByID(cake.id));
	}

	@Test
	public void failedUploadIsSentAgain() throws Exception {
		// An 8 s type-0 video of u1001, stored with uploadState 0 so the list shows it as failed.
		VideoInfo failed = published(PublishSupport.recorded(8, 0), "夜市的烤串");
		failed.uploadState = 0;
		VideoInfoBuiness.insertOrUpdate(failed);

		DraftActivity drafts = Robolectric.buildActivity(DraftActivity.class).setup().get();
		ListView list = (ListView) drafts.findViewById(R.id.cmn_list_view);
		await(() -> list.getChildCount() == 1);
		View row = list.getChildAt(0);
		// A failed upload shows its failure label and the upload button.
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_failrelease).getVisibility());
		row.findViewById(R.id.upload).performClick();
		// Clicking upload switches the row to its uploading view at once.
		assertEquals(View.VISIBLE, row.findViewById(R.id.uploading).getVisibility());
		PublishSupport.awaitUploading(() -> {
			VideoInfo v = VideoInfoBuiness.queryByID(failed.id);
			// Done once the row is marked uploaded (1) and the server's store holds a video under
			// the row's vid.
			return v.uploadState == 1 && Store.get().video((int) v.vid) != null;
		});
		await(() -> list.getCount() == 0); // the list hears of the finished upload on the main thread
		VideoInfo sent = VideoInfoBuiness.queryByID(failed.id);
		// The description sent with the upload is the one given in published().
		assertEquals("夜市的烤串", Store.get().video((int) sent.vid).description);
	}

	@Test
	public void longUploadPausedAndResumed() throws Exception {
		// A connected Wi-Fi network that the app will see as active.
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
		// 60 s with type 1: published() also writes a preview file, the first 200000 of its
		// 1200000 bytes.
		VideoInfo longOne = published(PublishSupport.recorded(60, 1), "海边日落全程");
		// the whole video's first chip is held until the user has paused
		CountDownLatch paused = new CountDownLatch(1);
		CountDownLatch held = new CountDownLatch(1);
		// The listener registers on the same manager instance that uploads the video, so it hears
		// that upload's state changes.
		VideoInfoManager.getInstance(app).addUploadViewStateListener(new IUpdateViewStateListener() {
			@Override
			public VInfoMangerEnum getFrom() {
				return VInfoMangerEnum.FROM_DRAFT;
			}

			@Override
			public void onUploadStateCallBack(String id, int state, float progress) {
				// The thread that delivers state 2005 stays blocked on the paused latch until the
				// test releases it.
				if (state == 2005) {
					held.countDown();
					try {
						paused.await();
					} catch (InterruptedException e) {
					}
				}
			}
		});
		// Hands the video to the manager; its upload runs while awaitUploading keeps the looper
		// and service going.
		VideoInfoManager.getInstance(app).addVideoInfo(longOne);
		// Returns once the 2005 callback has arrived, with the upload still held inside it.
		PublishSupport.awaitUploading(() -> held.getCount() == 0);

		DraftActivity drafts = Robolectric.buildActivity(DraftActivity.class).setup().get();
		ListView list = (ListView) drafts.findViewById(R.id.cmn_list_view);
		await(() -> list.getChildCount() == 1);
		View row = list.getChildAt(0);
		// While the upload is held, the row shows the pause button.
		assertEquals(View.VISIBLE, row.findViewById(R.id.pause).getVisibility());
		// Releases the held callback 300 ms later, after the pause click below has run on the test
		// thread.
		new Thread(() -> {
			SystemClock.sleep(300);
			paused.countDown();
		}).start();
		row.findViewById(R.id.pause).performClick();
		// After the pause takes effect, the row's upload button shows again.
		await(() -> row.findViewById(R.id.upload).getVisibility() == View.VISIBLE);

		// Upload resumes the paused video; the list empties once it finishes.
		row.findViewById(R.id.upload).performClick();
		PublishSupport.awaitUploading(() -> list.getCount() == 0);
		// The success toast is checked as the app shows it.
		assertEquals("视频发布成功", ShadowToast.getTextOfLatestToast());
	}

	/** A video as the edit screen publishes it. */
	private static VideoInfo published(VideoInfo info, String desc) throws Exception {
		// The description goes into both desc and extend.
		info.desc = desc;
		info.extend = desc;
		info.userId = "u1001";
		info.isNeedUpload = 1;
		// saveBy "1" marks a publish, where saved() uses "0".
		info.saveBy = "1";
		// The cover is a 480x480 black JPEG beside the video, at the same path with .jpg in place
		// of .mp4.
		info.pic = info.fpath.replace(".mp4", ".jpg");
		ImageIO.write(new BufferedImage(480, 480, BufferedImage.TYPE_INT_RGB), "jpg", new File(info.pic));
		if (info.videoType == 1) {
			info.previewPath = info.fpath.replace(".mp4", "_preview.mp4");
			// Arrays.copyOf takes the first 200000 bytes, or pads with zeros if the video is
			// shorter; a 60 s video has 1200000.
			Files.write(new File(info.previewPath).toPath(), Arrays.copyOf(Files.readAllBytes(new File(info.fpath).toPath()), 200000));
		}
		return info;
	}

	/** A draft as the edit screen saves it, made minutes ago. */
	private static VideoInfo saved(String desc, int minutesAgo) throws Exception {
		// A type-0 8 s video with a 160000-byte file.
		VideoInfo info = PublishSupport.recorded(8, 0);
		info.desc = desc;
		info.saveBy = "0";
		// For example, 2000 minutes is 120000000 ms before now; the L suffix does the product in
		// long arithmetic.
		info.createtime = System.currentTimeMillis() - minutesAgo * 60000L;
		VideoInfoBuiness.insertOrUpdate(info);
		return info;
	}

	private static void swipe(ListView list, View row) {
		long t = SystemClock.uptimeMillis();
		// Touches the row at its vertical middle, in the list's coordinates.
		float y = row.getTop() + row.getHeight() / 2f;
		// Down near the left edge, moves to 60 and then to 10 px from the right edge, and lifts
		// there, over 150 ms of event time.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 60, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, list.getWidth() - 10, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, list.getWidth() - 10, y, 0));
	}
}
