/*
 * Signs a user in against a local account server, then opens the share menu for another user's
 * video and checks what each share target records. signIn logs in through HttpLetvLoginRequest,
 * stores the login with LoginUtil, installs the three client packages in the shadow package
 * manager and clears the static request records, so every test starts with empty lists. Most
 * checks go through tap, which opens a fresh menu with openMenu and clicks one entry. weChatAnswer
 * replays WeChat's reply into WXEntryActivity and reads the toast it shows. tearDown clears the
 * system property that some tests set to change the share answers.
 */
package com.letv.kaka.share;

import static com.letv.component.userlogin.AccountServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.letv.component.http.bean.LoginUserInfo;
import com.letv.component.http.requeset.HttpLetvLoginRequest;
import com.letv.component.share.ShareManager;
import com.letv.component.sharedpreference.SettingManager;
import com.letv.component.userlogin.AccountServer;
import com.letv.component.userlogin.activity.SinaLoginActivity;
import com.letv.component.userlogin.utils.LoginUtil;
import com.letv.kaka.LepaiApplication;
import com.letv.kaka.R;
import com.letv.kaka.bean.VideoInfo;
import com.letv.kaka.ui.dialog.ShareConfirmDialog;
import com.letv.kaka.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXVideoObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import local.ShareHandler;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * J25: a signed-in user shares another user's video (the server's video 102) from the share menu
 * as the video page opens it, to each entry; the Sina text dialog with its location; the second
 * and first share.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	/**
	 * The recorded requests are compared against these three values, so they must match what
	 * openMenu passes to operShare.
	 */
	private static final String URL = "http://share.example/play/102";
	private static final String TITLE = "夜市的烤串";
	private static final String PIC = "http://pic.example/cover/102.png";
	/**
	 * One account server serves the whole class: it is started once before the first test and
	 * stopped after the last.
	 */
	private static AccountServer server;
	private LepaiApplication app;
	private LoginUserInfo user;
	private Activity page;
	/**
	 * This is a one-element array so the voice-entry callback in openMenu can set it. Once set, it
	 * stays true for the rest of that test.
	 */
	private final boolean[] voice = { false };

	@BeforeClass
	public static void startServer() throws Exception {
		server = new AccountServer().start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void signIn() throws Exception {
		app = LepaiApplication.getContext();
		final Object[] reply = new Object[1];
		// The login answer arrives through the callback, not as a return value. reply[0] stays
		// null until it comes, and await polls for it.
		new HttpLetvLoginRequest(app, (code, msg, object) -> reply[0] = object).execute("lepai_lin", "linlin_2015");
		await(() -> reply[0] != null);
		// Storing the login response makes getLoginUserInfo return this user. Its uid marks the
		// menu's viewer as signed in, and the "letv" login state is asserted again in the Sina
		// test.
		LoginUtil.operLoginResponse(app, (LoginUserInfo) reply[0], "letv", null);
		user = LoginUtil.getLoginUserInfo(app);
		// Installing the WeChat, Weibo and QQ packages lets the menu treat those clients as
		// present. cancelledAndFailedShares removes com.tencent.mm again to reach the
		// not-installed path.
		for (String p : new String[] { "com.tencent.mm", "com.sina.weibo", "com.tencent.mobileqq" }) {
			PackageInfo info = new PackageInfo();
			info.packageName = p;
			info.applicationInfo = new ApplicationInfo();
			info.applicationInfo.packageName = p;
			shadowOf(app.getPackageManager()).installPackage(info);
		}
		page = Robolectric.buildActivity(Activity.class).setup().get();
		// These request lists are static and outlive each test. Clearing them keeps counts such as
		// size() == 1 exact.
		WXAPIFactory.sentReqs.clear();
		WeiboShareSDK.sentRequests.clear();
		Tencent.sharedToQQ.clear();
		Tencent.sharedToQzone.clear();
		StatusesAPI.updates.clear();
	}

	@After
	public void tearDown() {
		// Without this, a "cancel" or "error" answer set in one test would change the shares of
		// the next.
		System.clearProperty("sdk.stub.answer");
	}

	/** The menu as the video page opens it (VideoDetailActivity.shareVideo) for video 102 of 阿杰. */
	private Dialog openMenu() {
		// The label string holds comma-separated id_name pairs. Only the names reach the text:
		// "1_美食,2_街拍" ends as "#美食# #街拍# ", as the description asserted in eachEntryOfTheMenu
		// shows.
		String[] desc = LetvShareUtil.getDesc(page, user.uid, "u1002", "阿杰", "1_美食,2_街拍", TITLE, URL);
		String[] title = LetvShareUtil.getTitle(page, user.uid, "u1002", "阿杰", "1_美食,2_街拍", TITLE, URL);
		// The "voice" and "copy" entries are added to the menu. The Runnable is what the voice
		// entry runs, and it sets voice[0].
		LetvShareUtil.operShare(page, URL, desc, title, PIC, new String[] { "voice", "copy" }, new ImageView(page),
				() -> voice[0] = true, LetvShareUtil.SHARE_VIDEO_DETAIL);
		Dialog menu = ShadowDialog.getLatestDialog();
		assertTrue(menu.isShowing());
		return menu;
	}

	private void tap(int entry) {
		Dialog menu = openMenu();
		// Every entry must close the menu and leave LoginUtil.showShareDialog false. Otherwise the
		// next openMenu would not start from a closed menu.
		menu.findViewById(entry).performClick();
		assertFalse(menu.isShowing());
		assertFalse(LoginUtil.showShareDialog);
	}

	/** WeChat answers through the app's WXEntryActivity, which shows the outcome. */
	private String weChatAnswer() {
		// WeChat's answer comes back as the next started activity intent. Building WXEntryActivity
		// from it runs the handling, which finishes the activity and shows the outcome as a toast.
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity())
				.setup().get();
		assertTrue(entry.isFinishing());
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void eachEntryOfTheMenu() throws Exception {
		tap(R.id.share_to_wx_firend_ll);
		await(() -> WXAPIFactory.sentReqs.size() == 1);
		// The friend share is recorded first. It must use the session scene and carry both the
		// owner-based title and the full description built by getDesc.
		SendMessageToWX.Req friend = (SendMessageToWX.Req) WXAPIFactory.sentReqs.get(0);
		assertEquals(SendMessageToWX.Req.WXSceneSession, friend.scene);
		assertEquals(URL, ((WXVideoObject) friend.message.mediaObject).videoUrl);
		assertEquals("阿杰的咔咔视频", friend.message.title);
		assertEquals("阿杰 在咔咔拍了一段视频：夜市的烤串 #美食# #街拍# ", friend.message.description);
		assertEquals("分享成功", weChatAnswer());

		tap(R.id.share_to_wx_moment_ll);
		// The moment share is the second WeChat request, so the list must now hold two.
		await(() -> WXAPIFactory.sentReqs.size() == 2);
		SendMessageToWX.Req moment = (SendMessageToWX.Req) WXAPIFactory.sentReqs.get(1);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, moment.scene);
		assertEquals(URL, ((WXVideoObject) moment.message.mediaObject).videoUrl);
		assertTrue(moment.message.title.contains(TITLE));
		assertEquals("分享成功", weChatAnswer());

		tap(R.id.share_to_qq_ll);
		await(() -> Tencent.sharedToQQ.size() == 1);
		// QQ receives a Bundle whose keys are targetUrl, imageUrl and summary.
		Bundle qq = Tencent.sharedToQQ.get(0);
		assertEquals(URL, qq.getString("targetUrl"));
		assertEquals(PIC, qq.getString("imageUrl"));
		assertTrue(qq.getString("summary").contains(TITLE));

		tap(R.id.share_to_qq_zone_ll);
		await(() -> Tencent.sharedToQzone.size() == 1);
		assertEquals(URL, Tencent.sharedToQzone.get(0).getString("targetUrl"));
		// Qzone takes its image as a list, here holding only PIC.
		assertEquals(Arrays.asList(PIC), Tencent.sharedToQzone.get(0).getStringArrayList("imageUrl"));

		tap(R.id.share_to_sina_ll);
		await(() -> WeiboShareSDK.sentRequests.size() == 1);
		SendMultiMessageToWeiboRequest sina = (SendMultiMessageToWeiboRequest) WeiboShareSDK.sentRequests.get(0);
		assertTrue(sina.multiMessage.textObject.text.contains(TITLE));
		assertEquals(URL, sina.multiMessage.mediaObject.actionUrl);

		tap(R.id.share_to_copy_link_ll);
		// Copy link puts the plain URL on the clipboard and confirms it with the copy_to_clip
		// toast.
		assertEquals(URL, ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		assertEquals(app.getString(R.string.copy_to_clip), ShadowToast.getTextOfLatestToast());

		tap(R.id.share_to_shengchuan_ll);
		assertTrue(voice[0]);

		tap(R.id.select_cancel_ll);
		// Cancel sends nothing, so the WeChat count is still the two from the friend and moment
		// shares.
		assertEquals(2, WXAPIFactory.sentReqs.size());

		// more: the system's chooser with the link
		openMenu();
		// The "more" target is called directly while the menu is open. Idling the main looper runs
		// any posted work before showShareDialog is checked.
		ShareManager.getInstance().shareToMorePlatform(URL);
		Intent more = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, more.getAction());
		assertTrue(more.getStringExtra(Intent.EXTRA_TEXT).endsWith(URL));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(LoginUtil.showShareDialog);
	}

	@Test
	public void signedOutViewerSharesAnotherUsersVideo() {
		// A null viewer uid means the viewer is signed out. desc[3] is still the same text the
		// WeChat friend share sent.
		String[] desc = LetvShareUtil.getDesc(page, null, "u1002", "阿杰", "1_美食,2_街拍", TITLE, URL);
		assertEquals("阿杰 在咔咔拍了一段视频：夜市的烤串 #美食# #街拍# ", desc[3]);
	}

	@Test
	public void cancelledAndFailedShares() throws Exception {
		// This property changes what the share SDKs answer. "cancel" makes WeChat report a
		// cancelled share.
		System.setProperty("sdk.stub.answer", "cancel");
		tap(R.id.share_to_wx_firend_ll);
		await(() -> WXAPIFactory.sentReqs.size() == 1);
		assertEquals("取消分享", weChatAnswer());

		System.setProperty("sdk.stub.answer", "error");
		tap(R.id.share_to_qq_ll);
		// With "error", QQ's failure text itself is shown as the toast, so the test waits for that
		// text.
		await(() -> "error".equals(ShadowToast.getTextOfLatestToast()));

		// Once WeChat is uninstalled, the moment entry only shows not_install_wx. The request
		// count stays at the one cancelled friend share.
		shadowOf(app.getPackageManager()).removePackage("com.tencent.mm");
		tap(R.id.share_to_wx_moment_ll);
		assertEquals(app.getString(R.string.not_install_wx), ShadowToast.getTextOfLatestToast());
		assertEquals(1, WXAPIFactory.sentReqs.size());
	}

	@Test
	public void sinaTextWithLocationAfterAuthorisation() throws Exception {
		ShareConfirmDialog confirm = new ShareConfirmDialog(page, TITLE, PIC);
		confirm.show();
		// no Sina token yet: authorisation first
		confirm.shareToSina(URL, " " + URL, null, page);
		Intent auth = shadowOf(app).getNextStartedActivity();
		assertEquals(SinaLoginActivity.class.getName(), auth.getComponent().getClassName());
		assertEquals("true", auth.getStringExtra("auth"));
		// Building SinaLoginActivity from the intent runs the authorisation. The app's own login
		// state stays "letv" afterwards.
		SinaLoginActivity sina = Robolectric.buildActivity(SinaLoginActivity.class, auth).setup().get();
		await(sina::isFinishing);
		assertEquals("letv", SettingManager.getLoginState(app));

		confirm.shareToSina(URL, " " + URL, null, page);
		// Now that a token is held, the same call opens the edit dialog.
		Dialog edit = ShadowDialog.getLatestDialog();
		final TextView location = (TextView) edit.findViewById(R.id.user_location_tv);
		// The location text is filled in asynchronously, so the test waits for it before sending.
		await(() -> "北京市东城区东长安街".equals(location.getText().toString()));
		((EditText) edit.findViewById(R.id.share_content_et)).setText("夜市好吃");
		edit.findViewById(R.id.sina_share_send).performClick();
		await(() -> StatusesAPI.updates.size() == 1);
		JSONObject status = StatusesAPI.updates.get(0);
		assertEquals("夜市好吃 " + URL, status.getString("text"));
		// The recorded status carries the latitude of that location along with the text.
		assertEquals("39.9087", status.getString("lat"));
		await(() -> app.getString(R.string.share_to_sina_success).equals(ShadowToast.getTextOfLatestToast()));

		// the token has expired: the post is refused
		SettingManager.setSinaExpireTime(app, System.currentTimeMillis() - 1000);
		confirm.shareToSina(URL, " " + URL, null, page);
		ShadowDialog.getLatestDialog().findViewById(R.id.sina_share_send).performClick();
		await(() -> app.getString(R.string.share_to_sina_failed).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, StatusesAPI.updates.size());
	}

	@Test
	public void secondShareKeptFirstShareOfAVideoNotSentRefused() throws Exception {
		VideoInfo video = new VideoInfo();
		video.id = "kaka_20150601";
		video.fname = "kaka_20150601.mp4";
		video.desc = TITLE;
		video.sharePlatform = "sina";
		video.label = "美食";
		File cover = new File(app.getCacheDir(), "kaka_20150601.jpg");
		// The cover file is given three bytes so that video.pic names an existing file.
		Files.write(cover.toPath(), new byte[] { 1, 2, 3 });
		video.pic = cover.getPath();
		// -1 means no answer yet; each share call's callback replaces it with its result code.
		final int[] code = { -1 };
		ShareUtil.shareVideoInfo(app, video, c -> code[0] = c);
		await(() -> code[0] != -1);
		assertEquals(0, code[0]);
		// A successful share answers 0 and records one entry of the form "uid fname platform".
		assertEquals(Arrays.asList(user.uid + " kaka_20150601.mp4 sina"), ShareHandler.sharings);

		code[0] = -1;
		// Sharing the same video as a first share answers 1 and leaves secondShare at 0.
		ShareUtil.shareVideoInfoFirst(app, video, c -> code[0] = c);
		await(() -> code[0] != -1);
		assertEquals(1, code[0]);
		assertEquals(0, video.secondShare);
	}
}
