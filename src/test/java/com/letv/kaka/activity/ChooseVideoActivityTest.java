/*
 * Robolectric tests of choosing a device video, then trimming and cropping it. setUp writes three
 * small files into external storage and registers a duration, width, height and media-player
 * length for each path, so the app's media checks read them as videos of those sizes. Each test
 * opens a folder through openFolder and clicks the first grid item. The main test then follows the
 * crop screen and the file it hands to the effects screen. The waiting helpers advance the main
 * looper 50 ms per round, stopping after 5 s of wall-clock time.
 */
package com.letv.kaka.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TextView;

import com.letv.kaka.R;
import com.letv.kaka.bean.VideoInfo;
import com.letv.kaka.utils.ResInfo2DBUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import local.LocalServer;
import local.WithLocalServer;
import standin.MediaStoreProvider;

/** J12: a video of the device's is picked, trimmed and cropped, then goes on to the effects. */
@RunWith(RobolectricTestRunner.class)
public class ChooseVideoActivityTest extends WithLocalServer {
	/**
	 * The 6 s landscape video in Camera: it is expected first in that folder's grid and is the one
	 * trimmed and cropped.
	 */
	private File trip;

	@Before
	public void setUp() throws Exception {
		// Reports external storage as mounted, so the paths under it count as usable storage for
		// the app.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers the provider under the "media" authority, which the platform's media store
		// also uses, so the chooser's media queries reach it.
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		// 6000 ms at 640x480: long enough to list, and wider than high, so a square crop must cut
		// its width.
		trip = video(new File(camera, "trip.mp4"), 6000, 640, 480);
		// Only 2000 ms: the test expects its grid entry, at position 1, to carry no path.
		video(new File(camera, "blink.mp4"), 2000, 640, 480);
		// The only file under Movies, so position 0 of that folder's grid is this 5000 ms portrait
		// video.
		video(new File(Environment.getExternalStorageDirectory(), "Movies/party.3gp"), 5000, 480, 640);
	}

