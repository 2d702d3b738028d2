/*
 * Runs the recording screen under Robolectric with a faked back camera. open() launches it as the
 * main screen does, raises the preview surface by calling its holder callbacks, and waits until
 * the camera engine holds a Camera. Short clips come from holding the record button while feeding
 * preview frames and drawing the screen until the progress ring has advanced. Long clips come from
 * running the main looper until the on-screen timer reads four seconds. Results are read from
 * CameraRecorderController's singleton and from the next screen's intent via
 * AddEffectActivityTest.awaitStarted.
 */
package com.letv.kaka.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import com.letv.component.camera.CameraRecorderController;
import com.letv.component.camera.CameraSurfaceView;
import com.letv.component.camera.bean.VideoFileInfo;
import com.letv.component.effect.EffectManagerImpl;
import com.letv.kaka.LepaiApplication;
import com.letv.kaka.R;
import com.letv.kaka.bean.VideoInfo;
import com.letv.kaka.utils.PreferencesUtil;
import com.letv.kaka.view.ProgressRoundView;
import com.letv.kaka.view.VerticalTextView;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import local.LocalServer;
import local.WithLocalServer;

/** J10: the recording screen, from the main screen's camera button. */
@RunWith(RobolectricTestRunner.class)
public class CameraRecorderActivityTest extends WithLocalServer {
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// A new process: no effect jobs yet, and the screen asks for the app's download address again.
		LepaiApplication.openAppInit = false;
		ReflectionHelpers.setStaticField(EffectManagerImpl.class, "mEffectManager", null);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// With the shadow's 4096-byte blocks, 1<<19 free blocks are 2 GB; the storage test later
		// registers 25600 blocks, which is 100 MB.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		// A back camera mounted at 90 degrees, as on a phone held upright.
		back.orientation = 90;
		ShadowCamera.addCameraInfo(0, back);
	}

	@Test
	public void shortClipsAreJoinedAndGoOnToTheEffects() throws Exception {
		CameraRecorderActivity activity = open();
		View record = activity.findViewById(R.id.video_recorder_iv);
		View next = activity.findViewById(R.id.record_finish_iv);
		File folder = new File(CameraRecorderController.getInstance().getSaveDirectory());

		// Each hold adds at least 1600 ms on the ring, so two holds pass the 3 s minimum and
		// enable the next button.
		hold(activity, record, 1600);
		File first = lastClip();
		hold(activity, record, 1600);
		File second = lastClip();
		assertTrue(next.isEnabled());
		// The first tap marks the last clip, the second deletes it.
		View delete = activity.findViewById(R.id.short_video_delete_iv);
		delete.performClick();
		// A render between the two taps lets the first tap's marking be drawn and handled before
		// the second tap deletes.
		render(activity);
		delete.performClick();
		render(activity);
		assertFalse(second.exists());
		assertFalse("one clip is under the 3 s minimum", next.isEnabled());
		hold(activity, record, 1600);
		File third = lastClip();
		// 1600 + 1600 ms again, so the 3 s minimum is met.
		assertTrue(next.isEnabled());
		next.performClick();

		VideoInfo video = (VideoInfo) AddEffectActivityTest.awaitStarted(AddEffectActivity.class).getSerializableExtra("video_info");
		File joined = new File(video.fpath);
		assertEquals(folder, joined.getParentFile());
		// Joining keeps the source clips on disk; only the deleted second clip is gone.
		assertTrue(first.exists() && third.exists());
		assertEquals(0, video.videoType);
		assertEquals(joined.length(), video.fSize);
		// The duration in the VideoInfo is the one the metadata retriever reports for the joined
		// file.
		assertEquals(duration(joined), video.duration);
		assertTrue(video.duration > 0);
		assertEquals("http://upgrade.example/apk/kaka-1.1.apk", PreferencesUtil.getDownLoadUrl(app));
	}

	@Test
	public void aLongClipGoesToTheEditScreen() throws Exception {
		CameraRecorderActivity activity = open();
		// Switches to long-video mode, whose record button is video_recorder_iv2.
		activity.findViewById(R.id.switch_video_layout).performClick();
		render(activity);
		activity.findViewById(R.id.video_recorder_iv2).performClick();
		// The clip's timer counts seconds on the screen's clock; stop keeps a clip of more than three.
		ViewGroup preview = (ViewGroup) activity.findViewById(R.id.camera_record_layout);
		long end = System.currentTimeMillis() + 10000;
		// Sleeps in real time and also advances the looper 100 ms per step; the loop stops at
		// "00:00:04" or after 10 s of host time.
		while (!timer(preview).endsWith("00:00:04") && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		activity.findViewById(R.id.long_video_stop_recording_iv).performClick();

		Intent edit = AddEffectActivityTest.awaitStarted(VideoInfoEditActivity.class);
		assertEquals("from_camera", edit.getStringExtra("from_where"));
		VideoInfo video = (VideoInfo) edit.getSerializableExtra("long_video_info");
		File clip = new File(video.fpath);
		assertTrue(clip.length() > 0);
		assertEquals(1, video.videoType);
		assertEquals(clip.length(), video.fSize);
		// Four seconds of the host clock, give or take the 100 ms steps it was moved in.
		assertTrue(duration(clip) >= 4000 && duration(clip) < 4200);
	}

	@Test
	public void withoutStorageSpaceNothingIsRecorded() throws Exception {
		CameraRecorderActivity activity = open();
		// 100 MB left: the screen wants more.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 25600, 25600);
		View record = activity.findViewById(R.id.video_recorder_iv);
		record.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
		record.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
		render(activity);
		assertEquals(activity.getString(R.string.sdcard_lack_space), ShadowToast.getTextOfLatestToast());
		// The check reads the controller singleton's clip list, which the failed tap must have
		// left empty.
		assertEquals(0, CameraRecorderController.getInstance().getFileInfos().size());
		assertFalse(activity.findViewById(R.id.record_finish_iv).isEnabled());
	}

	private CameraRecorderActivity open() {
		// The main screen's camera button.
		Activity main = Robolectric.buildActivity(Activity.class).setup().get();
		CameraRecorderActivity.launchFromMain(main);
		Intent intent = shadowOf(main).getNextStartedActivity();
		ActivityController<CameraRecorderActivity> controller = Robolectric.buildActivity(CameraRecorderActivity.class, intent).setup();
		CameraRecorderActivity activity = controller.get();
		// The preview's surface comes up as on a device, which opens the camera.
		CameraSurfaceView surface = (CameraSurfaceView) CameraRecorderController.getInstance().getCameraSurfaceView();
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
		// Every registered callback gets surfaceCreated, then surfaceChanged at 480x640, which
		// opens the camera.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, 0, 480, 640);
		}
		long end = System.currentTimeMillis() + 5000;
		// Spins on idle() for up to 5 s of host time; the assert below fails if the camera never
		// opened.
		while (CameraRecorderController.getInstance().getCameraEngin().getCamera() == null && System.currentTimeMillis() < end) {
			idle();
		}
		assertNotNull(CameraRecorderController.getInstance().getCameraEngin().getCamera());
		return activity;
	}

	/** Holds the record button until the ring shows that many more milliseconds, a preview frame every 140 ms. */
	private void hold(Activity activity, View button, int ms) throws Exception {
		ProgressRoundView ring = (ProgressRoundView) activity.findViewById(R.id.short_video_progressview);
		// The target is relative: current progress plus ms, so after a first 1600 ms hold the
		// second waits until the ring shows 3200.
		float until = ring.getProgress() + ms;
		button.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
		idle();
		Camera camera = CameraRecorderController.getInstance().getCameraEngin().getCamera();
		int[] size = CameraRecorderController.getInstance().getCameraEngin().getPreviewSize();
		// A YUV 4:2:0 buffer of width*height*3/2 bytes; for example 640x480 gives 460800.
		byte[] frame = new byte[size[0] * size[1] * 3 / 2];
		for (int i = 0; ring.getProgress() < until; i++) {
			// One byte changes per frame, so consecutive frames differ.
			frame[i] = (byte) i;
			shadowOf(camera).invokePreviewCallback(frame);
			Thread.sleep(140);
			// Host time and the looper clock both move by 140 ms per frame, and the render lets
			// the ring report its new progress.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(140));
			render(activity);
		}
		button.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
		render(activity);
	}

	/** Draws the screen, as the display does after each change (the progress ring reports from its drawing). */
	private static void render(Activity activity) {
		idle();
		View root = activity.getWindow().getDecorView();
		// Math.max(1, …) keeps a view that has not been laid out from giving createBitmap a zero
		// size, which it rejects.
		root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888)));
		idle();
	}

	private static String timer(ViewGroup preview) {
		for (int i = 0; i < preview.getChildCount(); i++) {
			if (preview.getChildAt(i) instanceof VerticalTextView) {
				return ((VerticalTextView) preview.getChildAt(i)).getText().toString();
			}
		}
		// Returns "" when no VerticalTextView is present, so the caller's loop runs until its
		// deadline.
		return "";
	}

	private static File lastClip() {
		List<VideoFileInfo> clips = CameraRecorderController.getInstance().getFileInfos();
		// Throws if no clip has been recorded yet.
		return new File(clips.get(clips.size() - 1).getFilePath());
	}

	private static long duration(File video) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		retriever.setDataSource(video.getPath());
		return Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
	}

	private static MotionEvent touch(int action) {
		// Down time and event time are both now, at (10, 10) with no meta state; a DOWN and then
		// an UP on the record button read as a press.
		return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
