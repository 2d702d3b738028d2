package local;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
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
 * accounts (seeded from data/accounts.txt, each also a Store user, so the feeds show its nickname), the
 * sign-in tokens it hands out, the codes it texts to mobiles and the avatars it is sent; a new Store (a
 * server start) brings it back to the seed.
 * - api.videoportal.example, cmd: login, register (type 1 mobile with its code, 2 email), getActiveKey
 *   (texts a code: kept in smsSent), getPwd (mails the password: kept in mailsSent), updateUserForLogin and
 *   uploadUser, thirdAppLogin (appsina, appqq, appweixin: the account of that third-party uid, made on its
 *   first sign-in), thirdLogin (the address of the web sign-in page); GET /oauth/authorize (the web sign-in
 *   page of a user signed in there: its link goes on to the redirect_uri with a code) and GET /oauth/callback
 *   (the sign-in that code stands for).
 * - api.moments.example: cmd updateUserInfo (nickname, gender, city, address; a nickname another account has
 *   is refused), cmd updateUserPic, POST /updateAvatar (multipart tk and file; the picture is then served at
 *   GET /avatar/...).
 * - api.weixin.qq.com (https, through startHttpsProxy): GET /sns/oauth2/access_token for a code from the
 *   WeChat app stand-in, for an app listed in data/wx_apps.txt, each code once.
 */
public class AccountHandler implements Handler {

	static final String ACCOUNT = "api.videoportal.example";
	static final String MOMENTS = "api.moments.example";
	static final String WEIXIN = "api.weixin.qq.com";
	private static final char[] PASSWORD = "changeit".toCharArray();

	private static AccountHandler current;
	private static int httpsProxyPort;
	private static SSLContext sslContext;

	public static class Account {
		public String uid, username, password, nickname, email, mobile, picture = "";
		public int gender;
		public String qqBind = "0", sinaBind = "0", weixinBind = "0";
	}

	private final SecureRandom random = new SecureRandom();
	private Store store;
	private final Map<String, Account> accounts = new HashMap<String, Account>();
	/** act:third-party uid -> account */
	private final Map<String, Account> thirdAccounts = new HashMap<String, Account>();
	/** sso token -> account */
	private final Map<String, Account> tokens = new HashMap<String, Account>();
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
	private int lastUid;

	public AccountHandler() {
		current = this;
	}

	/** The handler the local server asks. */
	public static AccountHandler current() {
		return current;
	}

	public synchronized Account account(String username) {
		seed();
		return accounts.get(username);
	}

	/** The account of a uid, or null; with a token, only if that token is its sign-in (for ShareHandler). */
	public synchronized Account signedIn(String uid, String token) {
		seed();
		Account account = byUid(uid);
		return account != null && (token == null || tokens.get(token) == account) ? account : null;
	}

