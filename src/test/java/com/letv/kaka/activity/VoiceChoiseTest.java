/*
 * Drives the music-choice screen against the local server, opened with effect flag 0x01 once the
 * application's background-music data has arrived. A first instance is confirmed with nothing
 * chosen. A second one checks that the third row, "海边", offers a download. A tap while offline
 * only shows the network-error toast. Online, the download is run to completion and its bytes are
 * compared with the served stub file. Choosing that row returns its path and name, and a reopened
 * screen given that title has it preselected.
 */
package com.letv.kaka.activity;

import static com.letv.kaka.activity.PublishSupport.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.letv.android.client.appdownload.core.service.DownloadService;
import com.letv.kaka.LepaiApplication;
import com.letv.kaka.R;
import com.letv.kaka.adapter.MusicAdapter;
import com.letv.kaka.utils.ResInfo2DBUtil;

import java.io.File;
import java.nio.file.Files;

import local.WithLocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** J16: the music list from the server's list, a music downloaded, heard and handed back to the effects. */
@RunWith(RobolectricTestRunner.class)
public class VoiceChoiseTest extends WithLocalServer {
	@Test
	public void musicDownloadedAndChosen() throws Exception {
		LepaiApplication app = LepaiApplication.getContext();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers 100000 blocks for the music folder, so the screen sees free space there.
		ShadowStatFs.registerStats(new File(ResInfo2DBUtil.musicFolder), 100000, 100000, 100000);
		await(() -> LepaiApplication.bgMusic != null);
		Intent choose = new Intent(app, VoiceChoiseActivity.class).putExtra(VoiceChoiseActivity.EFFECT_VOICE_FLAG, 0x01);
		// no music confirmed first
		VoiceChoiseActivity none = Robolectric.buildActivity(VoiceChoiseActivity.class, choose).setup().get();
		// Four children means the list has been laid out with its rows, not just given an adapter.
		await(() -> ((ListView) none.findViewById(R.id.main_listview)).getChildCount() == 4);
		// Confirming with nothing picked must not stop the second instance from working.
		none.findViewById(R.id.commonRightImageBtn).performClick();

		VoiceChoiseActivity music = Robolectric.buildActivity(VoiceChoiseActivity.class, choose).setup().get();
		ListView list = (ListView) music.findViewById(R.id.main_listview);
		await(() -> list.getChildCount() == 4);
		// Index 2 is the third row; the later selection and preselection checks use the same
		// index.
		View seaside = list.getChildAt(2);
		assertEquals("海边", ((TextView) seaside.findViewById(R.id.music_name)).getText().toString());
		assertEquals(View.VISIBLE, seaside.findViewById(R.id.download_icon).getVisibility());

		// offline, the tap only says so
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
		// Kept so the network can be put back after the offline tap.
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		seaside.findViewById(R.id.container).performClick();
		assertEquals(app.getString(R.string.toast_net_error), ShadowToast.getTextOfLatestToast());
		shadowOf(cm).setActiveNetworkInfo(online);

		seaside.findViewById(R.id.container).performClick();
		await(() -> {
			Intent started;
			// Started services are only queued and never run on their own. Each poll drains every
			// queued intent and runs the DownloadService ones through a built service, ignoring
			// the rest, so intents queued after the first poll are caught too.
			while ((started = shadowOf(app).getNextStartedService()) != null) {
				if (DownloadService.class.getName().equals(started.getComponent().getClassName())) {
					Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
				}
			}
			return list.getChildAt(2).findViewById(R.id.download_finish).getVisibility() == View.VISIBLE;
		});
		// The name is joined straight onto musicFolder, so that folder path must already end in a
		// separator.
		File file = new File(ResInfo2DBUtil.musicFolder + "seaside.mp3");
		// The stub path is relative to the working directory the tests run in.
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/comps/files/seaside.mp3").toPath()), Files.readAllBytes(file.toPath()));

		// Selects the downloaded row, then the right button confirms it.
		shadowOf(list).performItemClick(2);
		music.findViewById(R.id.commonRightImageBtn).performClick();
		// The result code repeats the effect flag 0x01 the screen was opened with.
		assertEquals(0x01, shadowOf(music).getResultCode());
		Intent chosen = shadowOf(music).getResultIntent();
		assertEquals(file.getPath(), chosen.getStringExtra(VoiceChoiseActivity.MUSIC_PATH));
		assertEquals("海边", chosen.getStringExtra(VoiceChoiseActivity.MUSIC_BG_NAME));

		// opened again with that music, it is the one selected
		VoiceChoiseActivity again = Robolectric.buildActivity(VoiceChoiseActivity.class,
				new Intent(choose).putExtra(VoiceChoiseActivity.EFFECT_MUSIC_TITLE, "海边")).setup().get();
		ListView againList = (ListView) again.findViewById(R.id.main_listview);
		await(() -> againList.getChildCount() == 4);
		// The title extra alone picks position 2 once the list is loaded again.
		assertEquals(2, ((MusicAdapter) againList.getAdapter()).getSelectedPosition());
	}
}
