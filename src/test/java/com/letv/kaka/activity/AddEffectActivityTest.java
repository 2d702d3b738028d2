/*
 * Drives the effect screen under Robolectric. Each test writes a fake 6 s clip whose metadata the
 * media shadows report, opens AddEffectActivity the way the camera screen does, and taps list
 * items and buttons. It then waits for the edit screen's intent and checks both the VideoInfo that
 * intent carries and the first line of the composed file. setUp resets the static effect manager
 * and waits for the application's own start-up threads, so the material they copy is on disk
 * before any item is looked up. The server MV download relies on the local server set up by
 * WithLocalServer.
 */
package com.letv.kaka.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.letv.component.effect.EffectManagerImpl;
import com.letv.kaka.LepaiApplication;
import com.letv.kaka.R;
import com.letv.kaka.bean.MusicBean;
import com.letv.kaka.bean.VideoInfo;
import com.letv.kaka.utils.ResInfo2DBUtil;
import com.letv.kaka.view.LayoutAsHScrollView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.util.DataSource;

import local.LocalServer;
import local.WithLocalServer;

/** J11: effects, music and voice chosen for a recorded clip and composed into a new video. */
@RunWith(RobolectricTestRunner.class)
public class AddEffectActivityTest extends WithLocalServer {
	/**
	 * The fake recording, written again in each setUp under the s1 folder so open() can point the
	 * VideoInfo at it.
	 */
	private File clip;

