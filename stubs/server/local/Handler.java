package local;

/**
 * Stand-in for the app's servers: one area's part of the local server. A handler claims the
 * requests it knows by host, path and cmd= or r= parameter and builds each answer from the Store.
 * Each handler is registered with one line in LocalServer.HANDLERS.
 */
public interface Handler {

	/** The answer, or null when the request is not this handler's. */
	Reply handle(Request request) throws Exception;
}
