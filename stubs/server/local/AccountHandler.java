package local;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stands in for the account servers of the sign-in component and the app's profile commands. It keeps the
 * accounts in memory (seeded from account/users.txt), the sign-in tokens it hands out, the codes it texts to
 * mobiles and the avatars it is sent.
 * - api.videoportal.example, form posts with cmd: login, register (1 mobile with its code, 2 email),
 *   getActiveKey (texts a code: kept in smsSent), getPwd (mails the password: kept in mailsSent),
 *   updateUserForLogin and uploadUser, thirdAppLogin (appsina, appqq, appweixin: the account of that
 *   third-party uid, made on its first sign-in), thirdLogin (the address of the web sign-in page);
 *   GET /oauth/authorize (the web sign-in page, for a user already signed in there: it goes on to its
 *   redirect_uri with a code) and GET /oauth/callback (the sign-in that code stands for).
 * - api.moments.example: cmd updateUserInfo (nickname, gender, city, address; a nickname another account
 *   has is refused), cmd updateUserPic, POST /updateAvatar (multipart tk and file; the picture is then
 *   served at GET /avatar/...).
 * - api.weixin.qq.com (https): GET /sns/oauth2/access_token, a code from the WeChat app stand-in for an app
 *   listed in account/wx_apps.txt, each code once; reached through startHttpsProxy.
 */
public class AccountHandler implements HttpHandler {

	private static final String DIR = "stubs/server/account/";
	private static final String ACCOUNT_HOST = "http://api.videoportal.example";
	private static final String APP_HOST = "http://api.moments.example";
	private static final char[] PASSWORD = "changeit".toCharArray();

	public static class User {
		public String uid, username, password, nickname, email, mobile, picture = "";
		public int gender;
		public String qqBind = "0", sinaBind = "0", weixinBind = "0";
	}

	private final SecureRandom random = new SecureRandom();
	private final Map<String, User> users = new HashMap<String, User>();
	/** act:third-party uid -> account */
	private final Map<String, User> thirdUsers = new HashMap<String, User>();
	/** sso token -> account */
	private final Map<String, User> tokens = new HashMap<String, User>();
	private final Map<String, String> activeKeys = new HashMap<String, String>();
	private final Map<String, String> wxApps = new HashMap<String, String>();
	/** WeChat access token -> openid */
	private final Map<String, String> wxTokens = new HashMap<String, String>();
	private final List<String> usedCodes = new ArrayList<String>();
	/** web sign-in code -> act */
	private final Map<String, String> webCodes = new HashMap<String, String>();
	private final Map<String, byte[]> avatars = new HashMap<String, byte[]>();
	/** "mobile code" of every text sent */
	public final List<String> smsSent = Collections.synchronizedList(new ArrayList<String>());
	/** "email password" of every mail sent */
	public final List<String> mailsSent = Collections.synchronizedList(new ArrayList<String>());
	private int lastUid = 10000;

	public AccountHandler() throws IOException {
		for (String line : Files.readAllLines(new File(DIR + "users.txt").toPath())) {
			String[] f = line.split("\t");
			if (!line.startsWith("#") && f.length == 6) {
				User user = newUser(f[0], f[1], f[2]);
				user.gender = Integer.parseInt(f[3]);
				user.email = f[4];
				user.mobile = f[5];
			}
		}
		for (String line : Files.readAllLines(new File(DIR + "wx_apps.txt").toPath())) {
			String[] f = line.split("\t");
			if (!line.startsWith("#") && f.length == 2) {
				wxApps.put(f[0], f[1]);
			}
		}
	}

	public synchronized User user(String username) {
		return users.get(username);
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String host = "http://" + ex.getRequestHeaders().getFirst("Host");
			String path = ex.getRequestURI().getPath();
			Object reply;
			synchronized (this) {
				if (path.equals("/sns/oauth2/access_token")) {
					reply = wxToken(query(ex.getRequestURI().getRawQuery()));
				} else if (path.equals("/oauth/authorize")) {
					Map<String, String> q = query(ex.getRequestURI().getRawQuery());
					String code = newToken();
					webCodes.put(code, q.get("act"));
					ex.getResponseHeaders().set("Location", q.get("redirect_uri") + "?act=" + q.get("act") + "&code=" + code);
					send(ex, 302, "text/html", new byte[0]);
					return;
				} else if (path.equals("/oauth/callback")) {
					reply = webLogin(query(ex.getRequestURI().getRawQuery()));
				} else if (path.equals("/updateAvatar")) {
					reply = updateAvatar(ex);
				} else if (path.startsWith("/avatar/") && avatars.containsKey(path)) {
					send(ex, 200, "image/jpeg", avatars.get(path));
					return;
				} else {
					Map<String, String> form = query(new String(read(ex.getRequestBody()), "UTF-8"));
					reply = command(host, form);
				}
			}
			if (reply == null) {
				send(ex, 404, "text/plain", new byte[0]);
			} else {
				send(ex, 200, "application/json", reply.toString().getBytes("UTF-8"));
			}
		} catch (Exception e) {
			send(ex, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
		} finally {
			ex.close();
		}
	}

