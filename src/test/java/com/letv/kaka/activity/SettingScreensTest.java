/*
 * Tests the screens that the settings page opens, against the local server from the
 * WithLocalServer base. Feedback is submitted through the screen and then read back from the last
 * entry that FeedbackHandler keeps on the server. The statement page's web view is sent a load
 * error and then retried with the network removed and restored, to show that a retry needs a
 * network. The about screen opens the phone info screen, which builds its text from values set
 * just before it is created, and a general web page is launched with a title and an address that
 * has no scheme.
 */
package com.letv.kaka.activity;

import static com.letv.component.userlogin.AccountServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.letv.component.core.http.datamodel.RequestHeader;
import com.letv.component.sharedpreference.SettingManager;
import com.letv.kaka.R;
import com.letv.kaka.utils.Tools;

import local.FeedbackHandler;
import local.LocalServer;
import local.WithLocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J22: the screens the settings open: feedback, statement, about with the device info, a web page. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest extends WithLocalServer {
	@Test
	public void feedbackNeedsTextForStutterAndIsKeptByServer() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		MyFeedbackActivity page = Robolectric.buildActivity(MyFeedbackActivity.class).setup().get();
		// Two problem types are selected; the server later receives both as one comma-separated
		// string.
		page.findViewById(R.id.bt_slow).performClick();
		page.findViewById(R.id.bt_kartun).performClick();
		// "stutter" asks for a description
		page.findViewById(R.id.commonRightImageBtn).performClick();
		// With the advice field empty, submitting only shows the feedback_advise toast and the
		// page stays open.
		assertEquals(app.getString(R.string.feedback_advise), ShadowToast.getTextOfLatestToast());

		((EditText) page.findViewById(R.id.et_advise)).setText("视频加载太慢");
		((EditText) page.findViewById(R.id.et_information)).setText("lin@example.com");
		page.findViewById(R.id.commonRightImageBtn).performClick();
		// Sending happens in the background and the page closes once it is done, so the test waits
		// for finishing before reading the toast.
		await(page::isFinishing);
		assertEquals(app.getString(R.string.feedback_commitsuccess), ShadowToast.getTextOfLatestToast());
		// The test takes the newest entry the server kept, which is the one just sent.
		FeedbackHandler.Feedback kept = FeedbackHandler.feedbacks.get(FeedbackHandler.feedbacks.size() - 1);
		assertEquals("视频加载太慢", kept.content);
		assertEquals("6, 1", kept.types);
		assertEquals("lin@example.com", kept.contact);
	}

	@Test
	public void statementAboutDeviceInfoAndWebPage() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		String statement = "http://m.statement.example/index.php?a=Statement";
		LepaiStateActivity state = Robolectric.buildActivity(LepaiStateActivity.class).setup().get();
		WebView web = (WebView) state.findViewById(R.id.wb_state);
		View noNet = state.findViewById(R.id.rl_nonet);
		// Setting up the page loads the statement address at once.
		assertEquals(statement, shadowOf(web).getLastLoadedUrl());
		// a failed load shows the retry layer; it retries only with a network
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", statement);
		assertEquals(View.VISIBLE, noNet.getVisibility());
		// The current network is saved so it can be put back after the offline retry.
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		noNet.performClick();
		// With no active network the retry does nothing and the retry layer stays visible.
		assertEquals(View.VISIBLE, noNet.getVisibility());
		shadowOf(cm).setActiveNetworkInfo(network);
		noNet.performClick();
		// With the network restored, the retry hides the layer.
		assertEquals(View.GONE, noNet.getVisibility());

		AboutLepaiActivity about = Robolectric.buildActivity(AboutLepaiActivity.class).setup().get();
		about.findViewById(R.id.iv_logo).performClick();
		Intent info = shadowOf(about).getNextStartedActivity();
		assertEquals(PhoneInfoLepaiActivity.class.getName(), info.getComponent().getClassName());
		// The device token and channel are set before the phone info screen is built, because its
		// text is read from them during setup.
		RequestHeader.st_deviceToken = "token-1";
		SettingManager.setUmengChannel(app, "channel_7");
		PhoneInfoLepaiActivity phone = Robolectric.buildActivity(PhoneInfoLepaiActivity.class, info).setup().get();
		// Each of the three lines ends with a newline: device ID, device token and channel.
		assertEquals("设备ID=" + Tools.getDeviceId(app) + "\ndevToken=token-1\n渠道号=channel_7\n",
				((TextView) phone.findViewById(R.id.phoneinfo)).getText().toString());

		CommonWebViewActivity.launch(about, "活动", "app.example/event");
		CommonWebViewActivity page = Robolectric
				.buildActivity(CommonWebViewActivity.class, shadowOf(about).getNextStartedActivity()).setup().get();
		assertEquals("http://app.example/event",
				shadowOf((WebView) page.findViewById(R.id.phone_common_webview)).getLastLoadedUrl());
		assertEquals("活动", ((TextView) page.findViewById(R.id.wb_title)).getText().toString());
		// The empty layout stays hidden after a normal load.
		assertTrue(page.findViewById(R.id.empty_layout).getVisibility() == View.GONE);
	}
}
