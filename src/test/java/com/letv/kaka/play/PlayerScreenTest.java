/*
 * Checks the player screen for two sources of a video: a clip written to the temp videos folder
 * and inserted into the local video database, and a video added to the local server's store for a
 * signed-in user. Each test launches PlayActivity, waits for the player to run and checks its
 * duration. It then confirms delete in the dialog and checks that the screen finishes and the
 * record is gone.
 */
package com.letv.kaka.play;

import static com.letv.component.userlogin.AccountServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.letv.component.http.bean.LoginUserInfo;
import com.letv.component.player.LetvMediaPlayerControl;
import com.letv.kaka.R;
import com.letv.kaka.activity.AddEffectActivity;
import com.letv.kaka.activity.VideoInfoEditActivity;
import com.letv.kaka.activity.VideoScreens;
import com.letv.kaka.bean.VideoInfo;
import com.letv.kaka.db.business.VideoInfoBuiness;
import com.letv.kaka.utils.ResInfo2DBUtil;

import local.LocalServer;
import local.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** J8: the player screen plays a video of this device's database or one of the server, and deletes it. */
@RunWith(RobolectricTestRunner.class)
public class PlayerScreenTest extends VideoScreens {

	@Test
	public void localVideo() throws Exception {
		File clip = new File(ResInfo2DBUtil.tempVideosFolder, "clip1.mp4");
		// The folder may not exist yet on a fresh test file system, and without it the stream
		// below cannot be opened.
		clip.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(clip);
		// as the recorder writes a clip: its header, then the stream
		out.write("format=2;video=2;audio=3;size=640x480;rotation=90;duration=6000\n".getBytes("UTF-8"));
		// The header's duration=6000 is the 6000 ms that the duration assertion below expects; the
		// 4096 zero bytes follow the header as the stream.
		out.write(new byte[4096]);
		out.close();
		VideoInfo info = new VideoInfo();
		info.id = "clip1";
		info.fpath = clip.getPath();
		info.createtime = System.currentTimeMillis();
		// The record is keyed by the id clip1, which both the launch and the final query use.
		VideoInfoBuiness.insert(info);

		PlayActivity play = VideoScreens.started(PlayActivity.class, caller -> PlayActivity.launchLoacl(caller, "clip1")).get();
		// not published yet: it can be edited and published, not shared
		assertEquals(View.VISIBLE, play.findViewById(R.id.full_release).getVisibility());
		assertEquals(View.GONE, play.findViewById(R.id.full_share).getVisibility());
		// The player control is taken as the first child of the video layout.
		LetvMediaPlayerControl player = (LetvMediaPlayerControl) ((ViewGroup) play.findViewById(R.id.video_layout)).getChildAt(0);
		await(player::isPlaying);
		assertEquals(6000, player.getDuration());
		// Advancing the main looper 7 seconds runs past the 6-second clip, so the play icon is
		// expected to be visible again once playback ends.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
		assertEquals(View.VISIBLE, play.findViewById(R.id.play_icon).getVisibility());

		play.findViewById(R.id.full_edit).performClick();
		// Each getNextStartedActivity call takes the next queued intent, so the edit intent is
		// read before publish is clicked.
		Intent edit = shadowOf(play).getNextStartedActivity();
		assertEquals(AddEffectActivity.class.getName(), edit.getComponent().getClassName());
		play.findViewById(R.id.full_release).performClick();
		Intent publish = shadowOf(play).getNextStartedActivity();
		assertEquals(VideoInfoEditActivity.class.getName(), publish.getComponent().getClassName());

		play.findViewById(R.id.full_delete).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work that the confirmed delete posted to the main looper, before the screen and
		// the database are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(play.isFinishing());
		assertNull(VideoInfoBuiness.queryByID("clip1"));
	}

	@Test
	public void onlineVideo() throws Exception {
		LoginUserInfo me = VideoScreens.signIn("lepai_lin", "linlin_2015");
		Store.Video mine = new Store.Video();
		mine.id = 201;
		// The video's owner is the signed-in user's uid.
		mine.uid = me.uid;
		// Duration is given in seconds here, so 5 becomes the 5000 ms asserted for the player
		// below.
		mine.duration = 5;
		mine.createTime = System.currentTimeMillis();
		Store.get().videos.add(mine);

		PlayActivity play = VideoScreens.started(PlayActivity.class,
				caller -> PlayActivity.launchOnLine(caller, 201, 201, "", mine.createTime)).get();
		LetvMediaPlayerControl player = (LetvMediaPlayerControl) ((ViewGroup) play.findViewById(R.id.video_layout)).getChildAt(0);
		await(player::isPlaying);
		assertEquals(5000, player.getDuration());
		assertEquals(View.GONE, play.findViewById(R.id.loading).getVisibility());

		play.findViewById(R.id.full_delete).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(play.isFinishing());
		// The server-side removal is awaited rather than asserted at once, because it may finish
		// after the looper is idle.
		await(() -> Store.get().video(201) == null);
	}
}
