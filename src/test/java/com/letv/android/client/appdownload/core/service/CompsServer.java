package com.letv.android.client.appdownload.core.service;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import local.CompsHandler;
import local.LocalServer;

import java.util.concurrent.Callable;

/** The local server for the component libraries' tests, with what CompsHandler keeps emptied. */
public class CompsServer {
	private LocalServer server;

	public CompsServer start() throws Exception {
		server = LocalServer.start();
		CompsHandler.statRequests.clear();
		CompsHandler.fileRequests.clear();
		return this;
	}

	/** Stops it, the proxy setting still pointing at its port: the server is down. */
	public void stop() {
		int port = server.port();
		server.stop();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	public static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