	@Test
	public void aPickedVideoIsTrimmedAndCroppedForTheEffects() throws Exception {
		// setup() takes the activity through create, start and resume, so its views and lists
		// exist before they are read.
		ChooseVideoActivity chooser = Robolectric.buildActivity(ChooseVideoActivity.class).setup().get();
		openFolder(chooser, "Camera");
		GridView files = (GridView) chooser.findViewById(R.id.file_grid_view);
		// Position 0 of the Camera grid holds trip.mp4.
		assertEquals(trip.getPath(), ((ChooseVideoActivity.FileInfo) files.getAdapter().getItem(0)).path);
		assertNull("under 3 s is not listed", ((ChooseVideoActivity.FileInfo) files.getAdapter().getItem(1)).path);
		// Clicks position 0, which picks trip.mp4.
		files.performItemClick(null, 0, 0);

		// The intent that opens the crop screen carries the picked file's path under "video".
		Intent intent = AddEffectActivityTest.awaitStarted(CropVideoActivity.class);
		assertEquals(trip.getPath(), intent.getStringExtra("video"));
		CropVideoActivity crop = Robolectric.buildActivity(CropVideoActivity.class, intent).setup().get();
		// Preview frames go into a folder named after the video's base name inside the temporary
		// pictures folder.
		File frames = new File(ResInfo2DBUtil.tempPicturesFolder + "trip");
		// t takes 0, 2000, 4000 and 6000: one frame every 2 s across the 6 s video, all present
		// before any handle is moved.
		for (int t = 0; t <= 6000; t += 2000) {
			await(new File(frames, "frame_" + t + ".bmp"));
		}
		// The handles keep 1 s to 5 s; the video is panned right to crop its middle.
		int width = crop.getWindowManager().getDefaultDisplay().getWidth();
		// The handle's own width, from its layout params, offsets where the left handle is dragged
		// to.
		int handle = crop.findViewById(R.id.moveLeft).getLayoutParams().width;
		// Moves the left handle to one handle width plus a tenth of the screen width.
		drag(crop.findViewById(R.id.moveLeft), handle + width / 10);
		// Moves the right handle to half the screen width less one handle width.
		drag(crop.findViewById(R.id.moveRight), width / 2 - handle);
		// 4.0 s kept, from 1 s to 5 s; the same length comes back as 4000 ms on the cut video.
		assertEquals("4.0", ((TextView) crop.findViewById(R.id.crop_time_tv)).getText().toString());
		HorizontalScrollView pan = (HorizontalScrollView) crop.findViewById(R.id.horizontal_scrollview);
		// Pans by an eighth of the screen width. The next check shows the scroll was not clamped,
		// so the content is wider than the view.
		pan.scrollTo(width / 8, 0);
		assertEquals(width / 8, pan.getScrollX());
		// The title bar's right button confirms the crop.
		crop.findViewById(R.id.commonRightImageBtn).performClick();

		// The effects screen receives the cut video as a serialized VideoInfo under "video_info".
		VideoInfo video = (VideoInfo) AddEffectActivityTest.awaitStarted(AddEffectActivity.class).getSerializableExtra("video_info");
		File cut = new File(video.fpath);
		// The cut file is written under the app's lepai folder, not next to the source.
		assertTrue(cut.getPath().startsWith(ResInfo2DBUtil.lepaiFolder));
		assertEquals(4000, video.duration);
		// The cut file's metadata is read back by path: 4000 ms long.
		assertEquals("4000", meta(cut, MediaMetadataRetriever.METADATA_KEY_DURATION));
		// It is 480x480: the 640x480 source keeps its height, and its width is cut to a square.
		assertEquals("480", meta(cut, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
		assertEquals("480", meta(cut, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
		assertEquals(480, video.width);
	}

	@Test
	public void aVideoGoneSinceItWasListedIsRefused() throws Exception {
		// Movies holds only party.3gp, so position 0 of its grid is that file.
		ChooseVideoActivity chooser = Robolectric.buildActivity(ChooseVideoActivity.class).setup().get();
		openFolder(chooser, "Movies");
		// The file is removed after it was listed and before the click, so only a check made at
		// click time can notice.
		new File(Environment.getExternalStorageDirectory(), "Movies/party.3gp").delete();
		((GridView) chooser.findViewById(R.id.file_grid_view)).performItemClick(null, 0, 0);
		// The refusal is shown as a toast with the file_no_exist text.
		assertEquals(chooser.getString(R.string.file_no_exist), toast());
		// No screen is started for a refused file.
		assertNull(shadowOf(chooser).getNextStartedActivity());
	}

	@Test
	public void aVideoThatFailsTheFormatCheckIsRefused() throws Exception {
		ChooseVideoActivity chooser = Robolectric.buildActivity(ChooseVideoActivity.class).setup().get();
		openFolder(chooser, "Movies");
		// reset drops every path's registered metadata, so the format check made at click time
		// reads nothing for the file.
		ShadowMediaMetadataRetriever.reset(); // the listed file's content no longer decodes
		((GridView) chooser.findViewById(R.id.file_grid_view)).performItemClick(null, 0, 0);
		assertEquals(chooser.getString(R.string.file_check_fault), toast());
		assertNull(shadowOf(chooser).getNextStartedActivity());
	}

	/** the toast the screen shows, once it has shown one (5 s at most) */
	private static CharSequence toast() throws InterruptedException {
		// Polls for at most 5 s of wall-clock time.
		long end = System.currentTimeMillis() + 5000;
		while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end) {
			// Each round moves the main looper's clock 50 ms ahead, running delayed messages; the
			// sleep gives background threads time to post back.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
		// Still null after the time-out, which makes the caller's assertEquals fail.
		return ShadowToast.getTextOfLatestToast();
	}

	private static void openFolder(ChooseVideoActivity chooser, String name) {
		// The folder list sits beside the file grid; a folder's files appear only after its row is
		// clicked.
		ListView folders = (ListView) chooser.findViewById(R.id.file_list_view);
		// Two folders with a video of 3 s or more, and the list's blank last row.
		assertEquals(3, folders.getAdapter().getCount());
		// Only rows 0 and 1 are searched: they are the two folders, and row 2 is the blank row.
		for (int i = 0; i < 2; i++) {
			if (name.equals(((ChooseVideoActivity.FolderInfo) folders.getAdapter().getItem(i)).name)) {
				// Clicks row i, passing i as both position and id.
				folders.performItemClick(null, i, i);
				// Runs the work the click posted, after which the file grid must be visible.
				shadowOf(Looper.getMainLooper()).idle();
				assertEquals(View.VISIBLE, chooser.findViewById(R.id.file_grid_view).getVisibility());
				return;
			}
		}
		// Neither folder row carries the name.
		throw new AssertionError(name + " not listed");
	}

	/**
	 * A drag is faked as one MOVE event at x, with no DOWN before it.
	 */
	private static void drag(View handle, int x) {
		long now = SystemClock.uptimeMillis();
		// x and y are given in the handle view's own coordinates; y is fixed at 10.
		handle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, 10, 0));
		// Runs what the move posted, such as the crop time label update, before the caller checks
		// it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Makes a small file at the path and registers what the media shadows report for that path.
	 */
	private static File video(File file, long ms, int width, int height) throws Exception {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		// 4096 bytes, each the low byte of i*7: only the file's existence and path matter, since
		// its metadata is registered below.
		for (int i = 0; i < 4096; i++) {
			out.write(i * 7);
		}
		out.close();
		String path = file.getPath();
		// The metadata is keyed by path string, so later reads must use the same path.
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(width));
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(height));
		// The player reports the same length in ms, and 0 is passed as the preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo((int) ms, 0));
		return file;
	}

	/**
	 * Reads one metadata key through a new retriever, so the answer comes from what is registered
	 * for the cut file's path.
	 */
	private static String meta(File video, int key) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		retriever.setDataSource(video.getPath());
		return retriever.extractMetadata(key);
	}

	/**
	 * Polls like toast(); if the file never appears, the failure message names it.
	 */
	private static void await(File file) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (!file.exists() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
		assertTrue(file + " not made", file.exists());
	}
}
