/*
 * Robolectric tests that run BranoNexAgent against a LocalServer reached through the http proxy
 * properties, keep the agent's listener callbacks in fields, and capture audio given to AudioTrack
 * through ShadowAudioTrack's data listener. Each test posts an event, then polls with waitFor
 * while running the main looper until a reply or an error arrives.
 */
package com.branonex.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.AudioTrack;
import android.os.Looper;

import com.branonex.lib.branonexEvent.BranoNexAgent;
import com.branonex.lib.branonexEvent.BranoNexReply;
import com.branonex.lib.branonexEvent.ProgramPauseEvent;
import com.branonex.lib.branonexEvent.ProgramPauseEventListener;
import com.branonex.lib.branonexEvent.StarProgramEventListener;
import com.branonex.lib.branonexEvent.StartProgramErrorState;
import com.branonex.lib.branonexEvent.StartProgramEvent;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioTrack;

import local.LocalServer;
import shadows.ShadowStaticAudioTrack;

/** J31: the TV side asks the stand-in for a programme's apply code and plays it as a sound wave. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowStaticAudioTrack.class)
public class BranoNexAgentTest implements StarProgramEventListener, ProgramPauseEventListener {
	private LocalServer server;
	/**
	 * Volatile because the listener callbacks may run on another thread than the polling test
	 * thread.
	 */
	private volatile BranoNexReply started, paused;
	private volatile StartProgramErrorState error;
	private volatile AudioTrack track;
	private volatile int bytesPlayed;

	@Before
	public void startServer() throws Exception {
		server = LocalServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private void init(String appKey, int proxyPort) {
		// The JVM's http proxy properties send plain-http connections that honour them to this
		// port, the local server or, in the refusal case, a closed one.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(proxyPort));
		BranoNexAgent.getInstance().init(RuntimeEnvironment.getApplication(), appKey);
		BranoNexAgent.getInstance().setStartProgramEventListener(this);
		BranoNexAgent.getInstance().setProgramPauseEventListener(this);
	}

	@Test
	public void programmeStartPlaysItsCodeAndPauseStopsIt() throws Exception {
		init("kaka-tv", server.port());
		// Keeps the last track written to and sums the bytes over every write.
		ShadowAudioTrack.addAudioDataListener((audioTrack, audioData, format) -> {
			track = audioTrack;
			bytesPlayed += audioData.length;
		});
		BranoNexAgent.getInstance().postEvent(new StartProgramEvent("v2001", "少儿节目", "", "http://video.example/v2001", "", "动画"));
		// Either outcome ends the wait, so an error makes assertNotNull fail rather than the test
		// waiting out its time.
		waitFor(() -> (started != null && track != null && track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) || error != null);
		assertNotNull(started);
		assertTrue(started.getRenreroCode() > 100002);
		assertEquals(22 + 44100, started.getBuffer().length);
		assertEquals(88200, bytesPlayed);

		// No wait follows, so the pause reply and the stopped track must be in place when
		// postEvent returns.
		BranoNexAgent.getInstance().postEvent(new ProgramPauseEvent());
		assertEquals(started.getRenreroCode(), paused.getRenreroCode());
		assertEquals(AudioTrack.PLAYSTATE_STOPPED, track.getPlayState());
	}

	@Test
	public void noNetworkOrRefusedKeyReportsAnError() throws Exception {
		// Binding to port 0 and closing again leaves a free loopback port, so connections through
		// the proxy there are refused.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		closed.close();
		init("kaka-tv", closed.getLocalPort());
		BranoNexAgent.getInstance().postEvent(new StartProgramEvent("v2002", "a", "", "", "", ""));
		waitFor(() -> error != null);
		assertEquals(1002, error.getStatus());
		assertEquals("io exception", error.getMsg());

		// Cleared so the next wait sees only the error for the refused key.
		error = null;
		init("no-such-key", server.port());
		BranoNexAgent.getInstance().postEvent(new StartProgramEvent("v2002", "a", "", "", "", ""));
		waitFor(() -> error != null);
		assertEquals(1002, error.getStatus());
		assertEquals("invalid app_key", error.getMsg());
	}

	private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		// Ten seconds at most; on timeout it returns quietly and the caller's assertions report
		// the failure.
		long end = System.nanoTime() + 10_000_000_000L;
		while (!done.getAsBoolean() && System.nanoTime() < end) {
			// Running the main looper's queued messages lets replies posted to a main-thread
			// Handler reach the listeners.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	@Override
	public void onStartProgramSuccess(BranoNexReply branoNexReply) {
		started = branoNexReply;
	}

	@Override
	public void onStartProgramError(StartProgramErrorState startProgramErrorState) {
		error = startProgramErrorState;
	}

	@Override
	public void onProgramPauseEventFinish(BranoNexReply branoNexReply) {
		paused = branoNexReply;
	}
}
