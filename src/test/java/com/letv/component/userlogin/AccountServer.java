package com.letv.component.userlogin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import local.AccountHandler;
import local.LocalServer;

import java.util.concurrent.Callable;

/** The local server with the account handler, and the https proxy for the WeChat token call. */
public class AccountServer {
	public AccountHandler handler;
	private LocalServer server;

	public AccountServer start() throws Exception {
		server = LocalServer.start();
		AccountHandler.startHttpsProxy();
		handler = AccountHandler.current();
		return this;
	}

	public void stop() {
		server.stop();
	}

	/** Runs the main looper until the condition holds (30 s at most). */
	public static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
