package com.renrero.lib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import local.AccountHandler;
import local.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/**
 * Example of a caller of the renrero SDK: a phone screen that shows what the programme behind a
 * heard apply code offers. Run: mvn -B -o test -Dtest=com.renrero.lib.RenreRoExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class RenreRoExample {

	@Test
	public void phoneScreen() throws Exception {
		LocalServer server = LocalServer.start();
		AccountHandler.startHttpsProxy();
		System.setProperty("renrero.environment", "localhost");

		RenreRoInterface.init(RuntimeEnvironment.getApplication(), "kaka-phone", true, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				RenreRoAgent agent = (RenreRoAgent) msg.getData().getSerializable("renrero_agent");
				System.out.println("code " + msg.getData().getString("lastCacheValue") + ": " + agent.getStatus() + " "
						+ agent.getMessage() + " " + agent.getInteractiveIndex());
			}
		});
		// as a caller would, it posts codes once the SDK holds its token
		for (int i = 0; i < 500 && GetTokenAsynTask.authToken.isEmpty(); i++) {
			idle(1);
		}
		RenreRoInterface.postApplyCode("100001");
		RenreRoInterface.postApplyCode("100009");
		idle(100);
		server.stop();
	}

	private static void idle(int times) throws InterruptedException {
		for (int i = 0; i < times; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