	private Object command(String host, Map<String, String> p) throws Exception {
		String cmd = String.valueOf(p.get("cmd"));
		String sid = p.get("sid");
		JSONObject data = new JSONObject();
		if (host.equals(APP_HOST) && cmd.equals("updateUserInfo")) {
			updateUserInfo(p, data);
		} else if (host.equals(APP_HOST) && cmd.equals("updateUserPic")) {
			User user = byUid(p.get("uid"));
			if (user == null) {
				return results(sid, "fail");
			}
			user.picture = p.get("pictures");
			return results(sid, "OK");
		} else if (!host.equals(ACCOUNT_HOST)) {
			return null;
		} else if (cmd.equals("login")) {
			User user = findAccount(p.get("username"));
			if (user == null || !user.password.equals(p.get("password"))) {
				data.put("status", 0).put("errorCode", 1002).put("message", "用户名或密码错误");
			} else {
				signedIn(user, data);
			}
		} else if (cmd.equals("getActiveKey")) {
			String mobile = p.get("mobile");
			if (users.containsKey(mobile)) {
				data.put("status", 0).put("action", "register").put("message", "该手机号已注册");
			} else {
				String code = String.valueOf(100000 + random.nextInt(900000));
				activeKeys.put(mobile, code);
				smsSent.add(mobile + " " + code);
				data.put("status", 1).put("action", "register").put("message", "验证码已发送");
			}
		} else if (cmd.equals("register")) {
			register(p, data);
		} else if (cmd.equals("getPwd")) {
			User user = findAccount(p.get("email"));
			if (user == null || !p.get("email").equals(user.email)) {
				data.put("status", 0).put("action", "mail").put("message", "该邮箱未注册");
			} else {
				mailsSent.add(user.email + " " + user.password);
				data.put("status", 1).put("action", "mail").put("message", "密码已发送到邮箱");
			}
		} else if (cmd.equals("updateUserForLogin") || cmd.equals("uploadUser")) {
			JSONObject json = new JSONObject(p.get("user"));
			User user = byUid(json.optString("uid"));
			if (user == null) {
				user = newUser(json.optString("username"), "", json.optString("nickname"));
			}
			user.nickname = json.optString("nickname", user.nickname);
			user.email = json.optString("email", user.email);
			user.mobile = json.optString("mobile", user.mobile);
			user.gender = json.optInt("gender", user.gender);
			data.put("message", "success");
		} else if (cmd.equals("thirdAppLogin")) {
			String act = p.get("act");
			String uid = p.get("uid");
			String token = p.get("accessToken");
			boolean known = act.equals("appweixin") ? uid.equals(wxTokens.get(token)) : token != null && !token.isEmpty();
			if (uid == null || uid.isEmpty() || !known) {
				data.put("status", 0).put("message", "授权失败");
			} else {
				signedIn(thirdUser(act, uid), data);
			}
		} else if (cmd.equals("thirdLogin")) {
			data.put("url", ACCOUNT_HOST + "/oauth/authorize?act=" + p.get("act") + "&redirect_uri="
					+ URLEncoder.encode(ACCOUNT_HOST + "/oauth/callback", "UTF-8"));
		} else {
			return null;
		}
		return results(sid, data);
	}

	private void register(Map<String, String> p, JSONObject data) throws JSONException {
		String name = p.get("user");
		boolean mobile = "1".equals(p.get("type"));
		if (users.containsKey(name) || findAccount(name) != null) {
			data.put("status", 0).put("errorCode", 1010).put("message", "该账号已注册");
		} else if (mobile && (p.get("code") == null || !p.get("code").equals(activeKeys.get(name)))) {
			data.put("status", 0).put("errorCode", 1011).put("message", "验证码错误");
		} else {
			User user = newUser(name, p.get("pwd"), mobile ? name.substring(0, 3) + "****" + name.substring(7) : name.split("@")[0]);
			if (mobile) {
				user.mobile = name;
				activeKeys.remove(name);
			} else {
				user.email = name;
			}
			data.put("status", 1).put("errorCode", 0).put("message", "注册成功");
		}
	}

