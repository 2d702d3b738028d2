/*
 * Drives the SDK agent the way a player would. It starts a local server and logs every buffer
 * written to an AudioTrack. It registers start and pause listeners that print what they receive,
 * then posts a programme-start event. It idles the main looper for a while so the replies can
 * arrive, then posts a pause event and stops the server. Nothing is asserted, so the printed lines
 * are the result.
 */
package com.branonex.lib;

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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioTrack;

import local.LocalServer;
import shadows.ShadowStaticAudioTrack;

/**
 * Example of a caller of the branonex SDK: a TV player that plays each programme's sound code while
 * the programme runs. Run: mvn -B -o test -Dtest=com.branonex.lib.BranoNexExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowStaticAudioTrack.class)
public class BranoNexExample {

	@Test
	public void tvPlayer() throws Exception {
		LocalServer server = LocalServer.start();
		// Robolectric's AudioTrack shadow calls this listener for each write, so the printed byte
		// counts and sample rates show the sound data the agent hands to any AudioTrack.
		ShadowAudioTrack.addAudioDataListener((track, data, format) ->
				System.out.println("AudioTrack: " + data.length + " bytes written, " + track.getSampleRate() + " Hz"));

		BranoNexAgent agent = BranoNexAgent.getInstance();
		// The agent is a singleton. It is set up with the application context before the listeners
		// are attached and before any event is posted.
		agent.init(RuntimeEnvironment.getApplication(), "kaka-tv");
		agent.setStartProgramEventListener(new StarProgramEventListener() {
			public void onStartProgramSuccess(BranoNexReply reply) {
				System.out.println("programme started: apply code " + reply.getRenreroCode() + ", wave of " + reply.getBuffer().length + " samples");
			}

			public void onStartProgramError(StartProgramErrorState state) {
				System.out.println("programme start failed: " + state.getStatus() + " " + state.getMsg());
			}
		});
		agent.setProgramPauseEventListener(new ProgramPauseEventListener() {
			public void onProgramPauseEventFinish(BranoNexReply reply) {
				System.out.println("programme paused: sound code " + reply.getRenreroCode() + " stopped");
			}
		});

		agent.postEvent(new StartProgramEvent("v3001", "纪录片", "", "http://video.example/v3001", "", "自然"));
		// 100 rounds of idling the main looper, with a 20 ms sleep each, give about 2 s for
		// background work to post its callbacks. The listeners above only run when the looper is
		// idled.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		agent.postEvent(new ProgramPauseEvent());
		server.stop();
	}
}
