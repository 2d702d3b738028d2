/*
 * Tests the splash screen and the main screen's navigation, against the local server from the
 * WithLocalServer base. On the first start the splash shows the bundled picture while it downloads
 * the server's start-up pictures and stores their file names in preferences, and then it starts
 * the main screen. A second splash shows those kept pictures and waits for its timing or a skip
 * tap. The second test uses the main screen's fragments, which it finds through the shown helper,
 * to follow tab and page switches, back presses, new intents and the recorder launch.
 */
package com.letv.kaka.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.letv.kaka.R;
import com.letv.kaka.fragment.HotFragment;
import com.letv.kaka.fragment.RecommendFragment;
import com.letv.kaka.fragment.SelfFragment;
import com.letv.kaka.fragment.SquareFragment;
import com.letv.kaka.utils.PreferencesUtil;
import com.letv.kaka.utils.ResInfo2DBUtil;

import local.LocalServer;
import local.WithLocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;

/** J1: the splash with the server's start-up pictures, then the main screen's tabs and pages. */
@RunWith(RobolectricTestRunner.class)
public class StartScreensTest extends WithLocalServer {
	@Test
	public void splashKeepsTheServersPicturesAndShowsThemOnTheNextStart() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		GuideActivity first = Robolectric.buildActivity(GuideActivity.class).setup().get();
		// With no pictures kept yet, the first start shows the bundled constant drawable.
		assertEquals(R.drawable.constant, shadowOf(((ImageView) first.findViewById(R.id.fullscreen_iv)).getDrawable())
				.getCreatedFromResId());
		// A manual loop with a ten-second limit: each pass runs the main looper's pending tasks so
		// the download results can be saved, then sleeps briefly until both names are stored.
		long end = System.currentTimeMillis() + 10000;
		while (PreferencesUtil.getStartupConstant(context).isEmpty() || PreferencesUtil.getStartupVariable(context).isEmpty()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// Both stored names must be files in the temp pictures folder, not just entries in
		// preferences.
		assertTrue(new File(ResInfo2DBUtil.tempPicturesFolder, PreferencesUtil.getStartupConstant(context)).isFile());
		assertTrue(new File(ResInfo2DBUtil.tempPicturesFolder, PreferencesUtil.getStartupVariable(context)).isFile());
		// Moves the looper clock on by 500 ms so the delayed start of the main screen runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(MainActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

		// The next start shows the kept constant picture for its 2 seconds, then the variable one with "skip".
		GuideActivity second = Robolectric.buildActivity(GuideActivity.class).setup().get();
		ImageView picture = (ImageView) second.findViewById(R.id.fullscreen_iv);
		// This start shows a picture that was not created from the bundled resource, meaning the
		// kept download is used.
		assertFalse(shadowOf(picture.getDrawable()).getCreatedFromResId() == R.drawable.constant);
		// After the constant picture's 2000 ms the skip button is visible, but the main screen has
		// not been started yet.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals(View.VISIBLE, second.findViewById(R.id.skip_tv).getVisibility());
		assertNull(shadowOf(second).getNextStartedActivity());
		second.findViewById(R.id.skip_tv).performClick();
		// The skip tap posts its work, so the looper is run before the started intent is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MainActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void mainScreenSwitchesTabsAndPagesAndAnswersItsLaunches() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(shown(main) instanceof RecommendFragment);
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.home_title_layout);
		// The title bar holds three tabs, and the second one opens the hot page.
		assertEquals(3, tabs.getChildCount());

		tabs.getChildAt(1).performClick();
		assertTrue(shown(main) instanceof HotFragment);
		main.findViewById(R.id.bootom_bar_own_layout).performClick();
		assertTrue(shown(main) instanceof SelfFragment);
		// The own page hides the title tabs.
		assertEquals(View.GONE, tabs.getVisibility());
		// Back returns to the page shown before (hot) instead of leaving the screen.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(shown(main) instanceof HotFragment);

		// A push notification's target picks the page; after publishing the Recommend page is told so.
		main.onNewIntent(new Intent(main, MainActivity.class).putExtra("target", 3));
		assertTrue(shown(main) instanceof SquareFragment);
		MainActivity.launchFromPublish(main);
		// The main screen already exists, so the publish intent is passed to onNewIntent instead
		// of being built into a new activity.
		main.onNewIntent(shadowOf(main).getNextStartedActivity());
		assertTrue(shown(main) instanceof RecommendFragment);
		assertTrue(main.isPublic());

		// Recording needs the storage card.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		main.findViewById(R.id.bootom_bar_camera_btn).performClick();
		assertEquals(CameraRecorderActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent()
				.getClassName());
	}

	/**
	 * Returns the first non-null fragment that is visible, or null when none is, skipping the null
	 * entries that getFragments may hold.
	 */
	private static Fragment shown(MainActivity main) {
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f != null && f.isVisible()) {
				return f;
			}
		}
		return null;
	}
}