	private void updateUserInfo(Map<String, String> p, JSONObject data) throws JSONException {
		User user = byUid(p.get("uid"));
		String nickName = p.get("nickName");
		if (user == null) {
			data.put("status", 0).put("message", "用户不存在");
			return;
		}
		for (User other : users.values()) {
			if (nickName != null && other != user && nickName.equals(other.nickname)) {
				data.put("status", 0).put("message", "昵称重复");
				return;
			}
		}
		if (nickName != null) {
			user.nickname = nickName;
		}
		if (p.get("gender") != null) {
			user.gender = Integer.parseInt(p.get("gender"));
		}
		data.put("status", 1).put("message", "修改成功");
	}

	private JSONObject wxToken(Map<String, String> q) throws JSONException {
		String appid = q.get("appid");
		String code = String.valueOf(q.get("code"));
		if (appid == null || !String.valueOf(wxApps.get(appid)).equals(q.get("secret"))) {
			return new JSONObject().put("errcode", 40125).put("errmsg", "invalid appsecret");
		}
		if (!code.startsWith(appid + "-") || usedCodes.contains(code)) {
			return new JSONObject().put("errcode", 40029).put("errmsg", "invalid code");
		}
		usedCodes.add(code);
		// one WeChat user on this phone: the openid is the app's for that user
		String openid = "o" + Integer.toHexString((appid + ":wxuser").hashCode());
		String token = newToken();
		wxTokens.put(token, openid);
		return new JSONObject().put("access_token", token).put("expires_in", 7200).put("refresh_token", newToken())
				.put("openid", openid).put("scope", "snsapi_userinfo");
	}

	private JSONObject webLogin(Map<String, String> q) throws JSONException {
		String act = webCodes.remove(String.valueOf(q.get("code")));
		if (act == null) {
			return new JSONObject().put("message", "授权失败");
		}
		User user = thirdUser(act, "web" + Integer.toHexString(act.hashCode()));
		JSONObject reply = new JSONObject();
		signedIn(user, reply);
		reply.getJSONObject("bean").put("user_connect", new JSONObject().put("avatar", avatarOf(user)));
		return reply;
	}

	private JSONObject updateAvatar(HttpExchange ex) throws Exception {
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		Map<String, byte[]> parts = multipart(read(ex.getRequestBody()), type.substring(type.indexOf("boundary=") + 9));
		User user = parts.containsKey("tk") ? tokens.get(new String(parts.get("tk"), "UTF-8")) : null;
		if (user == null || !parts.containsKey("file") || parts.get("file").length == 0) {
			return new JSONObject().put("errorCode", "1001");
		}
		JSONObject result = new JSONObject();
		String name = "/avatar/" + user.uid + "_" + System.currentTimeMillis();
		for (String size : new String[] { "298", "200", "70", "50" }) {
			avatars.put(name + "_" + size + ".jpg", parts.get("file"));
			result.put("size" + size, APP_HOST + name + "_" + size + ".jpg");
		}
		return new JSONObject().put("errorCode", "0").put("bean", new JSONObject().put("result", result));
	}

	private void signedIn(User user, JSONObject data) throws JSONException {
		String token = newToken();
		tokens.put(token, user);
		JSONObject bean = new JSONObject().put("uid", user.uid).put("username", user.username).put("status", 1)
				.put("nickname", user.nickname).put("picture", user.picture).put("gender", user.gender)
				.put("qqBind", user.qqBind).put("sinaBind", user.sinaBind).put("weixinBind", user.weixinBind);
		data.put("status", 1).put("sso_tk", token).put("message", "登录成功").put("bean", bean);
	}

	private User thirdUser(String act, String thirdUid) {
		User user = thirdUsers.get(act + ":" + thirdUid);
		if (user == null) {
			String kind = act.equals("appsina") ? "微博" : act.equals("appweixin") ? "微信" : "QQ";
			user = newUser(act + "_" + thirdUid, "", kind + "用户" + (lastUid + 1));
			user.sinaBind = act.equals("appsina") ? "1" : "0";
			user.weixinBind = act.equals("appweixin") ? "1" : "0";
			user.qqBind = act.equals("appqq") ? "1" : "0";
			thirdUsers.put(act + ":" + thirdUid, user);
		}
		return user;
	}

	private User newUser(String username, String password, String nickname) {
		User user = new User();
		user.uid = String.valueOf(++lastUid);
		user.username = username;
		user.password = password;
		user.nickname = nickname;
		users.put(username, user);
		return user;
	}

