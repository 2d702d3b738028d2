/*
 * Checks the picker of a signed-in user's own videos, with the local server started and its store
 * reset before each test. Each test signs a user in, has a bare activity launch the picker for a
 * result, and builds the picker from the intent that launch queued. A pick of the second row
 * returns code 1001 with the video's id and picture. A user with no videos gets the empty view
 * instead of the list. A proxy port that refuses connections brings up the no-network view.
 */
package com.letv.kaka.activity;

import static com.letv.component.userlogin.AccountServer.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.letv.component.sharedpreference.SettingManager;
import com.letv.kaka.LepaiApplication;
import com.letv.kaka.R;

import local.LocalServer;
import local.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;

/** J17: a signed-in user picks one of the videos they published; it goes back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class VoiceVideoListTest {
	private LocalServer server;
	private LepaiApplication app;

	@Before
	public void setUp() throws Exception {
		server = LocalServer.start();
		Store.reset();
		app = LepaiApplication.getContext();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void myVideoIsPickedAndReturned() throws Exception {
		Activity caller = signedInCaller("u1001");
		// The intent is only recorded, not started, so the picker is built from it by hand.
		Intent launch = shadowOf(caller).getNextStartedActivityForResult().intent;
		VoiceVideoListActivity list = Robolectric.buildActivity(VoiceVideoListActivity.class, launch).setup().get();
		ListView videos = (ListView) list.findViewById(R.id.voice_video_list);
		await(() -> videos.getCount() == 2);
		// Lays out the rows so getChildAt returns real views.
		shadowOf(videos).populateItems();
		// newest first: 101 was published 30 minutes ago, 105 two days ago
		TextView title = (TextView) videos.getChildAt(1).findViewById(R.id.video_title);
		assertEquals(Store.get().video(105).description, title.getText().toString());

		shadowOf(videos).performItemClick(1);
		// 1001 is the result code the picker sets for a pick.
		assertEquals(1001, shadowOf(list).getResultCode());
		Intent picked = shadowOf(list).getResultIntent();
		assertEquals("105", picked.getStringExtra("video_id"));
		// The id comes back under two extra keys, and both must carry it.
		assertEquals("105", picked.getStringExtra("voice_video_id"));
		assertEquals(Store.get().video(105).pic(), picked.getStringExtra("video_pic_url"));
	}

	@Test
	public void userWithoutVideosSeesTheEmptyList() throws Exception {
		Activity caller = signedInCaller("u9999");
		Intent launch = shadowOf(caller).getNextStartedActivityForResult().intent;
		VoiceVideoListActivity list = Robolectric.buildActivity(VoiceVideoListActivity.class, launch).setup().get();
		await(() -> list.findViewById(R.id.no_item_container).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, list.findViewById(R.id.voice_video_list).getVisibility());
	}

	@Test
	public void listTheServerDoesNotAnswerOffersARetry() throws Exception {
		Activity caller = signedInCaller("u1001");
		Intent launch = shadowOf(caller).getNextStartedActivityForResult().intent;
		// Binding port 0 takes a free loopback port, and closing it leaves a port nothing listens
		// on, so requests through it are refused.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		closed.close();
		String port = System.getProperty("http.proxyPort");
		// Only the proxy port is swapped; whatever proxy host is already set stays.
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		try {
			VoiceVideoListActivity list = Robolectric.buildActivity(VoiceVideoListActivity.class, launch).setup().get();
			await(() -> list.findViewById(R.id.no_network_container).getVisibility() == View.VISIBLE);
		} finally {
			// Put back in finally, so later tests reach the server even when the await fails.
			System.setProperty("http.proxyPort", port);
		}
	}

	/**
	 * Writes only the user id and name to the settings; no server call is made.
	 */
	private Activity signedInCaller(String uid) {
		SettingManager.setLoginUserID(app, uid);
		SettingManager.setLoginUserName(app, uid);
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		VoiceVideoListActivity.LaunchActivity(caller);
		return caller;
	}
}
