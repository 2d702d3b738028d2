/*
 * Signs in through each route against AccountServer and checks the saved result through LoginUtil
 * and SettingManager.getLoginState. The routes are account and password on LetvLoginActivity,
 * Sina, QQ through the app and through the web page, and WeChat. Third-party apps are faked by
 * registering bare package entries with install. The answers of the stubbed SDKs are steered
 * through the sdk.stub.answer system property, which tearDown clears. Activities started by a
 * click are built from the intent Robolectric recorded, and await idles the main looper until a
 * screen finishes.
 */
package com.letv.component.userlogin;

import static com.letv.component.userlogin.AccountServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.webkit.WebView;
import android.widget.EditText;

import com.letv.component.http.bean.LoginUserInfo;
import com.letv.component.sharedpreference.SettingManager;
import com.letv.component.userlogin.activity.LetvLoginActivity;
import com.letv.component.userlogin.activity.LetvOpenIDOAuthLoginActivity;
import com.letv.component.userlogin.activity.SinaLoginActivity;
import com.letv.component.userlogin.listener.ILoginCallBackListener;
import com.letv.component.userlogin.utils.LoginUtil;
import com.letv.kaka.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** J19: sign in with an account and password, Sina, QQ and WeChat, and sign out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignInTest {
	private AccountServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		server = new AccountServer().start();
		app = RuntimeEnvironment.getApplication();
		// as LepaiApplication does: the app keeps its own sign-in, not the system account
		SettingManager.setLetvMode(app, false);
	}

	@After
	public void tearDown() throws Exception {
		// Clearing the property keeps a cancel or error answer from leaking into the next test.
		System.clearProperty("sdk.stub.answer");
		server.stop();
	}

	@Test
	public void accountAndPasswordThenSignOut() throws Exception {
		final LetvLoginActivity login = Robolectric.buildActivity(LetvLoginActivity.class).setup().get();
		login.findViewById(R.id.letv_login_btn).performClick();
		// An empty form is refused with the name_null toast.
		assertEquals(app.getString(R.string.name_null), ShadowToast.getTextOfLatestToast());

		((EditText) login.findViewById(R.id.letv_account)).setText("13800000001");
		((EditText) login.findViewById(R.id.letv_account_password)).setText("kaka_002");
		login.findViewById(R.id.letv_login_btn).performClick();
		await(() -> app.getString(R.string.letv_auth_fail).equals(ShadowToast.getTextOfLatestToast()));
		assertNull(LoginUtil.getLoginUserInfo(app));
		// A wrong password shows letv_auth_fail, saves no user and keeps the screen open.
		assertFalse(login.isFinishing());

		((EditText) login.findViewById(R.id.letv_account_password)).setText("kaka_001");
		login.findViewById(R.id.letv_login_btn).performClick();
		await(login::isFinishing);
		LoginUserInfo user = LoginUtil.getLoginUserInfo(app);
		assertEquals("小咔", user.nickname);
		// The saved uid must be the one the server holds for that account.
		assertEquals(server.handler.account("13800000001").uid, user.uid);
		assertEquals("letv", SettingManager.getLoginState(app));

		LoginUtil.loginOut(app);
		assertNull(LoginUtil.getLoginUserInfo(app));
	}

	@Test
	public void sinaFromTheLoginScreen() throws Exception {
		final LetvLoginActivity login = Robolectric.buildActivity(LetvLoginActivity.class).setup().get();
		login.findViewById(R.id.sina_login).performClick();
		Intent next = shadowOf(app).getNextStartedActivity();
		final SinaLoginActivity sina = Robolectric.buildActivity(SinaLoginActivity.class, next).setup().get();
		// The Sina screen finishes and also closes the login screen that started it.
		await(() -> sina.isFinishing() && login.isFinishing());
		assertEquals("sina", SettingManager.getLoginState(app));
		assertTrue(LoginUtil.getLoginUserInfo(app).nickname.startsWith("微博用户"));
		assertFalse(LoginUtil.getSinaToken(app).isEmpty());
	}

	@Test
	public void qqFromTheSignInDialogThenOnTheWeb() throws Exception {
		Activity page = Robolectric.buildActivity(Activity.class).setup().get();
		install("com.tencent.mobileqq");
		final int[] oper = { 0 };
		// A one-element array lets the lambda record the state, since a lambda can only capture
		// effectively final locals. The test then waits for state 1.
		ILoginCallBackListener listener = state -> oper[0] = state;
		LoginUtil.loginByLetvMobile(page, null, listener);
		ShadowDialog.getLatestDialog().findViewById(R.id.login_dialog_qq).performClick();
		await(() -> oper[0] == 1);
		assertEquals("qq", SettingManager.getLoginState(app));
		String qqUser = LoginUtil.getLoginUserInfo(app).uid;

		// without the QQ app: the web sign-in page
		LoginUtil.loginOut(app);
		// With the QQ package removed, the same sign-in opens LetvOpenIDOAuthLoginActivity and its
		// WebView instead.
		shadowOf(app.getPackageManager()).removePackage("com.tencent.mobileqq");
		LoginUtil.loginByAct(page, "qq", null);
		await(() -> shadowOf(app).peekNextStartedActivity() != null);
		final LetvOpenIDOAuthLoginActivity web = Robolectric
				.buildActivity(LetvOpenIDOAuthLoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		WebView view = (WebView) web.findViewById(R.id.webview);
		// the user opens the page and taps its sign-in link, which goes on to the redirect_uri
		Scanner page1 = new Scanner(new URL(shadowOf(view).getLastLoadedUrl()).openStream(), "UTF-8").useDelimiter("\\A");
		// The \A delimiter makes next() return the whole page served at the WebView's last URL.
		// The first href on it is the redirect.
		Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(page1.next());
		assertTrue(link.find());
		String redirect = link.group(1);
		// The WebViewClient must claim the redirect by returning true. That completes the sign-in
		// and finishes the web screen.
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, redirect));
		await(web::isFinishing);
		assertEquals("qq", SettingManager.getLoginState(app));
		// The web route yields a different uid from the app route.
		assertFalse(qqUser.equals(LoginUtil.getLoginUserInfo(app).uid));
	}

	@Test
	public void weChat() throws Exception {
		install("com.tencent.mm");
		LetvLoginActivity login = Robolectric.buildActivity(LetvLoginActivity.class).setup().get();
		login.findViewById(R.id.wx_login).performClick();
		final WXEntryActivity entry = Robolectric
				.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		await(entry::isFinishing);
		assertEquals("wx", SettingManager.getLoginState(app));
		assertTrue(LoginUtil.getLoginUserInfo(app).nickname.startsWith("微信用户"));
	}

	@Test
	public void thirdPartyAnswersCancelAndError() throws Exception {
		install("com.tencent.mm");
		System.setProperty("sdk.stub.answer", "cancel");
		LetvLoginActivity login = Robolectric.buildActivity(LetvLoginActivity.class).setup().get();
		login.findViewById(R.id.wx_login).performClick();
		WXEntryActivity entry = Robolectric
				.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		// With the cancel answer, the WeChat entry screen is already finishing after setup,
		// without any wait.
		assertTrue(entry.isFinishing());

		System.setProperty("sdk.stub.answer", "error");
		login.findViewById(R.id.sina_login).performClick();
		final SinaLoginActivity sina = Robolectric
				.buildActivity(SinaLoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		await(sina::isFinishing);
		assertEquals(app.getString(R.string.letv_auth_fail), ShadowToast.getTextOfLatestToast());
		assertNull(LoginUtil.getLoginUserInfo(app));
		// The error answer finishes the Sina screen with letv_auth_fail, saves no user and leaves
		// the login screen open.
		assertFalse(login.isFinishing());
	}

	private void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		// A PackageInfo with a matching applicationInfo is registered with the shadow package
		// manager, so the app finds the package installed.
		shadowOf(app.getPackageManager()).installPackage(info);
	}
}
