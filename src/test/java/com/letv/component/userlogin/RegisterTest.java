/*
 * Runs the registration and password-recovery screens against AccountServer, whose handler keeps
 * the accounts and records the SMS codes and mails it sends. openRegister reaches RegisterActivity
 * the way a user does: it clicks the register button on LetvLoginActivity and builds the activity
 * from the intent that click started. Each test starts a fresh server and switches Letv mode off
 * first, and stops the server afterwards.
 */
package com.letv.component.userlogin;

import static com.letv.component.userlogin.AccountServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.letv.component.sharedpreference.SettingManager;
import com.letv.component.userlogin.activity.FindLetvAccountPasswordActivity;
import com.letv.component.userlogin.activity.LetvLoginActivity;
import com.letv.component.userlogin.activity.RegisterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J20: register by mobile code and by SMS from the sign-in screen, and find a password. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RegisterTest {
	private AccountServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		server = new AccountServer().start();
		app = RuntimeEnvironment.getApplication();
		SettingManager.setLetvMode(app, false);
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
	}

	private RegisterActivity openRegister() {
		LetvLoginActivity login = Robolectric.buildActivity(LetvLoginActivity.class).setup().get();
		login.findViewById(R.id.letv_account_registe_btn).performClick();
		// The register button starts its activity for a result, so the intent is taken from the
		// for-result queue.
		Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
	}

	@Test
	public void byMobileCode() throws Exception {
		final RegisterActivity register = openRegister();
		register.findViewById(R.id.regist_btnLogin_phone).performClick();
		// Submitting with no phone number is refused with the input_phone_num toast.
		assertEquals(app.getString(R.string.input_phone_num), ShadowToast.getTextOfLatestToast());

		((EditText) register.findViewById(R.id.regist_phone_edit)).setText("13700000003");
		register.findViewById(R.id.regist_getAuthCode).performClick();
		await(() -> !server.handler.smsSent.isEmpty());
		// An SMS entry is split on spaces and its second field is the code, so the code typed in
		// is the one the server sent.
		String code = server.handler.smsSent.get(0).split(" ")[1];
		((EditText) register.findViewById(R.id.regist_phoneCheckNum_edit)).setText(code);
		((EditText) register.findViewById(R.id.regist_password_edit)).setText("kaka_003");
		register.findViewById(R.id.regist_btnLogin_phone).performClick();
		// A successful registration shows an alert. Its positive button closes the screen, which
		// the next await waits for.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(register::isFinishing);
		// The server then holds the new account with the chosen password.
		assertEquals("kaka_003", server.handler.account("13700000003").password);
	}

	@Test
	public void aMobileAlreadyRegisteredIsRefused() throws Exception {
		RegisterActivity register = openRegister();
		((EditText) register.findViewById(R.id.regist_phone_edit)).setText("13800000001");
		register.findViewById(R.id.regist_getAuthCode).performClick();
		await(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
		// The number is already an account on the server, so the refusal toast appears and no SMS
		// is sent.
		assertTrue(server.handler.smsSent.isEmpty());
	}

	@Test
	public void bySms() {
		RegisterActivity register = openRegister();
		// the second tab of the indicator
		ViewGroup tabs = (ViewGroup) ((ViewGroup) register.findViewById(R.id.register_indicator)).getChildAt(0);
		// The indicator's first child holds the tabs, so child 1 is the second tab.
		tabs.getChildAt(1).performClick();
		register.findViewById(R.id.register_send_msg_now).performClick();
		Intent sms = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// Sending by SMS hands off to the system with ACTION_SENDTO to the register_phonenum
		// number.
		assertEquals("smsto:" + app.getString(R.string.register_phonenum), sms.getDataString());
	}

	@Test
	public void findPasswordByEmail() throws Exception {
		LetvLoginActivity login = Robolectric.buildActivity(LetvLoginActivity.class).setup().get();
		login.findViewById(R.id.letv_account_forgetpass_btn).performClick();
		FindLetvAccountPasswordActivity find = Robolectric
				.buildActivity(FindLetvAccountPasswordActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		find.findViewById(R.id.emailFindPassButton).performClick();
		assertEquals(app.getString(R.string.input_email), ShadowToast.getTextOfLatestToast());

		EditText email = (EditText) find.findViewById(R.id.emailAdd);
		email.setText("nobody@mail.example");
		find.findViewById(R.id.emailFindPassButton).performClick();
		// An unknown address gets the not-registered toast. A known one gets findPassSuccess, and
		// the server records one mail of the address followed by the password.
		await(() -> "该邮箱未注册".equals(ShadowToast.getTextOfLatestToast()));

		email.setText("linlin@mail.example");
		find.findViewById(R.id.emailFindPassButton).performClick();
		await(() -> app.getString(R.string.findPassSuccess).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("linlin@mail.example linlin_2015", server.handler.mailsSent.get(0));
	}
}
