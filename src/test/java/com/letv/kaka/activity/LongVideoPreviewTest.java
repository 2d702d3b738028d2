/*
 * Robolectric test that opens the long-video preview from video 103's page, waits for its player
 * to play, then pauses it and closes the screen.
 */
package com.letv.kaka.activity;

import static com.letv.component.userlogin.AccountServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.letv.component.player.LetvMediaPlayerControl;
import com.letv.kaka.R;

import local.LocalServer;
import local.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J9: the video page of a long video opens its preview, which plays the whole video. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class LongVideoPreviewTest extends VideoScreens {

	@Test
	public void previewFromVideoPage() throws Exception {
		VideoDetailActivity page = VideoScreens.started(VideoDetailActivity.class,
				caller -> VideoDetailActivity.launchActivtiy(caller, 103, VideoDetailActivity.LAUNCH_ACTIVITY_FROM_MAIN)).get();
		TextView tip = (TextView) page.findViewById(R.id.video_tip);
		// The tip is clickable only once visible and enabled, which comes after the page's data
		// loads.
		await(() -> tip.getVisibility() == View.VISIBLE && tip.isEnabled());
		tip.performClick();
		Intent launch = shadowOf(page).getNextStartedActivity();
		// The preview is built from the very intent the page started.
		LongVideoPreviewActivity preview = VideoScreens.started(LongVideoPreviewActivity.class, launch).get();

		// The player is the first child of the long_video container.
		LetvMediaPlayerControl player = (LetvMediaPlayerControl) ((ViewGroup) preview.findViewById(R.id.long_video)).getChildAt(0);
		await(player::isPlaying);
		// "01:02" is the full length, 62 s, shown as minutes and seconds.
		assertEquals("01:02", ((TextView) preview.findViewById(R.id.totle_time)).getText().toString());
		assertEquals(View.VISIBLE, preview.findViewById(R.id.progress).getVisibility());

		preview.findViewById(R.id.playBtn).performClick();
		// The play button pauses a playing video.
		assertTrue(player.isPaused());
		preview.findViewById(R.id.close_btn).performClick();
		// The close button finishes the preview.
		assertTrue(preview.isFinishing());
	}
}
