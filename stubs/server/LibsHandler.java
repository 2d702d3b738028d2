import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONObject;

/**
 * Stands in for the sound-code API host of the two SDKs (branonex, the TV side; renrero, the
 * phone side). It keeps in memory the app keys it accepts and the programmes (seeded from
 * libs/app_keys.txt and libs/programmes.txt), the TV devices that register, the apply codes it
 * gives programmes and the tokens it gives phones.
 * - POST /v2/tv_devices, POST /v2/apply_codes: branonex, plain http through the proxy setting.
 * - POST /v2/auth_tokens, GET /v2/interactive_index: renrero, over https on the port startHttps
 *   returns (renrero's host setting renrero.environment = localhost:port).
 */
public class LibsHandler implements HttpHandler {

	private static final String DIR = "stubs/server/libs/";
	private static final char[] PASSWORD = "changeit".toCharArray();

	private final Set<String> appKeys = new HashSet<String>();
	/** apply code -> programme */
	private final Map<Integer, JSONObject> programmes = new HashMap<Integer, JSONObject>();
	private final Map<String, JSONObject> devices = new HashMap<String, JSONObject>();
	/** token -> app key */
	private final Map<String, String> tokens = new HashMap<String, String>();
	private int lastCode;

	public LibsHandler() throws IOException {
		for (String line : Files.readAllLines(new File(DIR + "app_keys.txt").toPath())) {
			if (!line.startsWith("#") && !line.trim().isEmpty()) {
				appKeys.add(line.trim());
			}
		}
		for (String line : Files.readAllLines(new File(DIR + "programmes.txt").toPath())) {
			String[] f = line.split("\t");
			if (!line.startsWith("#") && f.length == 5) {
				JSONObject programme = new JSONObject();
				put(programme, "apply_code", Integer.parseInt(f[0]));
				put(programme, "video_id", f[1]);
				put(programme, "title", f[2]);
				put(programme, "url", f[3]);
				put(programme, "description", f[4]);
				programmes.put(Integer.parseInt(f[0]), programme);
				lastCode = Math.max(lastCode, Integer.parseInt(f[0]));
			}
		}
	}

	/**
	 * Serves this handler over https on a free loopback port, and makes the JVM's https clients
	 * trust the stand-in's certificate (libs/localhost.p12, for "localhost").
	 */
	public int startHttps() throws Exception {
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		InputStream in = new FileInputStream(DIR + "localhost.p12");
		keyStore.load(in, PASSWORD);
		in.close();
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, PASSWORD);
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(keyStore);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
		SSLContext.setDefault(context);
		HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());

		HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(context));
		server.createContext("/v2/", this);
		server.start();
		return server.getAddress().getPort();
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		synchronized (this) {
			if (path.equals("/v2/tv_devices")) {
				JSONObject device = readJson(exchange);
				devices.put(device.optString("uuid"), device);
				send(exchange, 201, success("device", device));
			} else if (path.equals("/v2/apply_codes")) {
				applyCode(exchange, readJson(exchange));
			} else if (path.equals("/v2/auth_tokens")) {
				authToken(exchange, readJson(exchange));
			} else if (path.equals("/v2/interactive_index")) {
				interactiveIndex(exchange, query(exchange.getRequestURI().getRawQuery()));
			} else {
				send(exchange, 404, error("no such path"));
			}
		}
	}

	/** One code a programme (app key and video id); a new programme gets the next code. */
	private void applyCode(HttpExchange exchange, JSONObject request) throws IOException {
		if (!appKeys.contains(request.optString("app_key"))) {
			send(exchange, 403, error("invalid app_key"));
			return;
		}
		for (JSONObject programme : programmes.values()) {
			if (request.optString("app_key").equals(programme.optString("app_key"))
					&& request.optString("video_id").equals(programme.optString("video_id"))) {
				send(exchange, 200, success("apply_code", programme.optInt("apply_code")));
				return;
			}
		}
		put(request, "apply_code", ++lastCode);
		request.remove("uuid");
		programmes.put(lastCode, request);
		send(exchange, 201, success("apply_code", lastCode));
	}

	private void authToken(HttpExchange exchange, JSONObject request) throws IOException {
		if (!appKeys.contains(request.optString("app_key")) || request.optString("uuid").isEmpty()) {
			send(exchange, 400, error("invalid app_key or uuid"));
			return;
		}
		String token = UUID.randomUUID().toString();
		tokens.put(token, request.optString("app_key"));
		JSONObject reply = new JSONObject();
		put(reply, "auth_token", token);
		send(exchange, 201, reply);
	}

	private void interactiveIndex(HttpExchange exchange, Map<String, String> query) throws IOException {
		String appKey = tokens.get(query.get("auth_token"));
		if (appKey == null || !appKey.equals(query.get("app_key"))) {
			send(exchange, 401, error("invalid auth_token"));
			return;
		}
		JSONObject programme = null;
		try {
			programme = programmes.get(Integer.parseInt(query.get("apply_code")));
		} catch (NumberFormatException e) {
		}
		if (programme == null) {
			send(exchange, 404, error("apply_code not found"));
		} else {
			send(exchange, 200, success("interactive_index", programme));
		}
	}

	private static JSONObject success(String name, Object value) {
		JSONObject data = new JSONObject();
		put(data, name, value);
		JSONObject reply = new JSONObject();
		put(reply, "status", "success");
		put(reply, "data", data);
		return reply;
	}

	private static JSONObject error(String message) {
		JSONObject reply = new JSONObject();
		put(reply, "status", "error");
		put(reply, "message", message);
		return reply;
	}

	private static void send(HttpExchange exchange, int status, JSONObject reply) throws IOException {
		byte[] body = reply.toString().getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static JSONObject readJson(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream content = new ByteArrayOutputStream();
		byte[] buffer = new byte[512];
		int n;
		while ((n = in.read(buffer)) != -1) {
			content.write(buffer, 0, n);
		}
		try {
			return new JSONObject(content.toString("UTF-8"));
		} catch (Exception e) {
			return new JSONObject();
		}
	}

	private static Map<String, String> query(String rawQuery) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
							URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return query;
	}

	private static void put(JSONObject json, String name, Object value) {
		try {
			json.put(name, value);
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}
}
