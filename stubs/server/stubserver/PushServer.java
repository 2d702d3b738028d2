package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.letv.push.connectserver.protocol.MessageProto;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stands in for the cloud push servers (com.letv.push): the push HTTP API on the push domain
 * (data = register a device or an app, unreg, queryDevInfo) and the push connection server (TCP,
 * varint32-length-prefixed MessageProto frames: login 11 -> 23 or 24, heartbeat 31 -> 32, p2p 101
 * relayed to its toToken, kick-off -3 to an older connection of a token that logs in again).
 * Registrations and connections are kept in memory. push(token, package, body) sends a message to a
 * registered token; kickOff(token) sends -3.
 */
public class PushServer implements HttpHandler {

	private static final int LOGIN = 11, LOGIN_OK = 23, INVALID_TOKEN = 24, HEARTBEAT = 31,
			HEARTBEAT_OK = 32, USER_MSG = 101, KICK_OFF = -3;

	/** token -> (appid -> userid) */
	private final Map<String, Map<String, String>> registrations = new HashMap<>();
	/** token -> its logged-in connection */
	private final Map<String, Connection> online = new HashMap<>();
	private final Map<String, Integer> heartbeats = new HashMap<>();
	private final AtomicLong msgIds = new AtomicLong();
	private final ServerSocket tcp;

	public PushServer() throws IOException {
		tcp = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread accept = new Thread(this::acceptLoop, "push-tcp-accept");
		accept.setDaemon(true);
		accept.start();
	}

	public int getTcpPort() {
		return tcp.getLocalPort();
	}

	public void close() throws IOException {
		tcp.close();
		synchronized (this) {
			for (Connection c : online.values()) {
				c.close();
			}
			online.clear();
		}
	}

	// ---- HTTP ----

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
		String path = exchange.getRequestURI().getPath();
		String reply;
		if (path.endsWith("/data")) {
			reply = register(q.get("token"), q.get("userid"), q.get("appid"));
		} else if (path.endsWith("/unreg")) {
			reply = unregister(q.get("token"), q.get("appid"));
		} else if (path.endsWith("/queryDevInfo")) {
			reply = queryDevInfo(q.get("userid"));
		} else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] body = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private synchronized String register(String token, String userId, String appId) {
		if (blank(token) || blank(appId)) {
			return reply("E000001", "parameter invalid", null);
		}
		registrations.computeIfAbsent(token, t -> new HashMap<>()).put(appId, userId == null ? "" : userId);
		JSONObject data = new JSONObject();
		data.put("ip", tcp.getInetAddress().getHostAddress());
		data.put("port", String.valueOf(tcp.getLocalPort()));
		return reply("A000000", "ok", data);
	}

	private synchronized String unregister(String token, String appId) {
		if (blank(token) || blank(appId)) {
			return reply("E000001", "parameter invalid", null);
		}
		Map<String, String> apps = registrations.get(token);
		if (apps == null || apps.remove(appId) == null) {
			return reply("A000002", "app not registered", null);
		}
		return reply("A000000", "ok", new JSONObject());
	}

	private synchronized String queryDevInfo(String userId) {
		if (blank(userId)) {
			return reply("E000001", "parameter invalid", null);
		}
		List<JSONObject> devices = new ArrayList<>();
		for (Map.Entry<String, Map<String, String>> device : registrations.entrySet()) {
			for (Map.Entry<String, String> app : device.getValue().entrySet()) {
				if (userId.equals(app.getValue())) {
					JSONObject info = new JSONObject();
					info.put("token", device.getKey());
					info.put("userId", userId);
					info.put("appId", app.getKey());
					devices.add(info);
				}
			}
		}
		if (devices.isEmpty()) {
			return reply("A000004", "no data", null);
		}
		return reply("A000000", "ok", devices);
	}

	private static String reply(String code, String msg, Object data) {
		JSONObject json = new JSONObject();
		json.put("code", code);
		json.put("msg", msg);
		if (data != null) {
			json.put("data", data);
		}
		return json.toJSONString();
	}

	private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
		Map<String, String> q = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return q;
	}

	private static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	// ---- pushing ----

	/**
	 * Sends a user message (101) to the token's connection; false if that token is not logged in.
	 */
	public boolean push(String token, String packageName, String body) {
		JSONObject msg = new JSONObject();
		msg.put("toToken", token);
		msg.put("msgId", String.valueOf(msgIds.incrementAndGet()));
		msg.put("packageName", packageName);
		msg.put("messageBody", body);
		return send(token, USER_MSG, msg.toJSONString());
	}

	public boolean kickOff(String token) {
		Connection c;
		synchronized (this) {
			c = online.remove(token);
		}
		if (c == null) {
			return false;
		}
		c.send(KICK_OFF, "{\"messageBody\":\"kick off\"}");
		return true;
	}

	public synchronized boolean isOnline(String token) {
		return online.containsKey(token);
	}

	public synchronized int heartbeats(String token) {
		Integer n = heartbeats.get(token);
		return n == null ? 0 : n;
	}

	private boolean send(String token, int commond, String body) {
		Connection c;
		synchronized (this) {
			c = online.get(token);
		}
		return c != null && c.send(commond, body);
	}

	// ---- TCP ----

	private void acceptLoop() {
		while (!tcp.isClosed()) {
			try {
				Connection c = new Connection(tcp.accept());
				Thread t = new Thread(c, "push-tcp-conn");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void onFrame(Connection c, MessageProto.MessageInfo frame) {
		JSONObject body = JSON.parseObject(frame.getMessageBody());
		switch (frame.getCommond()) {
		case LOGIN: {
			String token = body == null ? null : body.getString("fromToken");
			Connection old;
			synchronized (this) {
				if (blank(token) || !registrations.containsKey(token)) {
					c.send(INVALID_TOKEN, "{\"messageBody\":\"invalid token\"}");
					return;
				}
				c.token = token;
				old = online.put(token, c);
			}
			if (old != null && old != c) {
				old.send(KICK_OFF, "{\"messageBody\":\"logged in elsewhere\"}");
			}
			c.send(LOGIN_OK, "{\"messageBody\":\"login success\"}");
			break;
		}
		case HEARTBEAT:
			if (c.token != null) {
				synchronized (this) {
					heartbeats.merge(c.token, 1, Integer::sum);
				}
				c.send(HEARTBEAT_OK, "{\"messageBody\":\"server heart beat.\"}");
			}
			break;
		case USER_MSG:
			// relayed only from a logged-in connection to a logged-in token
			if (c.token != null && body != null && !blank(body.getString("toToken"))) {
				send(body.getString("toToken"), USER_MSG, frame.getMessageBody());
			}
			break;
		default:
			break;
		}
	}

	private class Connection implements Runnable {
		final Socket socket;
		volatile String token;

		Connection(Socket socket) {
			this.socket = socket;
		}

		@Override
		public void run() {
			try (InputStream in = socket.getInputStream()) {
				MessageProto.MessageInfo frame;
				while ((frame = MessageProto.MessageInfo.parseDelimitedFrom(in)) != null) {
					onFrame(this, frame);
				}
			} catch (IOException e) {
				// connection closed
			} finally {
				synchronized (PushServer.this) {
					if (token != null) {
						online.remove(token, this);
					}
				}
				close();
			}
		}

		synchronized boolean send(int commond, String body) {
			try {
				MessageProto.MessageInfo.newBuilder().setCommond(commond).setMessageBody(body).build()
						.writeDelimitedTo(socket.getOutputStream());
				socket.getOutputStream().flush();
				return true;
			} catch (IOException e) {
				return false;
			}
		}

		void close() {
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}
}
