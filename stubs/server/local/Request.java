package local;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's servers: one request as the local server received it through the proxy
 * setting: host, path, method, the query and form parameters (url-encoded or multipart) and the
 * files of a multipart body.
 */
public class Request {

	public final String method;
	public final String host;
	public final String path;
	public final Map<String, String> params = new LinkedHashMap<String, String>();
	public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
	public final byte[] body;
	/** The request's URI as sent, and its headers (first value of each) */
	public final URI uri;
	public final Map<String, String> headers = new LinkedHashMap<String, String>();

	Request(String method, URI uri, String hostHeader, String contentType, InputStream in) throws IOException {
		this.method = method;
		this.uri = uri;
		String h = uri.getHost() != null ? uri.getHost() : hostHeader;
		this.host = h == null ? "" : h.replaceFirst(":\\d+$", "");
		this.path = uri.getRawPath() == null ? "/" : uri.getRawPath();
		this.body = read(in);
		parseForm(uri.getRawQuery());
		if (contentType != null && contentType.startsWith("multipart/form-data")) {
			parseMultipart(contentType.substring(contentType.indexOf("boundary=") + 9));
		} else if (body.length > 0 && (contentType == null || contentType.contains("x-www-form-urlencoded"))) {
			parseForm(new String(body, StandardCharsets.UTF_8));
		}
	}

	/** A copy of this request with other parameters (one command of a batch). */
	Request(Request from, Map<String, String> params) {
		this.method = from.method;
		this.host = from.host;
		this.path = from.path;
		this.body = from.body;
		this.uri = from.uri;
		this.headers.putAll(from.headers);
		this.params.putAll(params);
		this.files.putAll(from.files);
	}

	public String param(String name) {
		return params.get(name);
	}

	public String param(String name, String def) {
		String v = params.get(name);
		return v == null || v.length() == 0 ? def : v;
	}

	public int intParam(String name, int def) {
		try {
			return Integer.parseInt(param(name, String.valueOf(def)).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public long longParam(String name, long def) {
		try {
			return Long.parseLong(param(name, String.valueOf(def)).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** The cmd= command of the video API hosts, or null. */
	public String cmd() {
		return params.get("cmd");
	}

	/** The route of an index.php?r= request (the part before any '&'), or null. */
	public String route() {
		return params.get("r");
	}

	public boolean is(String host, String cmd) {
		return this.host.equals(host) && cmd.equals(cmd());
	}

	private void parseForm(String form) throws UnsupportedEncodingException {
		if (form == null || form.length() == 0) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			if (key.length() > 0) {
				params.put(key, value);
			}
		}
	}

	private void parseMultipart(String boundary) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + boundary)) {
			int headEnd = part.indexOf("\r\n\r\n");
			if (headEnd < 0) {
				continue;
			}
			String head = part.substring(0, headEnd);
			String content = part.substring(headEnd + 4);
			if (content.endsWith("\r\n")) {
				content = content.substring(0, content.length() - 2);
			}
			String name = attribute(head, "name");
			if (name == null) {
				continue;
			}
			byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
			if (attribute(head, "filename") != null) {
				files.put(name, bytes);
				params.put(name, attribute(head, "filename"));
			} else {
				params.put(name, new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}

	private static String attribute(String head, String name) {
		int i = head.indexOf(" " + name + "=\"");
		if (i < 0) {
			i = head.indexOf(";" + name + "=\"");
		}
		if (i < 0) {
			return null;
		}
		int start = i + name.length() + 3;
		return head.substring(start, head.indexOf('"', start));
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

	@Override
	public String toString() {
		return method + " " + host + path + " " + params.keySet();
	}
}
