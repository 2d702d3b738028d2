package com.letv.kaka.activity;

import static com.letv.component.userlogin.AccountServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioTrack;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.letv.component.sharedpreference.SettingManager;
import com.letv.kaka.LepaiApplication;
import com.letv.kaka.R;
import com.letv.kaka.bean.VoiceVideoInfo;
import com.letv.kaka.db.business.VoiceVideoInfoBusiness;

import local.Store;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.Scanner;

/**
 * J17: from the Me page's voice entry, two of my videos are added through the picker, one is sent
 * by sound and stopped, the other deleted; a video page's share menu hands its video to the screen,
 * unless the video is not ready (status other than 2).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class VoiceSendVideoTest extends VideoScreens {
	private LepaiApplication app;
	private volatile AudioTrack track;
	private volatile byte[] played;

	@Before
	public void signIn() {
		app = LepaiApplication.getContext();
		SettingManager.setLoginUserID(app, "u1001");
		SettingManager.setLoginUserName(app, "u1001");
		SettingManager.setLoginNickName(app, "小鹿");
		SettingManager.setLoginState(app, "letv");
		ShadowAudioTrack.addAudioDataListener((audioTrack, data, format) -> {
			track = audioTrack;
			played = data;
		});
	}

	@Test
	public void addsSendsStopsAndDeletesMyVideos() throws Exception {
		MainActivity main = started(MainActivity.class, new Intent(app, MainActivity.class)).get();
		main.findViewById(R.id.bootom_bar_own_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.ll_voice).performClick();
		VoiceSendVideoActivity screen = started(VoiceSendVideoActivity.class, shadowOf(main).getNextStartedActivity()).get();
		ListView list = (ListView) screen.findViewById(R.id.voice_video_list);
		assertEquals(0, list.getCount());

		// my videos, newest first in the picker: 101, then 105
		add(screen, 0);
		add(screen, 1);
		assertEquals(2, list.getCount());

		// 101 is sent: the sound played carries the code the server gave it
		shadowOf(list).populateItems();
		shadowOf(list).performItemClick(0);
		await(() -> track != null && track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING);
		assertEquals(codeOf("101"), heard(played));
		assertEquals(app.getString(R.string.voice_voice_sended), ShadowToast.getTextOfLatestToast());

		TextView send = (TextView) screen.findViewById(R.id.btn_send);
		assertEquals(app.getString(R.string.voice_video_sending), send.getText().toString());
		send.performClick();
		assertEquals(AudioTrack.PLAYSTATE_STOPPED, track.getPlayState());
		assertEquals(app.getString(R.string.voice_video_send), send.getText().toString());

		// 105 is deleted once confirmed
		list.getChildAt(1).findViewById(R.id.delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.left_btn).performClick();
		assertEquals(1, list.getCount());
		assertEquals("101", VoiceVideoInfoBusiness.query().get(0).id);
	}

	@Test
	public void shareMenuHandsItsVideoOverUnlessNotReady() throws Exception {
		VideoDetailActivity page = shareByVoice(102);
		VoiceSendVideoActivity screen = started(VoiceSendVideoActivity.class, shadowOf(page).getNextStartedActivity()).get();
		assertEquals(1, ((ListView) screen.findViewById(R.id.voice_video_list)).getCount());
		VoiceVideoInfo handed = VoiceVideoInfoBusiness.query().get(0);
		assertEquals("102", handed.id);
		assertEquals("阿杰", handed.userName);

		Store.get().video(104).status = 1;
		VideoDetailActivity notReady = shareByVoice(104);
		assertEquals(app.getString(R.string.video_no_share), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(notReady).getNextStartedActivity());
	}

	/** picks a row of my videos in the picker the screen's add button opens; its result goes back */
	private void add(VoiceSendVideoActivity screen, int row) throws Exception {
		screen.findViewById(R.id.commonRightTextBtn).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(1000, pick.requestCode);
		VoiceVideoListActivity picker = started(VoiceVideoListActivity.class, pick.intent).get();
		ListView mine = (ListView) picker.findViewById(R.id.voice_video_list);
		await(() -> mine.getCount() == 2);
		shadowOf(mine).performItemClick(row);
		shadowOf(screen).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** the video page of a video, its share menu, 声传 */
	private VideoDetailActivity shareByVoice(int vid) throws Exception {
		VideoDetailActivity page = started(VideoDetailActivity.class, caller -> VideoDetailActivity.launchActivtiy(caller,
				vid, VideoDetailActivity.LAUNCH_ACTIVITY_FROM_MAIN)).get();
		await(() -> page.findViewById(R.id.video_title) != null && Store.get().video(vid).description
				.equals(((TextView) page.findViewById(R.id.video_title)).getText().toString()));
		page.findViewById(R.id.share_container).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.share_to_shengchuan_ll).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return page;
	}

	/** the code the sound server gives the app's programme of that video (the same each time) */
	private static long codeOf(String vid) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://api.example/v2/apply_codes").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(new JSONObject().put("app_key", "kaka-phone").put("video_id", vid).toString().getBytes("UTF-8"));
		}
		String reply = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
		return new JSONObject(reply).getJSONObject("data").getLong("apply_code");
	}

	/**
	 * The code a listener hears in the played wave: twelve tones of 3675 samples at 44100 Hz, a sync
	 * tone, then ten digits, digit d at 17000 + 200 * d Hz (the strongest of the ten at each tone).
	 */
	private static long heard(byte[] wave) {
		ShortBuffer samples = ByteBuffer.wrap(wave).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
		long code = 0;
		for (int tone = 1; tone <= 10; tone++) {
			int digit = 0;
			double strongest = -1;
			for (int d = 0; d < 10; d++) {
				double w = 2 * Math.PI * (17000 + 200 * d) / 44100, re = 0, im = 0;
				for (int i = 0; i < 3675; i++) {
					re += samples.get(tone * 3675 + i) * Math.cos(w * i);
					im += samples.get(tone * 3675 + i) * Math.sin(w * i);
				}
				if (re * re + im * im > strongest) {
					strongest = re * re + im * im;
					digit = d;
				}
			}
			code = code * 10 + digit;
		}
		return code;
	}
}
