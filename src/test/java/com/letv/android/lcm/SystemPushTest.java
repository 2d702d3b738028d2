/*
 * Checks registration with the system push app and the delivery of its messages. register runs on
 * its own thread and blocks until a reply. Meanwhile runUntil plays Android's part on the test
 * thread: it hands requests for the push app's package to its service and keeps every other
 * started intent in started. Registration first fails when no push app is installed, then returns
 * a non-empty string once one is. A message is then accepted only for this app's package and
 * arrives as an intent that resolves to the app's push intent service.
 */
package com.letv.android.lcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.stv.stvpush.service.StvPushService;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J28: register with the system push app by intents, and its message reaches the app's push service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SystemPushTest {
	/**
	 * Intents started for anyone but the push app, in the order runUntil drained them.
	 */
	private final List<Intent> started = new ArrayList<Intent>();

	@Test
	public void registersWithSystemPushAppAndItsMessageReachesZxPushService() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// A one-slot array lets the lambda hand back either the registration result or the
		// exception code; null means the call has not returned yet.
		final Object[] result = new Object[1];
		Runnable register = () -> {
			try {
				result[0] = LetvPushManager.getInstance(app).register("lepai", "lepai_android");
			} catch (PushException e) {
				result[0] = e.getCode();
			}
		};
		start(register);
		runUntil(app, () -> result[0] != null);
		assertEquals(PushException.CODE_SERVER_NOTEXIT, result[0]);

		PackageInfo pushApp = new PackageInfo();
		pushApp.packageName = "com.stv.stvpush";
		shadowOf(app.getPackageManager()).installPackage(pushApp);
		result[0] = null;
		start(register);
		runUntil(app, () -> result[0] != null);
		assertTrue(result[0] instanceof String && !((String) result[0]).isEmpty());

		// A message addressed to another package is refused before anything is started.
		assertFalse(StvPushService.sendMessage(app, "com.example.other", "{}"));
		assertTrue(StvPushService.sendMessage(app, app.getPackageName(), "{\"msgType\":\"6\",\"text\":\"热门\"}"));
		runUntil(app, () -> !started.isEmpty());
		Intent msg = started.get(0);
		assertEquals("{\"msgType\":\"6\",\"text\":\"热门\"}", msg.getStringExtra("value_message"));
		assertEquals("com.letv.kaka.service.ZxPushIntentService",
				app.getPackageManager().resolveService(msg, 0).serviceInfo.name);
	}

	/**
	 * The thread of the latest register call; runUntil watches its state to time the push app's
	 * reply.
	 */
	private Thread registering;

	private void start(Runnable register) {
		registering = new Thread(register);
		registering.start();
	}

	/** Does Android's part: hands the push app's requests to it, keeps the other started intents, runs the main looper. */
	private void runUntil(Application app, BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			// Fails the test once 20 s have passed without the condition holding.
			assertTrue("timed out", System.currentTimeMillis() < end);
			Intent intent;
			while ((intent = shadowOf(app).getNextStartedService()) != null) {
				if (intent.getComponent() != null && "com.stv.stvpush".equals(intent.getComponent().getPackageName())) {
					// as across processes, the reply comes once the registering thread waits for it
					while (registering.isAlive() && registering.getState() != Thread.State.WAITING) {
						Thread.sleep(5);
					}
					StvPushService.handle(app, intent);
				} else {
					started.add(intent);
				}
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