	/** Back to the seed accounts whenever the store is new. */
	private void seed() {
		if (store == Store.get()) {
			return;
		}
		store = Store.get();
		accounts.clear();
		thirdAccounts.clear();
		tokens.clear();
		activeKeys.clear();
		wxApps.clear();
		wxTokens.clear();
		usedCodes.clear();
		webCodes.clear();
		avatars.clear();
		smsSent.clear();
		mailsSent.clear();
		lastUid = 10000;
		try {
			for (String line : Files.readAllLines(new File(store.dataDir(), "accounts.txt").toPath())) {
				String[] f = line.split("\t");
				if (!line.startsWith("#") && f.length == 6) {
					Account account = newAccount(f[0], f[1], f[2]);
					account.gender = Integer.parseInt(f[3]);
					account.email = f[4];
					account.mobile = f[5];
					toStore(account);
				}
			}
			for (String line : Files.readAllLines(new File(store.dataDir(), "wx_apps.txt").toPath())) {
				String[] f = line.split("\t");
				if (!line.startsWith("#") && f.length == 2) {
					wxApps.put(f[0], f[1]);
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public synchronized Reply handle(Request r) throws Exception {
		seed();
		if (r.host.equals(WEIXIN) && r.path.equals("/sns/oauth2/access_token")) {
			return json(wxToken(r));
		} else if (r.host.equals(ACCOUNT) && r.path.equals("/oauth/authorize")) {
			String code = newToken();
			webCodes.put(code, r.param("act"));
			String next = r.param("redirect_uri") + "?act=" + r.param("act") + "&code=" + code;
			return new Reply(200, "text/html; charset=utf-8", ("<html><body><a href=\"" + next
					+ "\">授权并登录</a></body></html>").getBytes(StandardCharsets.UTF_8));
		} else if (r.host.equals(ACCOUNT) && r.path.equals("/oauth/callback")) {
			return json(webLogin(r));
		} else if (r.host.equals(MOMENTS) && r.path.equals("/updateAvatar")) {
			return json(updateAvatar(r));
		} else if (r.host.equals(MOMENTS) && avatars.containsKey(r.path)) {
			return Reply.bytes("image/jpeg", avatars.get(r.path));
		} else if (r.host.equals(MOMENTS) && "updateUserPic".equals(r.cmd())) {
			Account account = byUid(r.param("uid"));
			if (account == null) {
				return results(r, "fail");
			}
			account.picture = r.param("pictures");
			return results(r, "OK");
		} else if (r.host.equals(MOMENTS) && "updateUserInfo".equals(r.cmd())) {
			return results(r, updateUserInfo(r));
		} else if (r.host.equals(ACCOUNT) && r.cmd() != null) {
			JSONObject data = command(r);
			return data == null ? null : results(r, data);
		}
		return null;
	}

	private JSONObject command(Request r) throws Exception {
		String cmd = r.cmd();
		JSONObject data = new JSONObject();
		if (cmd.equals("login")) {
			Account account = findAccount(r.param("username"));
			if (account == null || !account.password.equals(r.param("password"))) {
				data.put("status", 0).put("errorCode", 1002).put("message", "用户名或密码错误");
			} else {
				signedIn(account, data);
			}
		} else if (cmd.equals("getActiveKey")) {
			String mobile = r.param("mobile");
			if (findAccount(mobile) != null) {
				data.put("status", 0).put("action", "register").put("message", "该手机号已注册");
			} else {
				String code = String.valueOf(100000 + random.nextInt(900000));
				activeKeys.put(mobile, code);
				smsSent.add(mobile + " " + code);
				data.put("status", 1).put("action", "register").put("message", "验证码已发送");
			}
		} else if (cmd.equals("register")) {
			register(r, data);
		} else if (cmd.equals("getPwd")) {
			Account account = findAccount(r.param("email"));
			if (account == null || !r.param("email").equals(account.email)) {
				data.put("status", 0).put("action", "mail").put("message", "该邮箱未注册");
			} else {
				mailsSent.add(account.email + " " + account.password);
				data.put("status", 1).put("action", "mail").put("message", "密码已发送到邮箱");
			}
		} else if (cmd.equals("updateUserForLogin") || cmd.equals("uploadUser")) {
			JSONObject json = new JSONObject(r.param("user"));
			Account account = byUid(json.optString("uid"));
			if (account == null) {
				account = newAccount(json.optString("username"), "", json.optString("nickname"));
			}
			account.nickname = json.optString("nickname", account.nickname);
			account.email = json.optString("email", account.email);
			account.mobile = json.optString("mobile", account.mobile);
			account.gender = json.optInt("gender", account.gender);
			toStore(account);
			data.put("message", "success");
		} else if (cmd.equals("thirdAppLogin")) {
			String act = r.param("act");
			String uid = r.param("uid");
			String token = r.param("accessToken");
			boolean known = "appweixin".equals(act) ? uid != null && uid.equals(wxTokens.get(token))
					: token != null && !token.isEmpty();
			if (uid == null || uid.isEmpty() || !known) {
				data.put("status", 0).put("message", "授权失败");
			} else {
				signedIn(thirdAccount(act, uid), data);
			}
		} else if (cmd.equals("thirdLogin")) {
			data.put("url", "http://" + ACCOUNT + "/oauth/authorize?act=" + r.param("act") + "&redirect_uri="
					+ URLEncoder.encode("http://" + ACCOUNT + "/oauth/callback", "UTF-8"));
		} else {
			return null;
		}
		return data;
	}

	private void register(Request r, JSONObject data) throws JSONException {
		String name = r.param("user");
		boolean mobile = "1".equals(r.param("type"));
		if (findAccount(name) != null) {
			data.put("status", 0).put("errorCode", 1010).put("message", "该账号已注册");
		} else if (mobile && (r.param("code") == null || !r.param("code").equals(activeKeys.get(name)))) {
			data.put("status", 0).put("errorCode", 1011).put("message", "验证码错误");
		} else {
			Account account = newAccount(name, r.param("pwd"),
					mobile ? name.substring(0, 3) + "****" + name.substring(7) : name.split("@")[0]);
			if (mobile) {
				account.mobile = name;
				activeKeys.remove(name);
			} else {
				account.email = name;
			}
			toStore(account);
			data.put("status", 1).put("errorCode", 0).put("message", "注册成功");
		}
	}

	private JSONObject updateUserInfo(Request r) throws JSONException {
		Account account = byUid(r.param("uid"));
		String nickName = r.param("nickName");
		JSONObject data = new JSONObject();
		if (account == null) {
			return data.put("status", 0).put("message", "用户不存在");
		}
		for (Account other : accounts.values()) {
			if (nickName != null && other != account && nickName.equals(other.nickname)) {
				return data.put("status", 0).put("message", "昵称重复");
			}
		}
		if (nickName != null) {
			account.nickname = nickName;
		}
		if (r.param("gender") != null) {
			account.gender = Integer.parseInt(r.param("gender"));
		}
		toStore(account);
		return data.put("status", 1).put("message", "修改成功");
	}

	private JSONObject wxToken(Request r) throws JSONException {
		String appid = r.param("appid");
		String code = String.valueOf(r.param("code"));
		if (appid == null || !String.valueOf(wxApps.get(appid)).equals(r.param("secret"))) {
			return new JSONObject().put("errcode", 40125).put("errmsg", "invalid appsecret");
		}
		// A code that was already used gets errcode 40029 here, just like an unknown code. WeChat
		// answers a reused code with its own errcode, 40163.
		if (!code.startsWith(appid + "-") || usedCodes.contains(code)) {
			return new JSONObject().put("errcode", 40029).put("errmsg", "invalid code");
		}
		usedCodes.add(code);
		// one WeChat user on this phone: the openid is the app's for that user
		String openid = "o" + Integer.toHexString((appid + ":wxuser").hashCode());
		String token = newToken();
		// The stub reports expires_in 7200 but keeps each access token in wxTokens until the Store
		// changes. WeChat's access token stops working after that many seconds.
		wxTokens.put(token, openid);
		return new JSONObject().put("access_token", token).put("expires_in", 7200).put("refresh_token", newToken())
				.put("openid", openid).put("scope", "snsapi_userinfo");
	}

	private JSONObject webLogin(Request r) throws JSONException {
		String act = webCodes.remove(String.valueOf(r.param("code")));
		if (act == null) {
			return new JSONObject().put("message", "授权失败");
		}
		// one user signed in on the web page: the same third-party uid each time
		Account account = thirdAccount(act, "web" + Integer.toHexString(act.hashCode()));
		JSONObject reply = new JSONObject();
		signedIn(account, reply);
		String[] pictures = account.picture.split(",");
		reply.getJSONObject("bean").put("user_connect",
				new JSONObject().put("avatar", pictures.length > 1 ? pictures[1] : pictures[0]));
		return reply;
	}

	private JSONObject updateAvatar(Request r) throws JSONException {
		Account account = r.param("tk") == null ? null : tokens.get(r.param("tk"));
		byte[] file = r.files.get("file");
		if (account == null || file == null || file.length == 0) {
			return new JSONObject().put("errorCode", "1001");
		}
		JSONObject result = new JSONObject();
		String name = "/avatar/" + account.uid + "_" + System.currentTimeMillis();
		for (String size : new String[] { "298", "200", "70", "50" }) {
			avatars.put(name + "_" + size + ".jpg", file);
			result.put("size" + size, "http://" + MOMENTS + name + "_" + size + ".jpg");
		}
		return new JSONObject().put("errorCode", "0").put("bean", new JSONObject().put("result", result));
	}

	private void signedIn(Account account, JSONObject data) throws JSONException {
		String token = newToken();
		tokens.put(token, account);
		JSONObject bean = new JSONObject().put("uid", account.uid).put("username", account.username)
				.put("status", 1).put("nickname", account.nickname).put("picture", account.picture)
				.put("gender", account.gender).put("qqBind", account.qqBind).put("sinaBind", account.sinaBind)
				.put("weixinBind", account.weixinBind);
		data.put("status", 1).put("sso_tk", token).put("message", "登录成功").put("bean", bean);
	}

	private Account thirdAccount(String act, String thirdUid) {
		Account account = thirdAccounts.get(act + ":" + thirdUid);
		if (account == null) {
			String kind = act.equals("appsina") ? "微博" : act.equals("appweixin") ? "微信" : "QQ";
			account = newAccount(act + "_" + thirdUid, "", kind + "用户" + (lastUid + 1));
			account.sinaBind = act.equals("appsina") ? "1" : "0";
			account.weixinBind = act.equals("appweixin") ? "1" : "0";
			account.qqBind = act.equals("appqq") ? "1" : "0";
			thirdAccounts.put(act + ":" + thirdUid, account);
			toStore(account);
		}
		return account;
	}

	private Account newAccount(String username, String password, String nickname) {
		Account account = new Account();
		account.uid = String.valueOf(++lastUid);
		account.username = username;
		account.password = password;
		account.nickname = nickname;
		accounts.put(username, account);
		return account;
	}

	/** The account as the feeds show its user. */
	private void toStore(Account account) {
		synchronized (store) {
			store.user(account.uid, account.nickname).nickName = account.nickname;
			store.user(account.uid).gender = account.gender;
		}
	}

	/** an account by its name, mobile or email */
	private Account findAccount(String name) {
		for (Account account : accounts.values()) {
			if (name != null && (name.equals(account.username) || name.equals(account.mobile) || name.equals(account.email))) {
				return account;
			}
		}
		return null;
	}

	private Account byUid(String uid) {
		for (Account account : accounts.values()) {
			if (account.uid.equals(uid)) {
				return account;
			}
		}
		return null;
	}

	private String newToken() {
		return Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime());
	}

	private static Reply json(JSONObject json) {
		return new Reply(200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static Reply results(Request r, Object data) throws JSONException {
		JSONObject result = new JSONObject().put("sid", r.param("sid", "")).put("result", 200).put("data", data);
		return json(new JSONObject().put("results", new org.json.JSONArray().put(result)));
	}

	/**
	 * Serves the local server's handlers over https on a loopback port behind a CONNECT proxy, and points
	 * the JVM's https clients at that proxy (https.proxyHost, https.proxyPort), trusting the stand-in's
	 * certificate (libs/localhost.p12) for the WeChat host. The server and proxy are opened once for the JVM.
	 */
	public static synchronized int startHttpsProxy() throws Exception {
		if (httpsProxyPort == 0) {
			KeyStore keyStore = KeyStore.getInstance("PKCS12");
			InputStream in = new FileInputStream("stubs/server/libs/localhost.p12");
			keyStore.load(in, PASSWORD);
			in.close();
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keyStore, PASSWORD);
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init(keyStore);
			sslContext = SSLContext.getInstance("TLS");
			sslContext.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
			httpsProxyPort = openHttpsProxy(sslContext);
		}
		HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
		final javax.net.ssl.HostnameVerifier verifier = HttpsURLConnection.getDefaultHostnameVerifier();
		HttpsURLConnection.setDefaultHostnameVerifier(new javax.net.ssl.HostnameVerifier() {
			@Override
			public boolean verify(String hostname, javax.net.ssl.SSLSession session) {
				return hostname.equals(WEIXIN) || verifier.verify(hostname, session);
			}
		});
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(httpsProxyPort));
		return httpsProxyPort;
	}

	private static int openHttpsProxy(SSLContext context) throws Exception {
		HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(context));
		server.createContext("/", AccountHandler::serveHttps);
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
		return proxy.getLocalPort();
	}

	private static void serveHttps(HttpExchange ex) throws IOException {
		Reply reply;
		try {
			Request request = new Request(ex.getRequestMethod(), ex.getRequestURI(), ex.getRequestHeaders().getFirst("Host"),
					ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody());
			reply = LocalServer.answer(request);
			if (reply == null) {
				reply = Reply.notFound(request.toString());
			}
		} catch (Exception e) {
			reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
		ex.getResponseHeaders().set("Content-Type", reply.contentType);
		ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		OutputStream out = ex.getResponseBody();
		out.write(reply.body);
		out.close();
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
}
