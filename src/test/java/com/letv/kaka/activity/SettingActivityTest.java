/*
 * Tests the settings page and its upgrade offer against the local server that the WithLocalServer
 * base provides. The first test signs in through a real login request and stores the reply as the
 * signed-in user. It then puts a cached file of known size in the temp folder and works through
 * the page: switches, cache size and clearing, the rows that open other screens, and sign-out. The
 * second test shows that the settings page reads an upgrade flag that the main screen's start-up
 * check sets. A new settings page is built after that flag is set, and the last dialog is
 * remembered so that a newly shown one can be told apart from it.
 */
package com.letv.kaka.activity;

import static com.letv.component.userlogin.AccountServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;

import com.letv.component.core.http.datamodel.RequestHeader;
import com.letv.component.http.bean.LoginUserInfo;
import com.letv.component.http.requeset.HttpLetvLoginRequest;
import com.letv.component.sharedpreference.SettingManager;
import com.letv.component.userlogin.utils.LoginUtil;
import com.letv.kaka.LepaiApplication;
import com.letv.kaka.R;
import com.letv.kaka.utils.PreferencesUtil;
import com.letv.kaka.utils.ResInfo2DBUtil;

import local.LocalServer;
import local.WithLocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;

/** J22, J23: the settings page (switches, cache, its screens, sign-out) and the upgrade it offers. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends WithLocalServer {
	@Test
	public void switchesCacheScreensAndSignOut() throws Exception {
		LepaiApplication app = LepaiApplication.getContext();
		// The callback can only write through a captured final reference, so the login reply is
		// kept in a one-slot array and polled with await.
		final Object[] reply = new Object[1];
		new HttpLetvLoginRequest(app, (code, msg, object) -> reply[0] = object).execute("lepai_lin", "linlin_2015");
		await(() -> reply[0] != null);
		// Stores the reply as the signed-in account, so the sign-out at the end has a user to
		// clear.
		LoginUtil.operLoginResponse(app, (LoginUserInfo) reply[0], "letv", null);
		empty(new File(ResInfo2DBUtil.tempFolder)); // what earlier tests of the run left there
		File cached = new File(ResInfo2DBUtil.tempFolder, "clip.mp4");
		try (RandomAccessFile f = new RandomAccessFile(cached, "rw")) {
			// 2 × 1048576 + 30000 = 2127152 bytes, about 2.03 MiB, which the page shows with one
			// decimal as "2.0M".
			f.setLength(2 * 1048576 + 30000);
		}

		SettingActivity page = Robolectric.buildActivity(SettingActivity.class).setup().get();
		final TextView cache = (TextView) page.findViewById(R.id.tv_cache);
		// The cache size is filled in after the page is set up, so the label is polled.
		await(() -> "2.0M".equals(cache.getText().toString()));
		page.findViewById(R.id.iv_play).performClick();
		page.findViewById(R.id.iv_push).performClick();
		page.findViewById(R.id.iv_upload).performClick();
		// After one click each, wifi play and push read back as the strings "false", while wifi
		// upload is read as a boolean and is true.
		assertEquals("false", SettingManager.getWifiPlay(app));
		assertEquals("false", SettingManager.getPush(app));
		assertTrue(SettingManager.getWifiUpload(app));
		// A second click on the push switch turns it back, so it reads "true" again.
		page.findViewById(R.id.iv_push).performClick();
		assertEquals("true", SettingManager.getPush(app));

		page.findViewById(R.id.rl_clear).performClick();
		// Clearing is checked right away with no await: the file is gone and the label shows
		// "0.0M".
		assertFalse(cached.exists());
		assertEquals("0.0M", cache.getText().toString());
		assertEquals(app.getString(R.string.setting_cacheclear), ShadowToast.getTextOfLatestToast());

		int[] rows = { R.id.rl_feedback, R.id.rl_statement, R.id.rl_about };
		Class<?>[] screens = { MyFeedbackActivity.class, LepaiStateActivity.class, AboutLepaiActivity.class };
		// rows and screens are matched by index, and getNextStartedActivity uses up each started
		// intent, so every pass checks only the screen its own row opened.
		for (int i = 0; i < rows.length; i++) {
			page.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		}

		page.findViewById(R.id.rl_setlogin).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.setting_surelogout),
				((TextView) ask.findViewById(R.id.message)).getText().toString());
		// The left button confirms sign-out, which clears the stored user, turns the request
		// header's user name back to an anonymous one and closes the page.
		ask.findViewById(R.id.left_btn).performClick();
		assertNull(LoginUtil.getLoginUserInfo(app));
		assertTrue(RequestHeader.userName.startsWith("anonymity_"));
		assertTrue(page.isFinishing());
	}

	/** The main screen's check marks a new version; the settings then offer it, otherwise say it is the latest. */
	@Test
	public void upgradeCheckedAtStartAndOfferedInSettings() throws Exception {
		LepaiApplication app = LepaiApplication.getContext();
		// Before the main screen has checked for upgrades, tapping the version opens a dialog with
		// the setting_newversion2 message.
		SettingActivity page = Robolectric.buildActivity(SettingActivity.class).setup().get();
		page.findViewById(R.id.tv_versionnum).performClick();
		assertEquals(app.getString(R.string.setting_newversion2),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());

		// Building the main screen starts the upgrade check; the test then waits for the flag it
		// stores in preferences.
		Robolectric.buildActivity(MainActivity.class).setup();
		await(() -> PreferencesUtil.getIsUpgrade(app));
		page = Robolectric.buildActivity(SettingActivity.class).setup().get();
		Button version = (Button) page.findViewById(R.id.tv_versionnum);
		assertEquals(app.getString(R.string.setting_canupdate), version.getText().toString());
		// The last dialog is remembered because getLatestDialog would still return it until the
		// upgrade dialog is shown.
		final Dialog before = ShadowDialog.getLatestDialog();
		version.performClick();
		await(() -> ShadowDialog.getLatestDialog() != before);
		assertEquals("咔咔 1.1",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.upgrade_title)).getText().toString());
	}

	/**
	 * Deletes everything inside folder but not folder itself; for a plain file listFiles returns
	 * null, so the loop is skipped and the recursion stops there.
	 */
	private static void empty(File folder) {
		File[] files = folder.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			empty(files[i]);
			files[i].delete();
		}
	}
}
