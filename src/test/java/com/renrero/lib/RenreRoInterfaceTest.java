/*
 * Tests the phone side of RenreRoInterface against the local server through an HTTPS proxy. A
 * posted apply code comes back through the init handler as a RenreRoAgent, which is stored under
 * the code it answers. init sets the proxy port and environment, installs that handler and waits
 * until the token task has run. post clears any earlier answer, posts the code and waits for a new
 * one. Codes posted without a network are kept and sent once a connectivity broadcast arrives.
 * waitFor pumps the main looper until its condition holds or its time runs out, and it returns
 * quietly on timeout.
 */
package com.renrero.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import local.AccountHandler;
import local.LocalServer;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowNetworkInfo;

/** J32: the phone side gets a token, the interactive index of a code, and sends codes kept offline when the network returns. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class RenreRoInterfaceTest {
	private LocalServer server;
	/**
	 * Answers are keyed by the handler message's lastCacheValue, so a later answer for the same
	 * code replaces the earlier one.
	 */
	private final Map<String, RenreRoAgent> agents = new ConcurrentHashMap<>();

	@Before
	public void startServer() throws Exception {
		server = LocalServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private void init(int proxyPort) throws Exception {
		// The port returned by AccountHandler.startHttpsProxy decides whether requests reach the
		// server. A closed port makes the host unreachable.
		System.setProperty("https.proxyPort", String.valueOf(proxyPort));
		System.setProperty("renrero.environment", "localhost");
		RenreRoInterface.init(RuntimeEnvironment.getApplication(), "kaka-phone", true, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				agents.put(msg.getData().getString("lastCacheValue"), (RenreRoAgent) msg.getData().getSerializable("renrero_agent"));
			}
		});
		// AsyncTasks run one after another: when this one is done, the token task is too.
		boolean[] done = {false};
		// onPostExecute runs on the main looper, so waitFor must idle it before done[0] can become
		// true.
		new AsyncTask<Void, Void, Void>() {
			protected Void doInBackground(Void... v) { return null; }
			protected void onPostExecute(Void v) { done[0] = true; }
		}.execute();
		waitFor(() -> done[0]);
	}

	@Test
	public void codeGivesItsIndexAndOfflineCodesGoOutOnReconnect() throws Exception {
		init(AccountHandler.startHttpsProxy());
		RenreRoAgent agent = post("100001");
		assertEquals(RenreRoStatus.STATUS_RECOGNIZED, agent.getStatus());
		assertEquals("晚间新闻", new JSONObject(agent.getInteractiveIndex()).getString("title"));

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network, the code is answered as STATUS_RECOGNIZED_BY_NO_NET and kept for
		// later.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(RenreRoStatus.STATUS_RECOGNIZED_BY_NO_NET, post("100002").getStatus());
		agents.clear();
		shadowOf(cm).setActiveNetworkInfo(network);
		// Restoring the network and sending the connectivity broadcast sends the kept code
		// "100002", which is then recognised with its own index.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitFor(() -> agents.containsKey("100002"));
		assertEquals(RenreRoStatus.STATUS_RECOGNIZED, agents.get("100002").getStatus());
		assertEquals("周末电影", new JSONObject(agents.get("100002").getInteractiveIndex()).getString("title"));
		assertTrue(agents.get("100002").getdelayTimes() >= 0);

		// Once sent, the code is no longer kept: a further network change sends nothing.
		agents.clear();
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// The wait is shortened to 2 seconds, and waitFor does not fail on timeout, so an empty
		// map afterwards shows that nothing was resent.
		waitFor(() -> !agents.isEmpty(), 2_000);
		assertTrue(agents.toString(), agents.isEmpty());
	}

	@Test
	public void unknownCodeOrUnreachableHostGivesAnInvalidAgent() throws Exception {
		init(AccountHandler.startHttpsProxy());
		assertEquals(RenreRoStatus.STATUS_RECORD_NOT_EXIST, post("999999").getStatus());

		// A port taken from a socket that has just been closed has nothing listening on it, so the
		// lookup gets the same status as having no network.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		closed.close();
		init(closed.getLocalPort());
		assertEquals(RenreRoStatus.STATUS_RECOGNIZED_BY_NO_NET, post("100001").getStatus());
	}

	@Test
	public void codeIsFoundWhenNoTokenIsHeldYet() throws Exception {
		init(AccountHandler.startHttpsProxy());
		// With the token cleared, the code must still be recognised.
		GetTokenAsynTask.authToken = "";
		assertEquals(RenreRoStatus.STATUS_RECOGNIZED, post("100001").getStatus());
	}

	private RenreRoAgent post(String code) throws InterruptedException {
		// Removing the old answer first keeps an earlier answer for the same code from satisfying
		// the wait.
		agents.remove(code);
		RenreRoInterface.postApplyCode(code);
		waitFor(() -> agents.containsKey(code));
		assertNotNull(agents.get(code));
		return agents.get(code);
	}

	private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		waitFor(done, 10_000);
	}

	private static void waitFor(java.util.function.BooleanSupplier done, long millis) throws InterruptedException {
		// The deadline uses nanoTime; for example the default 10_000 ms becomes 10_000_000_000 ns.
		long end = System.nanoTime() + millis * 1_000_000L;
		while (!done.getAsBoolean() && System.nanoTime() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}
}
