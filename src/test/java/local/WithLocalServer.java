package local;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/** A test class whose app talks to the local server: started before the app starts, stopped after the class. */
public abstract class WithLocalServer {
	protected static LocalServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = LocalServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}
}
