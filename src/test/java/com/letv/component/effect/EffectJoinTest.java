/*
 * Records camera segments through CameraRecorderController by feeding it shadow preview frames.
 * The segment paths then go to EffectManagerImpl as one join job, whose observer appends each
 * state and progress value to shared lists. Both tests use record and join, and the lists keep
 * growing across joins in one test unless cleared. The tests treat state 3 as a finished join and
 * 5 as a failed one. setUp clears the manager singleton and registers a back camera, so each test
 * gets a fresh manager and a camera to open.
 */
package com.letv.component.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import com.letv.component.camera.CameraRecorderController;
import com.letv.component.camera.Interface.RecordCallbackListener;
import com.letv.component.camera.bean.VideoFileInfo;
import com.letv.component.effect.bean.EffectInfoBean;
import com.letv.component.effect.inf.IEffectStateObserver;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

/** J10's join: segments recorded by the software recorder are joined into one video by EffectManagerImpl. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EffectJoinTest {
	private Application app;
	private File dir;
	private final List<Integer> recordCodes = new ArrayList<Integer>();
	/**
	 * Filled in callback order by the observer that join registers.
	 */
	private final List<Integer> states = new ArrayList<Integer>();
	private final List<Float> progress = new ArrayList<Float>();

	@Before
	public void setUp() {
		// A new process: no effect manager yet.
		ReflectionHelpers.setStaticField(EffectManagerImpl.class, "mEffectManager", null);
		app = RuntimeEnvironment.getApplication();
		dir = new File(app.getCacheDir(), "lepai/session");
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		back.orientation = 90;
		// Describes camera id 0 as back-facing with orientation 90, so the recorder has a camera
		// to open under Robolectric.
		ShadowCamera.addCameraInfo(0, back);
	}

	@Test
	public void twoRecordedSegmentsJoinIntoOneReadableVideo() {
		List<VideoFileInfo> segments = record(4, 6);
		assertEquals(2, segments.size());
		long expected = 0;
		long bytes = 0;
		for (VideoFileInfo segment : segments) {
			assertTrue(segment.getSaveFileDuration() > 0);
			expected += segment.getSaveFileDuration();
			bytes += new File(segment.getFilePath()).length();
		}

		String out = join(segments);

		// Success means all of these hold. The last state is 3, and progress ends at exactly 100
		// without ever going down. No state 5 appears. The output's size is the sum of the segment
		// sizes, and its duration is the sum of their durations.
		assertEquals(3, (int) states.get(states.size() - 1));
		assertEquals(100f, progress.get(progress.size() - 1), 0f);
		for (int i = 1; i < progress.size(); i++) {
			assertTrue(progress.get(i) >= progress.get(i - 1));
		}
		assertFalse(states.contains(5));
		File joined = new File(out);
		assertTrue(joined.exists());
		assertEquals(bytes, joined.length());
		assertEquals(expected, duration(out));
		// No file ending in .ts may remain in the session directory after the join.
		assertEquals(0, dir.list((d, name) -> name.endsWith(".ts")).length);
	}

	@Test
	public void joinWithAMissingSegmentReportsFailure() {
		List<VideoFileInfo> segments = record(3, 3);
		// With the second segment's file deleted before the join, the job must report 5 and never
		// 3.
		new File(segments.get(1).getFilePath()).delete();

		join(segments);

		assertTrue(states.contains(5));
		assertFalse(states.contains(3));

		// the clips after the failed one still ran their steps: the next join counts its own
		states.clear();
		progress.clear();
		// Both lists were cleared first, so only this single-segment join's callbacks are checked.
		join(record(3));
		assertEquals(3, (int) states.get(states.size() - 1));
		assertEquals(100f, progress.get(progress.size() - 1), 0f);
	}

	/** Records one segment per entry, holding the button for that many preview frames. */
	private List<VideoFileInfo> record(int... frames) {
		CameraRecorderController controller = CameraRecorderController.getInstance();
		controller.initParameters(app, dir.getPath() + "/", 3);
		controller.setRecordListener(new RecordCallbackListener() {
			@Override
			public void startCallback(int code) {
				recordCodes.add(code);
			}

			@Override
			public void stopCallBack(int code) {
				recordCodes.add(code);
			}
		});
		controller.getCameraEngin().startPreview();
		ShadowCamera camera = shadowOf(controller.getCameraEngin().getCamera());
		int[] size = controller.getCameraEngin().getPreviewSize();
		// One preview buffer at 1.5 bytes per pixel, the NV21 layout of Android preview frames. A
		// 640x480 preview, for example, gives 640*480*3/2 = 460800 bytes.
		byte[] frame = new byte[size[0] * size[1] * 3 / 2];
		for (int n : frames) {
			controller.startVideoRecording();
			for (int i = 0; i < n; i++) {
				// Changing byte i before each call makes every frame of a hold differ. With n = 4,
				// bytes 0 to 3 become 4, 5, 6 and 7.
				frame[i] = (byte) (n + i);
				camera.invokePreviewCallback(frame);
				// Advances the main looper 70 ms per frame so timed main-thread work runs between
				// frames. A 4-frame hold spans about 280 ms of looper time.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(70));
			}
			controller.stopVideoRecording();
		}
		assertFalse(recordCodes.contains(400));
		// Expects one encoded file for each entry of frames.
		assertEquals(frames.length, controller.getEncodeFileCount());
		return controller.getFileInfos();
	}

	/** Queues the join as the recording screen does and waits until the manager reports an end. */
	private String join(List<VideoFileInfo> segments) {
		// A LinkedHashMap keeps the segments in the order they were recorded. A repeated path
		// would replace its earlier entry rather than be joined twice.
		LinkedHashMap<String, Integer> videos = new LinkedHashMap<String, Integer>();
		for (VideoFileInfo segment : segments) {
			videos.put(segment.getFilePath(), segment.getCameraId());
		}
		String out = dir.getPath() + "/lepaiJoined.mp4";
		EffectInfoBean bean = new EffectInfoBean();
		bean.mContext = app;
		bean.setEffectResultPath("lepaiJoined.mp4", out);
		bean.setEffect("1", videos, 0, "480:480:0:0");
		EffectManagerImpl manager = EffectManagerImpl.getInstance(app);
		manager.addEffectBean(bean);
		manager.addIEffectStateObserver("from_recorder", new IEffectStateObserver() {
			@Override
			public void onEffectStateChange(String effectId, int type, int state, float nativeProgress, float dealProgress) {
				states.add(state);
				progress.add(dealProgress);
			}

			@Override
			public void setFromWhere(String fromClass) {
			}
		});
		long end = System.currentTimeMillis() + 10000;
		// Polls for up to 10 s, idling the main looper and sleeping 10 ms each turn so posted
		// callbacks run and background work can advance. A timeout does not throw; the later
		// asserts fail instead.
		while (!states.contains(3) && !states.contains(5) && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// One last idle delivers any callbacks posted after the ending state was seen.
		shadowOf(Looper.getMainLooper()).idle();
		return out;
	}

	private long duration(String path) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		retriever.setDataSource(path);
		// The duration metadata is a string of milliseconds, compared with the summed segment
		// durations.
		return Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
	}
}
