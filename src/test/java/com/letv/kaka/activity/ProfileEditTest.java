/*
 * Robolectric tests of editing the signed-in user's profile, against one account server for the
 * whole class. Before each test a real login request is sent to that server, and its reply is
 * applied with LoginUtil so the app holds account lepai_lin. The tests drive UserInfoEditActivity
 * and check both the locally kept values in SettingManager and the server's record. The avatar
 * test also stands in for the camera: it writes the picture itself and returns the capture result.
 */
package com.letv.kaka.activity;

import static com.letv.component.userlogin.AccountServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.EditText;

import com.letv.component.http.bean.LoginUserInfo;
import com.letv.component.http.requeset.HttpLetvLoginRequest;
import com.letv.component.sharedpreference.SettingManager;
import com.letv.component.userlogin.AccountServer;
import com.letv.component.userlogin.utils.LoginUtil;
import com.letv.kaka.LepaiApplication;
import com.letv.kaka.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;

import javax.imageio.ImageIO;

/** J21: a signed-in user edits the nickname and gender, and takes, crops and uploads an avatar. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {
	/**
	 * Static because one server, started in startServer, serves every test of the class.
	 */
	private static AccountServer server;
	private LepaiApplication app;

	@BeforeClass
	public static void startServer() throws Exception {
		// before the application starts, so that its start-up reaches this machine only
		server = new AccountServer().start();
	}

	@Before
	public void signIn() throws Exception {
		app = LepaiApplication.getContext();
		// A one-element array lets the callback lambda store the reply.
		final Object[] reply = new Object[1];
		new HttpLetvLoginRequest(app, (code, msg, object) -> reply[0] = object).execute("lepai_lin", "linlin_2015");
		// Waits until the callback has stored the login reply, which carries the user info.
		await(() -> reply[0] != null);
		// Stores the account's id, nickname and other data in the app, under the "letv" type.
		LoginUtil.operLoginResponse(app, (LoginUserInfo) reply[0], "letv", null);
	}

	@Test
	public void nicknameAndGender() throws Exception {
		UserInfoEditActivity edit = Robolectric.buildActivity(UserInfoEditActivity.class).setup().get();
		EditText nick = (EditText) edit.findViewById(R.id.nick_edit_et);
		// 林林 is the nickname that the server holds for lepai_lin.
		assertEquals("林林", nick.getText().toString());

		// Tapping the nickname row lets the field be edited; tapping the root layout commits the
		// edit.
		edit.findViewById(R.id.nick_rl).performClick();
		nick.setText("小咔");
		edit.findViewById(R.id.userinfo_root_rel).performClick();
		// 小咔 is refused with the nick_name_repeat toast.
		await(() -> app.getString(R.string.nick_name_repeat).equals(ShadowToast.getTextOfLatestToast()));
		// A refused nickname leaves the stored one unchanged.
		assertEquals("林林", SettingManager.getLoginNickName(app));

		edit.findViewById(R.id.nick_rl).performClick();
		nick.setText("林小林");
		edit.findViewById(R.id.userinfo_root_rel).performClick();
		await(() -> "林小林".equals(SettingManager.getLoginNickName(app)));
		// An accepted name reaches both the local settings and the server's record.
		assertEquals("林小林", server.handler.account("lepai_lin").nickname);

		edit.findViewById(R.id.gender_rl).performClick();
		// The first choice in the gender dialog sets gender to 1, locally and on the server.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_1).performClick();
		await(() -> SettingManager.getLoginGender(app) == 1);
		assertEquals(1, server.handler.account("lepai_lin").gender);
	}

	@Test
	public void avatarTakenCroppedAndUploaded() throws Exception {
		// The capture's file path is resolved through this provider when the camera intent is
		// built.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		UserInfoEditActivity edit = Robolectric.buildActivity(UserInfoEditActivity.class).setup().get();
		edit.findViewById(R.id.portrait_rl).performClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		// The first menu entry asks the camera for a picture.
		menu.findViewById(R.id.tv_1).performClick();
		Intent capture = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// the camera saves its picture where it was asked to
		File photo = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// The parent folders are created here, as the camera would need them for its file.
		photo.getParentFile().mkdirs();
		// A 400x300 black PNG stands as the taken picture.
		ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", photo);
		// The result's intent is empty: the app reads the picture from the path it asked for.
		shadowOf(edit).receiveResult(capture, Activity.RESULT_OK, new Intent());

		// After the capture, the app starts the crop screen for a result.
		Intent cropIntent = shadowOf(edit).getNextStartedActivityForResult().intent;
		final CropUserPortraitActivity crop = Robolectric.buildActivity(CropUserPortraitActivity.class, cropIntent)
				.setup().get();
		crop.findViewById(R.id.commonRightImageBtn).performClick();
		// Confirming uploads the crop, and the crop screen finishes after the upload.
		await(crop::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		Intent result = shadowOf(crop).getResultIntent();
		String url = result.getStringExtra("thumbnailUrl");
		// The server's picture field for the account contains the returned thumbnail URL.
		assertTrue(server.handler.account("lepai_lin").picture.contains(url));
		// The URL can be fetched: read() returns -1 only at end of stream.
		assertTrue(new URL(url).openStream().read() >= 0);

		// The crop result is handed back to the edit screen, which then stores the URL as the
		// avatar.
		shadowOf(edit).receiveResult(cropIntent, Activity.RESULT_OK, result);
		assertEquals(url, SettingManager.getLoginAvator(app));
	}

	/**
	 * The media provider's scan, which the platform asks for when a camera intent names a file (apps
	 * targeting below Android 11). There is no media database here: the file keeps its file address.
	 */
	public static class MediaScanner extends ContentProvider {
		/**
		 * extras are ignored, and every method name gets the same answer.
		 */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		/**
		 * Nothing else is asked of this provider here, so query, getType, insert, delete and
		 * update return null or 0.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}
}