	/** an account by its name, mobile or email */
	private User findAccount(String name) {
		for (User user : users.values()) {
			if (name != null && (name.equals(user.username) || name.equals(user.mobile) || name.equals(user.email))) {
				return user;
			}
		}
		return null;
	}

	private User byUid(String uid) {
		for (User user : users.values()) {
			if (user.uid.equals(uid)) {
				return user;
			}
		}
		return null;
	}

	private static String avatarOf(User user) {
		String[] pictures = user.picture.split(",");
		return pictures.length > 1 ? pictures[1] : pictures[0];
	}

	private String newToken() {
		return Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime());
	}

	private static JSONObject results(String sid, Object data) throws JSONException {
		JSONObject result = new JSONObject().put("sid", sid).put("result", "ok").put("data", data);
		return new JSONObject().put("results", new org.json.JSONArray().put(result));
	}

	/**
	 * Serves this handler over https on a loopback port behind a CONNECT proxy, and points the JVM's https
	 * clients at that proxy (https.proxyHost, https.proxyPort), trusting the stand-in's certificate
	 * (libs/localhost.p12) for the WeChat host.
	 */
	public int startHttpsProxy() throws Exception {
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		InputStream in = new FileInputStream("stubs/server/libs/localhost.p12");
		keyStore.load(in, PASSWORD);
		in.close();
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, PASSWORD);
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(keyStore);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
		HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
		final javax.net.ssl.HostnameVerifier verifier = HttpsURLConnection.getDefaultHostnameVerifier();
		HttpsURLConnection.setDefaultHostnameVerifier(new javax.net.ssl.HostnameVerifier() {
			@Override
			public boolean verify(String hostname, javax.net.ssl.SSLSession session) {
				return hostname.equals("api.weixin.qq.com") || verifier.verify(hostname, session);
			}
		});
		HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(context));
		server.createContext("/", this);
		server.start();
		final int httpsPort = server.getAddress().getPort();
		final ServerSocket proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread accept = new Thread("https-proxy") {
			@Override
			public void run() {
				while (true) {
					try {
						tunnel(proxy.accept(), httpsPort);
					} catch (IOException e) {
						return;
					}
				}
			}
		};
		accept.setDaemon(true);
		accept.start();
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
		return proxy.getLocalPort();
	}

	/** Reads the CONNECT request, answers 200 and joins the client to the https server. */
	private static void tunnel(final Socket client, int httpsPort) throws IOException {
		InputStream in = client.getInputStream();
		int state = 0;
		while (state < 4) {
			int b = in.read();
			if (b < 0) {
				client.close();
				return;
			}
			state = (b == '\r' && state % 2 == 0) || (b == '\n' && state % 2 == 1) ? state + 1 : 0;
		}
		final Socket server = new Socket(InetAddress.getLoopbackAddress(), httpsPort);
		client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("US-ASCII"));
		pump(client, server);
		pump(server, client);
	}

	private static void pump(final Socket from, final Socket to) {
		Thread thread = new Thread("https-proxy-pump") {
			@Override
			public void run() {
				byte[] buf = new byte[8192];
				try {
					InputStream in = from.getInputStream();
					OutputStream out = to.getOutputStream();
					int len;
					while ((len = in.read(buf)) != -1) {
						out.write(buf, 0, len);
						out.flush();
					}
				} catch (IOException e) {
					// the other side closed
				} finally {
					try {
						from.close();
						to.close();
					} catch (IOException e) {
						// closed already
					}
				}
			}
		};
		thread.setDaemon(true);
		thread.start();
	}

	private static Map<String, byte[]> multipart(byte[] body, String boundary) throws IOException {
		Map<String, byte[]> parts = new HashMap<String, byte[]>();
		byte[] mark = ("--" + boundary).getBytes("US-ASCII");
		int start = indexOf(body, mark, 0);
		while (start >= 0) {
			int headEnd = indexOf(body, "\r\n\r\n".getBytes("US-ASCII"), start);
			int next = indexOf(body, mark, start + mark.length);
			if (headEnd < 0 || next < 0) {
				break;
			}
			String head = new String(body, start, headEnd - start, "UTF-8");
			int nameAt = head.indexOf("name=\"");
			if (nameAt >= 0) {
				String name = head.substring(nameAt + 6, head.indexOf('"', nameAt + 6));
				byte[] value = new byte[Math.max(0, next - 2 - (headEnd + 4))];
				System.arraycopy(body, headEnd + 4, value, 0, value.length);
				parts.put(name, value);
			}
			start = next;
		}
		return parts;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int len;
		while ((len = in.read(buf)) != -1) {
			out.write(buf, 0, len);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		}
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		if (raw == null) {
			return map;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return map;
	}
}
