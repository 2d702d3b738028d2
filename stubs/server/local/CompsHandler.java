package local;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the hosts of the component libraries:
 * - the upgrade API (upgrade.example, upgrade-test.example): GET /upgrade/check answers from the upgrade
 *   package in comps/upgrade/package.properties (an upgrade when its versionCode is above the client's vcode
 *   for the same pkgname), GET /apk/NAME serves the package file;
 * - the statistics hosts (stat.example, stat-test.example): every request is kept in statRequests;
 * - the download host (download.example): GET /files/NAME serves comps/files/NAME.
 * Files are served with Range (206 and Content-Range), and every file request is kept in fileRequests
 * as "path range".
 */
public class CompsHandler implements Handler {

	private static final File DIR = new File("stubs/server/comps");
	public static final List<String> statRequests = Collections.synchronizedList(new ArrayList<String>());
	public static final List<String> fileRequests = Collections.synchronizedList(new ArrayList<String>());

	@Override
	public Reply handle(Request r) throws Exception {
		if (r.host.startsWith("stat.") || r.host.startsWith("stat-test.")) {
			statRequests.add(r.uri.isAbsolute() ? r.uri.toString() : "http://" + r.host + r.uri);
			return Reply.bytes("text/plain", "ok".getBytes(StandardCharsets.UTF_8));
		}
		boolean upgradeHost = r.host.equals("upgrade.example") || r.host.equals("upgrade-test.example");
		if (upgradeHost && r.path.equals("/upgrade/check")) {
			return check(r);
		}
		if (upgradeHost && r.path.startsWith("/apk/")) {
			return file(r, new File(DIR, "upgrade/" + new File(r.path).getName()));
		}
		if (r.host.equals("download.example") && r.path.startsWith("/files/")) {
			return file(r, new File(DIR, "files/" + new File(r.path).getName()));
		}
		return null;
	}

	private Reply check(Request r) throws Exception {
		Properties pkg = new Properties();
		InputStream in = new FileInputStream(new File(DIR, "upgrade/package.properties"));
		pkg.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		in.close();
		if (!pkg.getProperty("pkgname").equals(r.param("pkgname"))
				|| Integer.parseInt(pkg.getProperty("versionCode")) <= r.intParam("vcode", 0)) {
			return Reply.json(Reply.map("upgrade", 0));
		}
		File apk = new File(DIR, "upgrade/" + pkg.getProperty("file"));
		Map<String, Object> reply = Reply.map("upgrade", 1, "enable", 1, "version", pkg.getProperty("versionCode"));
		for (String key : new String[] { "pkgname", "appName", "title", "desc", "verName" }) {
			reply.put(key, pkg.getProperty(key));
		}
		for (String key : new String[] { "uptype", "isPrompt", "isSilentDownload", "promptInterval" }) {
			reply.put(key, Integer.parseInt(pkg.getProperty(key, "0")));
		}
		reply.put("upurl", "http://" + r.host + "/apk/" + apk.getName());
		reply.put("apkFileSize", apk.length());
		reply.put("fileMd5", md5(apk));
		return Reply.json(reply);
	}

	/** The whole file, or with "Range: bytes=a-b" (or "a-") that slice with 206; a range past the end gets 416 */
	private Reply file(Request r, File file) throws Exception {
		String range = r.headers.get("Range");
		fileRequests.add(r.path + " " + range);
		if (!file.isFile()) {
			return Reply.notFound(r.path);
		}
		long total = file.length(), first = 0, last = total - 1;
		int status = 200;
		if (range != null && range.startsWith("bytes=")) {
			String[] ends = range.substring(6).split("-", -1);
			first = Long.parseLong(ends[0].trim());
			if (ends[1].trim().length() > 0) {
				last = Math.min(last, Long.parseLong(ends[1].trim()));
			}
			if (first > last) {
				Reply refused = new Reply(416, "text/plain", new byte[0]);
				refused.headers.put("Content-Range", "bytes */" + total);
				return refused;
			}
			status = 206;
		}
		byte[] body = new byte[(int) (last - first + 1)];
		RandomAccessFile raf = new RandomAccessFile(file, "r");
		raf.seek(first);
		raf.readFully(body);
		raf.close();
		Reply reply = new Reply(status, "application/octet-stream", body);
		reply.headers.put("Accept-Ranges", "bytes");
		if (status == 206) {
			reply.headers.put("Content-Range", "bytes " + first + "-" + last + "/" + total);
		}
		return reply;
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
