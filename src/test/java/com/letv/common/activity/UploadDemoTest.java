/*
 * Drives the upload demo screens and the upload service's network-change notice under Robolectric.
 * The demo test clicks the main screen's two buttons and checks that only the list button starts
 * an activity, which is then built from that intent. The service test creates the upload service
 * while Wi-Fi is active and then switches the active network to mobile. It delivers the
 * connectivity broadcast by hand through connectivityChanged and expects one toast for the change
 * and none when the broadcast is repeated.
 */
package com.letv.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import com.letv.common.R;
import com.letv.common.upload.LetvUpLoadService;
import com.letv.common.upload.util.NetworkChangeReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** J30: the upload library's demo screens, and the notice when Wi-Fi gives way to a mobile network. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploadDemoTest {

	@Test
	public void demoOpensUploadList() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_add_new_upload).performClick();
		// The add-new-upload button must start no activity.
		assertNull(shadowOf(main).getNextStartedActivity());
		main.findViewById(R.id.main_show_upload_list).performClick();
		Intent list = shadowOf(main).getNextStartedActivity();
		assertEquals(UploadListActivity.class.getName(), list.getComponent().getClassName());
		// The list screen is built from the very intent the click produced, so any extras it
		// carries reach the new activity.
		UploadListActivity screen = Robolectric.buildActivity(UploadListActivity.class, list).setup().get();
		assertTrue(screen.findViewById(R.id.upload_list_view) instanceof ListView);
	}

	@Test
	public void uploadServiceTellsWhenWifiGivesWayToMobile() {
		Application app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
				.setNetworkType(TelephonyManager.NETWORK_TYPE_UMTS);
		shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI));
		// The service is created while Wi-Fi is active, so the later switch to mobile counts as a
		// change. The test relies on this creation to register the NetworkChangeReceiver that
		// connectivityChanged looks for.
		Robolectric.buildService(LetvUpLoadService.class).create();

		shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE));
		connectivityChanged(app);
		assertEquals("网络已变更为2G/3G", ShadowToast.getTextOfLatestToast());

		// mobile to mobile again: no new notice
		ShadowToast.reset();
		// Mobile is still the active network, so a second broadcast finds no change and must show
		// no toast.
		connectivityChanged(app);
		assertEquals(0, ShadowToast.shownToastCount());
	}

	/**
	 * Android's part: the connectivity broadcast to the upload library's receiver (the manifest's
	 * other network receiver, of another SDK, would go out to its host).
	 */
	private static void connectivityChanged(Application app) {
		Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
		// Calls onReceive directly on NetworkChangeReceiver instances only, so other receivers
		// registered for the same action are not run.
		for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
			if (w.getBroadcastReceiver() instanceof NetworkChangeReceiver) {
				w.getBroadcastReceiver().onReceive(app, intent);
			}
		}
		// Idles the main looper so that anything the receiver posted there, such as the toast,
		// runs before the assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static NetworkInfo network(int type) {
		// Builds a connected, available NetworkInfo of the given type, with subtype 0.
		return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
				NetworkInfo.State.CONNECTED);
	}
}