	@Before
	public void setUp() throws Exception {
		// A new process: no effect jobs yet.
		ReflectionHelpers.setStaticField(EffectManagerImpl.class, "mEffectManager", null);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A 6 s square clip as the recording screen leaves it.
		clip = media(new File(ResInfo2DBUtil.lepaiFolder + "s1", "lepaiclip.mp4"), 6000, 480);
		// The start's thread has copied the bundled material to the device.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Picks out the application's inner Thread subclasses by their class name, which
			// starts with "LepaiApplication$". join gives up quietly after 10 s, so a slow copy
			// shows up later as a missing item or file, not here.
			if (thread.getClass().getName().startsWith(LepaiApplication.class.getName() + "$")) {
				thread.join(10000);
			}
		}
	}

	@Test
	public void aBundledMvAndABundledSongAreComposedForTheEditScreen() throws Exception {
		AddEffectActivity activity = open();
		// On the default 320x470 screen the effect list lies above the bar of kinds.
		View list = activity.findViewById(R.id.id_add_effect_scrollview);
		// The list must have been laid out with a non-zero height and must end at or above the top
		// of the bottom bar.
		assertTrue(list.getHeight() > 0);
		assertTrue(list.getBottom() <= activity.findViewById(R.id.id_add_effect_bottom_layout).getTop());
		LinearLayout items = ((LayoutAsHScrollView) list).getmContainer();
		// Rows are found by the label they show, not by position; item() throws if no row carries
		// that text.
		item(items, "爱情").performClick();
		idle();
		// The click only records a pending startActivityForResult, which is read back below and
		// answered by hand.
		activity.findViewById(R.id.rl_4).performClick();
		ShadowActivity.IntentForResult music = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(VoiceChoiseActivity.class.getName(), music.intent.getComponent().getClassName());
		// The music screen answers with a bundled song, which the preview plays.
		MusicBean song = AddEffectActivity.music_list.get(6);
		assertEquals("出发", song.name);
		// 0x01 is the result code passed back to the screen, with the song's path and display name
		// as the music screen's extras.
		shadowOf(activity).receiveResult(music.intent, 0x01, new Intent()
				.putExtra(VoiceChoiseActivity.MUSIC_PATH, song.path)
				.putExtra(VoiceChoiseActivity.MUSIC_BG_NAME, song.name));
		// Two private fields deep, mMp3Player and then its mPlayer, because the preview player is
		// reached only by reflection here.
		MediaPlayer preview = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "mMp3Player"), "mPlayer");
		assertTrue(preview.isPlaying());
		// Turns the clip's own sound off before saving; the VideoInfo reports this as
		// originalMusic 0, while the server MV test skips the tap and sees 1.
		activity.findViewById(R.id.id_music_silence_btn).performClick();
		activity.findViewById(R.id.id_add_effect_save).performClick();

		// Blocks for up to 10 s until VideoInfoEditActivity is started.
		VideoInfo video = edited();
		File composed = new File(video.effectPath);
		// The composed file sits in the same folder as the clip but under a different name.
		assertEquals(clip.getParentFile(), composed.getParentFile());
		assertFalse(composed.equals(clip));
		// The duration is read back through MediaMetadataRetriever, so it is whatever the shadow
		// has registered for the composed path.
		assertEquals(6000, duration(composed));
		Map<String, String> header = header(composed);
		assertEquals("6000", header.get("duration"));
		// The aotu02 MV's three layer files; containsAll lets the header list them in any order
		// and alongside other entries.
		String layer = ResInfo2DBUtil.mvFolder + "aotu02_720p/aotu02_layer";
		assertTrue(header.get("effect"), Arrays.asList(header.get("effect").split(",")).containsAll(Arrays.asList(
				layer + "0_overlay_lens.mp4.lepai", layer + "1_add_lens.mp4.lepai", layer + "2_screen_lens.mp4.lepai")));
		// The header names the song by its file under musicFolder, while the VideoInfo keeps
		// song.path; both are checked.
		assertEquals(ResInfo2DBUtil.musicFolder + "huankuai", header.get("music"));
		// Type id recorded for this bundled MV; the server MV below records 100010.
		assertEquals("100013", video.resTypeId);
		assertEquals(song.path, video.musicPath);
		assertEquals("出发", video.musicBgName);
		assertEquals(0, video.originalMusic);
		// fpath still names the source clip; only effectPath points at the new file.
		assertEquals(clip.getPath(), video.fpath);
	}

	@Test
	public void aServerMvIsDownloadedAndComposedWithItsOwnMusic() throws Exception {
		AddEffectActivity activity = open();
		LinearLayout items = ((LayoutAsHScrollView) activity.findViewById(R.id.id_add_effect_scrollview)).getmContainer();
		// The bundled MVs, then the server's two, which are downloaded on the first tap.
		assertEquals(ResInfo2DBUtil.getEffectInfoMap().get(5).size() + 2, items.getChildCount());
		View mv = item(items, "北爽");
		View download = mv.findViewById(R.id.download_container);
		// A visible download container marks an MV whose files are not on the device yet.
		assertEquals(View.VISIBLE, download.getVisibility());
		// The first tap starts the download. The loop steps the main looper in 50 ms slices until
		// the container hides or 30 s pass; after a timeout the song file check below fails.
		mv.performClick();
		long end = System.currentTimeMillis() + 30000;
		while (download.getVisibility() == View.VISIBLE && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
		String song = ResInfo2DBUtil.musicFolder + "beishuang";
		assertTrue(new File(song).isFile());
		// Now that the MV is downloaded, the second tap selects it.
		mv.performClick();
		idle();
		activity.findViewById(R.id.id_add_effect_save).performClick();

		VideoInfo video = edited();
		Map<String, String> header = header(new File(video.effectPath));
		String layer = ResInfo2DBUtil.mvFolder + "beishuang/beishuang_";
		assertTrue(header.get("effect"), Arrays.asList(header.get("effect").split(",")).containsAll(Arrays.asList(
				layer + "mask.mp4.lepai", layer + "content.mp4.lepai")));
		assertEquals(song, header.get("music"));
		assertEquals("100010", video.resTypeId);
		assertEquals(song, video.musicPath);
		assertEquals("北爽", video.musicBgName);
		// Without the silence tap originalMusic stays 1, and the MV's own song serves both as the
		// header's music and as musicPath.
		assertEquals(1, video.originalMusic);
	}

	@Test
	public void anEffectWhoseFileIsMissingCannotBeComposedAndStaysOnTheScreen() throws Exception {
		AddEffectActivity activity = open();
		LinearLayout items = ((LayoutAsHScrollView) activity.findViewById(R.id.id_add_effect_scrollview)).getmContainer();
		// The effect row is picked first and one of its layer files is then deleted, so the save
		// finds the file missing.
		item(items, "出发").performClick();
		new File(ResInfo2DBUtil.mvFolder + "iamhere/liuzhi_mask.mp4.lepai").delete();
		activity.findViewById(R.id.id_add_effect_save).performClick();
		long end = System.currentTimeMillis() + 30000;
		// Waits for any toast at all; ShadowToast's latest text stays null until one is shown, and
		// 30 s is the limit.
		while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
		assertEquals(activity.getString(R.string.combine_fail), ShadowToast.getTextOfLatestToast());
		// On failure the user stays on this screen: no edit screen is started and the activity is
		// not finishing.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());
	}

	/**
	 * launchFromCamera is called on a plain Activity, and the intent it starts is used to build
	 * the real screen, so the extras are exactly those the launcher method writes.
	 */
	private AddEffectActivity open() {
		VideoInfo video = new VideoInfo();
		video.id = "s1";
		video.fpath = clip.getPath();
		video.localpath = clip.getPath();
		// Duration and size match what media() registered for the clip in setUp.
		video.duration = 6000;
		video.width = 480;
		video.height = 480;
		Activity camera = Robolectric.buildActivity(Activity.class).setup().get();
		AddEffectActivity.launchFromCamera(camera, video);
		Intent intent = shadowOf(camera).getNextStartedActivity();
		return Robolectric.buildActivity(AddEffectActivity.class, intent).setup().get();
	}

	/**
	 * Each row's name is read from its id_effect_type_name_tv child; contentEquals compares the
	 * CharSequence without turning it into a String first.
	 */
	private static View item(LinearLayout items, String name) {
		for (int i = 0; i < items.getChildCount(); i++) {
			TextView tv = (TextView) items.getChildAt(i).findViewById(R.id.id_effect_type_name_tv);
			if (name.contentEquals(tv.getText())) {
				return items.getChildAt(i);
			}
		}
		throw new AssertionError(name + " not listed");
	}

	/** A file on the device the media framework knows: its duration and, for a video, its size. */
	private static File media(File file, long ms, int size) throws Exception {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		// The file gets 2048 bytes, the low byte of i*31 each, so it has a length; the test relies
		// on the metadata registered below, not on these bytes.
		for (int i = 0; i < 2048; i++) {
			out.write(i * 31);
		}
		out.close();
		ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
		// A size of 0 registers only the duration, with no width or height.
		if (size > 0) {
			ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(size));
			ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(size));
		}
		// MediaPlayer has its own shadow registry; the MediaInfo holds the duration in ms and a
		// preparation delay of 0.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo((int) ms, 0));
		return file;
	}

	private static long duration(File video) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		retriever.setDataSource(video.getPath());
		// parseLong throws if no duration was registered for the path, which fails the test.
		return Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
	}

	/** The video the edit screen is opened with, from the effect screen. */
	private static VideoInfo edited() throws Exception {
		Intent edit = awaitStarted(VideoInfoEditActivity.class);
		// "from_filter" tells the edit screen that it was opened from the effect screen.
		assertEquals("from_filter", edit.getStringExtra("from_where"));
		return (VideoInfo) edit.getSerializableExtra("video_info");
	}

	/** The fields of a video's header line, name=value separated by ';'. */
	private static Map<String, String> header(File video) throws Exception {
		Map<String, String> fields = new HashMap<String, String>();
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(video), StandardCharsets.UTF_8));
		try {
			// For example, "duration=6000;music=/m/huankuai" gives {duration=6000,
			// music=/m/huankuai}. Each field splits at its first '=', so values may contain more
			// '='. A field without '=' makes substring(0, -1) throw, and an empty file makes
			// readLine return null.
			for (String field : in.readLine().split(";")) {
				int eq = field.indexOf('=');
				fields.put(field.substring(0, eq), field.substring(eq + 1));
			}
		} finally {
			in.close();
		}
		return fields;
	}

	/** the next screen started (the recording and local-video tests wait for theirs with it too) */
	static Intent awaitStarted(Class<?> screen) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			// Reads from the application's shadow, so screens started by any activity are seen;
			// each call takes one intent, and intents for other screens are dropped while waiting.
			Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (intent != null && intent.getComponent().getClassName().equals(screen.getName())) {
				return intent;
			}
			Thread.sleep(20);
		}
		throw new AssertionError(screen.getSimpleName() + " not started");
	}

	private static void idle() {
		// Runs only the tasks that are due now; unlike idleFor, it does not move the looper clock.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
