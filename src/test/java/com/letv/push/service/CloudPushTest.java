/*
 * Runs LetvCloudPushService under Robolectric against a local push server: registration, login
 * with heartbeats, handing a pushed message to the app's push intent service, being kicked off and
 * logging in again, and unregister-all. setUp binds the created service's binder to the service
 * intent, because Robolectric does not bind services by itself. Registration runs on a background
 * thread through LetvPushManager. runUntil then does Android's part: it starts the service for
 * each start request, collects other started intents, and pumps the main looper. tearDown closes
 * the static channel so no connection carries over into the next test.
 */
package com.letv.push.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.letv.push.aidl.IActionCallBack;
import com.letv.push.aidl.ILetvPushService;
import com.letv.push.constant.LetvPushConstants;
import com.letv.push.exception.PushException;
import com.letv.push.pushmanager.LetvPushManager;
import com.letv.push.utils.CommonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import local.LocalServer;
import local.PushServer;

/** J27: register, log in, heartbeat, a pushed message handed to the app's push intent service; kick-off. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudPushTest {
	private LocalServer local;
	/**
	 * PushServer.get() is the handle the tests use to read heartbeats, push messages and kick a
	 * device token off.
	 */
	private PushServer server;
	private Application app;
	private LetvCloudPushService service;
	/**
	 * These are the started intents not aimed at the push service, such as the pushed-message
	 * intent. runUntil collects them.
	 */
	private final List<Intent> delivered = new ArrayList<Intent>();

	@Before
	public void setUp() throws Exception {
		local = LocalServer.start();
		server = PushServer.get();
		app = RuntimeEnvironment.getApplication();
		service = Robolectric.buildService(LetvCloudPushService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, LetvCloudPushService.class),
				new ComponentName(app, LetvCloudPushService.class), service.onBind(null));
	}

	@After
	public void tearDown() throws Exception {
		if (LetvCloudPushService.sChannel != null) {
			// sChannel is static, so it outlives each service instance. It is closed and nulled
			// here, otherwise the next test would see a channel that is already connected.
			LetvCloudPushService.sChannel.close().syncUninterruptibly();
			LetvCloudPushService.sChannel = null;
		}
		local.stop();
	}

	@Test
	public void registerLogsInBeatsAndHandsPushedMessageToApp() throws Exception {
		final String[] code = registerLepai();
		String token = CommonUtil.getDeviceToken(app);
		// "AR0" is the successful register answer. Waiting for a heartbeat as well shows that the
		// device also logged in.
		runUntil(() -> code[0] != null && server.heartbeats(token) > 0);
		assertEquals("AR0", code[0]);

		// push returns true only while the token is online. The message then has to come out as an
		// intent collected in delivered.
		assertTrue(server.push(token, app.getPackageName(), "{\"msgType\":\"2\",\"text\":\"新视频\"}"));
		runUntil(() -> !delivered.isEmpty());
		Intent msg = delivered.get(0);
		assertEquals(LetvPushConstants.INTENT_FROM_LETV_PUSH_MESSAGE, msg.getAction());
		assertEquals(app.getPackageName(), msg.getPackage());
		assertEquals("{\"msgType\":\"2\",\"text\":\"新视频\"}", msg.getStringExtra(LetvPushConstants.MESSAGE));
		// The package manager must resolve the delivered intent to the app's PushIntentService.
		assertEquals("com.letv.kaka.service.PushIntentService",
				app.getPackageManager().resolveService(msg, 0).serviceInfo.name);
	}

	@Test
	public void kickedOffConnectionClosesAndNextStartLogsInAgain() throws Exception {
		String token = CommonUtil.getDeviceToken(app);
		// Calling onStartCommand directly starts a login without any registration.
		service.onStartCommand(new Intent(), 0, 1);
		runUntil(() -> server.isOnline(token));

		assertTrue(server.kickOff(token));
		// After the kick-off, the channel goes inactive and a push to that token is refused.
		runUntil(() -> !LetvCloudPushService.sChannel.isActive());
		assertFalse(server.push(token, app.getPackageName(), "{}"));

		// A later start, with a new start id, logs the device in again.
		service.onStartCommand(new Intent(), 0, 2);
		runUntil(() -> server.isOnline(token));
	}

	@Test
	public void unregisterAllTakesOnlyTheCallingPackagesApps() throws Exception {
		final String[] code = registerLepai();
		runUntil(() -> code[0] != null);
		assertEquals("AR0", code[0]);
		// another app on this device, registered through the same service
		app.getSharedPreferences("registerd_app_list", 0).edit().putString("other", "").commit();
		app.getSharedPreferences("registerd_app_packages", 0).edit().putString("other", "com.other.app").commit();

		final List<String> answers = new ArrayList<String>();
		// Only the unregister answers are kept.
		IActionCallBack callBack = new IActionCallBack.Stub() {
			public void onRegisterCallBack(String statusCode) {
			}

			public void onUnRegisterCallBack(String statusCode) {
				answers.add(statusCode);
			}

			public void onSendMsgCallBack(String statusCode) {
			}
		};
		ILetvPushService push = ILetvPushService.Stub.asInterface(service.onBind(null));
		push.onUnRegisterAll("com.other.app", callBack);
		push.onUnRegisterAll(app.getPackageName(), callBack);
		// The test waits for two answers before the third call so that the order of the list is
		// fixed. The third answer is asserted without waiting, so it is given before
		// onUnRegisterAll returns. The answers are: P000003 for com.other.app, AUR0 for the first
		// unregister of this app, and AUR1 for the repeat. The "other" entry survives.
		runUntil(() -> answers.size() == 2);
		push.onUnRegisterAll(app.getPackageName(), callBack);
		assertEquals(Arrays.asList("P000003", "AUR0", "AUR1"), answers);
		assertTrue(app.getSharedPreferences("registerd_app_list", 0).contains("other"));
	}

	/** Registers the app through the push manager on a thread of its own, as an app does; the answer lands in code[0]. */
	private String[] registerLepai() {
		final String[] code = new String[1];
		// register returns its answer only once it has one. Running it on another thread lets the
		// test keep pumping the main looper meanwhile.
		new Thread(() -> {
			try {
				code[0] = LetvPushManager.getInstance(app).register("lepai", "");
			} catch (PushException e) {
				code[0] = e.getMessage();
			}
		}).start();
		return code;
	}

	/**
	 * Does Android's part: starts the push service for each start request, keeps the other started
	 * intents, and runs the main looper until done.
	 */
	private void runUntil(BooleanSupplier done) throws InterruptedException {
		// The 20-second limit is enforced by assertTrue, which fails the test with "timed out".
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Intent started;
			// The loop drains every started-service intent in each round.
			while ((started = shadowOf(app).getNextStartedService()) != null) {
				if (started.getComponent() != null
						&& LetvCloudPushService.class.getName().equals(started.getComponent().getClassName())) {
					// Robolectric lists the bindService intent here too; only a start request starts it
					if (LetvPushConstants.LETV_PUSH_START_SERVICE_ACTION.equals(started.getAction())) {
						service.onStartCommand(started, 0, 1);
					}
				} else {
					delivered.add(started);
				}
			}
			// Idling runs work posted to the main thread, and the short sleep lets the server and
			// background threads make progress.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
