package local;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for every server the app talks to (video API hosts, cloud upload, account, statistics,
 * upgrade, push HTTP, pictures and videos). One com.sun.net.httpserver.HttpServer on 127.0.0.1;
 * the app reaches it through the JVM proxy setting (http.proxyHost/http.proxyPort), so each
 * request arrives with its full URL and Host header and is handed to the first handler that
 * claims it. Answers are built from the in-memory Store, seeded from stubs/server/data.
 *
 * Run alone: LocalServer [port] or -Dlocal.port (default 8089; see README). In tests: start() / stop().
 */
public class LocalServer {

	/** The handlers, one line each, asked in this order. */
	static final List<Handler> HANDLERS = Arrays.<Handler>asList(
			new VideoApiHandler(),
			new AccountHandler(),
			new PushServer(),
			new PublishHandler(),
			new UploadHandler(),
			new MyVideosHandler(),
			new VideoPageHandler(),
			new ShareHandler(),
			new PictureHandler(),
			new CameraHandler(),
			new CompsHandler(),
			new FeedbackHandler(),
			new LibsHandler());

	private HttpServer server;
	private String oldProxyHost;
	private String oldProxyPort;

	/** Starts on an ephemeral port, from the seed content, and points the JVM's http proxy at it. */
	public static LocalServer start() throws IOException {
		return start(0);
	}

	public static LocalServer start(int port) throws IOException {
		Store.reset();
		LocalServer s = new LocalServer();
		s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.server.createContext("/", s::serve);
		s.server.setExecutor(Executors.newCachedThreadPool());
		s.server.start();
		s.oldProxyHost = System.getProperty("http.proxyHost");
		s.oldProxyPort = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(s.port()));
		System.setProperty("http.nonProxyHosts", "");
		return s;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		restore("http.proxyHost", oldProxyHost);
		restore("http.proxyPort", oldProxyPort);
	}

	private static void restore(String key, String value) {
		if (value == null) {
			System.clearProperty(key);
		} else {
			System.setProperty(key, value);
		}
	}

	private void serve(HttpExchange ex) throws IOException {
		Reply reply;
		Request request = null;
		try {
			request = new Request(ex.getRequestMethod(), ex.getRequestURI(),
					ex.getRequestHeaders().getFirst("Host"), ex.getRequestHeaders().getFirst("Content-Type"),
					ex.getRequestBody());
			for (String name : ex.getRequestHeaders().keySet()) {
				request.headers.put(name, ex.getRequestHeaders().getFirst(name));
			}
			reply = answer(request);
		} catch (Exception e) {
			e.printStackTrace();
			reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
		System.out.println("[local server] " + request + " -> " + reply.status);
		ex.getResponseHeaders().set("Content-Type", reply.contentType);
		for (Map.Entry<String, String> header : reply.headers.entrySet()) {
			ex.getResponseHeaders().set(header.getKey(), header.getValue());
		}
		ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		OutputStream out = ex.getResponseBody();
		out.write(reply.body);
		out.close();
	}

	/**
	 * A cmd= request may carry several commands, comma-separated in cmd and sid (cmd=hot,recommend
	 * &sid=a,b): each is answered alone and the results entries are joined into one reply.
	 */
	static Reply answer(Request request) throws Exception {
		String cmd = request.cmd();
		if (cmd == null || cmd.indexOf(',') < 0) {
			return dispatch(request);
		}
		String[] cmds = cmd.split(",");
		String[] sids = request.param("sid", "").split(",", -1);
		JsonArray results = new JsonArray();
		for (int i = 0; i < cmds.length; i++) {
			Map<String, String> params = new LinkedHashMap<String, String>(request.params);
			params.put("cmd", cmds[i]);
			params.put("sid", i < sids.length ? sids[i] : "");
			Reply one = dispatch(new Request(request, params));
			if (one.status != 200) {
				return one;
			}
			JsonObject json = JsonParser.parseString(new String(one.body, StandardCharsets.UTF_8)).getAsJsonObject();
			results.addAll(json.getAsJsonArray("results"));
		}
		JsonObject all = new JsonObject();
		all.add("results", results);
		return Reply.json(all);
	}

	private static Reply dispatch(Request request) throws Exception {
		for (Handler handler : HANDLERS) {
			Reply reply = handler.handle(request);
			if (reply != null) {
				return reply;
			}
		}
		return Reply.notFound(request.toString());
	}

	public static void main(String[] args) throws Exception {
		LocalServer s = start(Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("local.port", "8089")));
		System.out.println("local server on 127.0.0.1:" + s.port() + " (use it as the http proxy); data from "
				+ Store.get().dataDir());
	}
}
