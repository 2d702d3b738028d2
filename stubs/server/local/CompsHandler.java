package local;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Stands in for the hosts of the component libraries:
 * - the upgrade API (upgrade.example, upgrade-test.example): GET /upgrade/check answers from the upgrade
 *   package in comps/upgrade/package.properties (an upgrade when its versionCode is above the client's vcode
 *   for the same pkgname), GET /apk/NAME serves the package file;
 * - the statistics hosts (stat.example, stat-test.example): every request is kept in statRequests;
 * - any other host: GET /files/NAME serves comps/files/NAME.
 * Files are served with Range (206 and Content-Range), and every download request is kept in fileRequests
 * as "path range".
 */
public class CompsHandler implements HttpHandler {

	private final File dir;
	public final List<String> statRequests = Collections.synchronizedList(new ArrayList<String>());
	public final List<String> fileRequests = Collections.synchronizedList(new ArrayList<String>());

	public CompsHandler() {
		this(new File("stubs/server/comps"));
	}

	/** dir holds upgrade/package.properties, the package file beside it, and files/ */
	public CompsHandler(File dir) {
		this.dir = dir;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String host = String.valueOf(ex.getRequestHeaders().getFirst("Host"));
			String path = ex.getRequestURI().getPath();
			if (host.startsWith("stat")) {
				statRequests.add(ex.getRequestURI().isAbsolute() ? ex.getRequestURI().toString() : "http://" + host + ex.getRequestURI());
				send(ex, 200, "text/plain", "ok".getBytes("UTF-8"));
			} else if (host.startsWith("upgrade") && path.equals("/upgrade/check")) {
				send(ex, 200, "application/json", check(host, query(ex.getRequestURI().getRawQuery())).toString().getBytes("UTF-8"));
			} else if (host.startsWith("upgrade") && path.startsWith("/apk/")) {
				serveFile(ex, new File(dir, "upgrade/" + new File(path).getName()));
			} else if (path.startsWith("/files/")) {
				serveFile(ex, new File(dir, "files/" + new File(path).getName()));
			} else {
				send(ex, 404, "text/plain", new byte[0]);
			}
		} catch (Exception e) {
			send(ex, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
		} finally {
			ex.close();
		}
	}

	private JSONObject check(String host, Map<String, String> query) throws Exception {
		Properties pkg = new Properties();
		InputStream in = new FileInputStream(new File(dir, "upgrade/package.properties"));
		pkg.load(new java.io.InputStreamReader(in, "UTF-8"));
		in.close();
		JSONObject reply = new JSONObject();
		int vcode = query.containsKey("vcode") ? Integer.parseInt(query.get("vcode")) : 0;
		if (!pkg.getProperty("pkgname").equals(query.get("pkgname")) || Integer.parseInt(pkg.getProperty("versionCode")) <= vcode) {
			reply.put("upgrade", 0);
			return reply;
		}
		File apk = new File(dir, "upgrade/" + pkg.getProperty("file"));
		reply.put("upgrade", 1);
		reply.put("enable", 1);
		for (String key : new String[] { "pkgname", "appName", "title", "desc", "verName" }) {
			reply.put(key, pkg.getProperty(key));
		}
		reply.put("version", pkg.getProperty("versionCode"));
		for (String key : new String[] { "uptype", "isPrompt", "isSilentDownload", "promptInterval" }) {
			reply.put(key, Integer.parseInt(pkg.getProperty(key, "0")));
		}
		reply.put("upurl", "http://" + host + "/apk/" + apk.getName());
		reply.put("apkFileSize", apk.length());
		reply.put("fileMd5", md5(apk));
		return reply;
	}

	/** The whole file, or with "Range: bytes=a-b" (or "a-") that slice with 206; a range past the end gets 416 */
	private void serveFile(HttpExchange ex, File file) throws IOException {
		String range = ex.getRequestHeaders().getFirst("Range");
		fileRequests.add(ex.getRequestURI().getPath() + " " + range);
		if (!file.isFile()) {
			send(ex, 404, "text/plain", new byte[0]);
			return;
		}
		long total = file.length(), first = 0, last = total - 1;
		int code = 200;
		if (range != null && range.startsWith("bytes=")) {
			String[] ends = range.substring(6).split("-", -1);
			first = Long.parseLong(ends[0].trim());
			if (ends[1].trim().length() > 0) {
				last = Math.min(last, Long.parseLong(ends[1].trim()));
			}
			if (first > last) {
				ex.getResponseHeaders().set("Content-Range", "bytes */" + total);
				send(ex, 416, "text/plain", new byte[0]);
				return;
			}
			code = 206;
			ex.getResponseHeaders().set("Content-Range", "bytes " + first + "-" + last + "/" + total);
		}
		byte[] body = new byte[(int) (last - first + 1)];
		RandomAccessFile raf = new RandomAccessFile(file, "r");
		raf.seek(first);
		raf.readFully(body);
		raf.close();
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		send(ex, code, "application/octet-stream", body);
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return map;
	}

	static String md5(File file) throws Exception {
		MessageDigest digest = MessageDigest.getInstance("MD5");
		InputStream in = new FileInputStream(file);
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) != -1;) {
			digest.update(buf, 0, n);
		}
		in.close();
		return String.format("%032x", new BigInteger(1, digest.digest()));
	}
}
