package local;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.letv.push.connectserver.protocol.MessageProto;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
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
 * Registrations and connections are kept in memory; the TCP socket opens on 127.0.0.1 at the first
 * register. PushServer.get().push(token, package, body) sends a message to a registered token;
 * kickOff(token) sends -3.
 */
public class PushServer implements Handler {

	static final String HOST = "api.pushservice.example";

	private static final int LOGIN = 11, LOGIN_OK = 23, INVALID_TOKEN = 24, HEARTBEAT = 31,
			HEARTBEAT_OK = 32, USER_MSG = 101, KICK_OFF = -3;

	/** token -> (appid -> userid) */
	private final Map<String, Map<String, String>> registrations = new HashMap<>();
	/** token -> its logged-in connection */
	private final Map<String, Connection> online = new HashMap<>();
	private final Map<String, Integer> heartbeats = new HashMap<>();
	private final AtomicLong msgIds = new AtomicLong();
	private ServerSocket tcp;

	private static PushServer sInstance;

	public PushServer() {
		sInstance = this;
	}

	/** The one in LocalServer.HANDLERS. */
	public static PushServer get() {
		return sInstance;
	}

	// ---- HTTP ----

	@Override
	public Reply handle(Request r) throws Exception {
		if (!HOST.equals(r.host)) {
			return null;
		}
		if (r.path.equals("/data")) {
			return register(r.param("token"), r.param("userid"), r.param("appid"));
		} else if (r.path.equals("/unreg")) {
			return unregister(r.param("token"), r.param("appid"));
		} else if (r.path.equals("/queryDevInfo")) {
			return queryDevInfo(r.param("userid"));
		}
		return null;
	}

	private synchronized Reply register(String token, String userId, String appId) throws IOException {
		if (blank(token) || blank(appId)) {
			return reply("E000001", "parameter invalid", null);
		}
		registrations.computeIfAbsent(token, t -> new HashMap<>()).put(appId, userId == null ? "" : userId);
		if (tcp == null) {
			tcp = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
			Thread accept = new Thread(this::acceptLoop, "push-tcp-accept");
			accept.setDaemon(true);
			accept.start();
		}
		return reply("A000000", "ok", Reply.map("ip", tcp.getInetAddress().getHostAddress(),
				"port", String.valueOf(tcp.getLocalPort())));
	}

	private synchronized Reply unregister(String token, String appId) {
		if (blank(token) || blank(appId)) {
			return reply("E000001", "parameter invalid", null);
		}
		Map<String, String> apps = registrations.get(token);
		if (apps == null || apps.remove(appId) == null) {
			return reply("A000002", "app not registered", null);
		}
		return reply("A000000", "ok", Reply.map());
	}

	private synchronized Reply queryDevInfo(String userId) {
		if (blank(userId)) {
			return reply("E000001", "parameter invalid", null);
		}
		List<Object> devices = new ArrayList<>();
		for (Map.Entry<String, Map<String, String>> device : registrations.entrySet()) {
			for (Map.Entry<String, String> app : device.getValue().entrySet()) {
				if (userId.equals(app.getValue())) {
					devices.add(Reply.map("token", device.getKey(), "userId", userId, "appId", app.getKey()));
				}
			}
		}
		if (devices.isEmpty()) {
			return reply("A000004", "no data", null);
		}
		return reply("A000000", "ok", devices);
	}

	private static Reply reply(String code, String msg, Object data) {
		Map<String, Object> json = Reply.map("code", code, "msg", msg);
		if (data != null) {
			json.put("data", data);
		}
		return Reply.json(json);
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
