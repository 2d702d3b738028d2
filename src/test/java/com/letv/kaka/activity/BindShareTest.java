/*
 * Signs a test account in through the real login request against AccountServer, then opens the
 * binding screen from Settings. Each test then checks the Sina, QQ and WeChat button labels
 * against the bound and unbound strings and against the server's account record. Every test gets a
 * fresh server and sign-in in signIn. tearDown stops the server and clears sdk.stub.answer, which
 * the cancel test sets to "cancel".
 */
package com.letv.kaka.activity;

import static com.letv.component.userlogin.AccountServer.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.Button;

import com.letv.component.http.bean.LoginUserInfo;
import com.letv.component.http.requeset.HttpLetvLoginRequest;
import com.letv.component.sharedpreference.SettingManager;
import com.letv.component.userlogin.AccountServer;
import com.letv.component.userlogin.utils.LoginUtil;
import com.letv.kaka.R;
import com.letv.kaka.wxapi.WXEntryActivity;

import local.AccountHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J26: from Settings, a signed-in user binds Sina, QQ and WeChat on the binding screen, and unbinds one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindShareTest {
	private AccountServer server;
	private Application app;
	private ActivityController<BingShareActivity> controller;
	private BingShareActivity bind;

	@Before
	public void signIn() throws Exception {
		server = new AccountServer().start();
		app = RuntimeEnvironment.getApplication();
		// as LepaiApplication does: the app keeps its own sign-in, not the system account
		SettingManager.setLetvMode(app, false);
		final Object[] reply = new Object[1];
		// The callback may run off the test thread; the one-slot array lets the lambda hand the
		// reply out, and await polls until it is set.
		new HttpLetvLoginRequest(app, (code, msg, object) -> reply[0] = object).execute("lepai_lin", "linlin_2015");
		await(() -> reply[0] != null);
		// Stores the reply as the app's signed-in user with the "letv" login type, before any
		// screen is opened.
		LoginUtil.operLoginResponse(app, (LoginUserInfo) reply[0], "letv", null);
		// opened from its row in Settings
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.setting_share_rl).performClick();
		// The Settings row's click only queues an intent; building the binding screen from it
		// gives that screen whatever extras Settings sets.
		controller = Robolectric.buildActivity(BingShareActivity.class, shadowOf(settings).getNextStartedActivity()).setup();
		bind = controller.get();
	}

	@After
	public void tearDown() {
		System.clearProperty("sdk.stub.answer");
		server.stop();
	}

	/**
	 * Each service's bind state is read from its button's text, which switches between the
	 * share_lp_bind and share_lp_unbind strings.
	 */
	private String state(int button) {
		return ((Button) bind.findViewById(button)).getText().toString();
	}

	@Test
	public void bindSinaAndQQThenUnbindQQ() throws Exception {
		final String bound = app.getString(R.string.share_lp_bind);
		final String unbound = app.getString(R.string.share_lp_unbind);
		assertEquals(unbound, state(R.id.bind_state_tv1));
		assertEquals(unbound, state(R.id.bind_state_tv2));
		assertEquals(unbound, state(R.id.bind_state_tv3));

		bind.findViewById(R.id.rl_sina).performClick();
		await(() -> bound.equals(state(R.id.bind_state_tv1)));
		// The same Account object is read again after later steps, so the server must update it in
		// place for the later checks to pass.
		AccountHandler.Account account = server.handler.account("lepai_lin");
		assertEquals("1", account.sinaBind);

		// Sina is bound through its row and QQ through its state button, so both click targets are
		// exercised.
		bind.findViewById(R.id.bind_state_tv2).performClick();
		await(() -> bound.equals(state(R.id.bind_state_tv2)));
		assertEquals("1", account.qqBind);

		// unbind QQ: confirmed in the dialog
		bind.findViewById(R.id.rl_qq).performClick();
		// For an already bound service the row click first asks in a dialog; left_btn confirms the
		// unbind.
		ShadowDialog.getLatestDialog().findViewById(R.id.left_btn).performClick();
		await(() -> unbound.equals(state(R.id.bind_state_tv2)));
		assertEquals("0", account.qqBind);
		assertEquals(bound, state(R.id.bind_state_tv1));
		assertEquals(app.getString(R.string.bind_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void weChatBindsThroughItsSignIn() throws Exception {
		// Registers the WeChat package in the shadow package manager, so the app finds it
		// installed.
		install("com.tencent.mm");
		bind.findViewById(R.id.rl_weixin).performClick();
		// The tap starts WXEntryActivity, which the test builds from that intent and waits on
		// until it finishes; the binding screen then goes through pause and resume before its
		// label is read.
		final WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity())
				.setup().get();
		await(entry::isFinishing);
		controller.pause().resume();
		assertEquals(app.getString(R.string.share_lp_bind), state(R.id.bind_state_tv3));
	}

	@Test
	public void cancelledAuthorisationAndTheLastWayIn() throws Exception {
		System.setProperty("sdk.stub.answer", "cancel");
		bind.findViewById(R.id.rl_sina).performClick();
		await(() -> "取消".equals(ShadowToast.getTextOfLatestToast()));
		// Cleared at once so that the QQ sign-in below gets a normal answer; tearDown clears it
		// again if an assert fails first.
		System.clearProperty("sdk.stub.answer");
		assertEquals(app.getString(R.string.share_lp_unbind), state(R.id.bind_state_tv1));
		assertEquals("0", server.handler.account("lepai_lin").sinaBind);

		// a user who signed in with QQ alone has no password: QQ stays bound until a phone is
		install("com.tencent.mobileqq");
		final int[] oper = { 0 };
		// Signs in again through QQ; the callback reports 1 on success.
		LoginUtil.loginByAct(bind, "qq", state -> oper[0] = state);
		await(() -> oper[0] == 1);
		// A fresh binding screen, built without the Settings intent, shows the QQ user's bindings.
		bind = Robolectric.buildActivity(BingShareActivity.class).setup().get();
		assertEquals(app.getString(R.string.share_lp_bind), state(R.id.bind_state_tv2));
		bind.findViewById(R.id.rl_qq).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.left_btn).performClick();
		// peek only looks, so the loop waits without taking the intent; get then takes it.
		await(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent phone = shadowOf(app).getNextStartedActivity();
		assertEquals(CommonWebViewActivity.class.getName(), phone.getComponent().getClassName());
		// The confirmed unbind sends this user to the web page for binding a phone, and QQ stays
		// bound.
		assertEquals(app.getString(R.string.share_lp_bind), state(R.id.bind_state_tv2));
	}

	private void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		shadowOf(app.getPackageManager()).installPackage(info);
	}
}
