package com.letv.component.userlogin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import local.AccountHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.Callable;

/**
 * The account server stand-in on a loopback port, reached through the proxy settings. The app's
 * cmd requests go to bare hosts ("http://api.videoportal.example"), which a proxied request names
 * without a path and the JDK's server then finds no context for: a small front on the proxy port
 * gives such a request line the path "/".
 */
public class AccountServer {
	public final AccountHandler handler;
	private HttpServer server;
	private ServerSocket front;

	public AccountServer() throws Exception {
		handler = new AccountHandler();
	}

	public AccountServer start() throws Exception {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", handler);
		server.start();
		front = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread accept = new Thread("account-front") {
			@Override
			public void run() {
				try {
					while (true) {
						final Socket client = front.accept();
						final Socket backend = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort());
						daemon(() -> requests(client, backend));
						daemon(() -> copy(backend, client));
					}
				} catch (IOException e) {
					// stopped
				}
			}
		};
		accept.setDaemon(true);
		accept.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(front.getLocalPort()));
		handler.startHttpsProxy();
		return this;
	}

	public void stop() throws IOException {
		front.close();
		server.stop(0);
	}

	/** Forwards the client's requests one by one, each with a path. */
	private static void requests(Socket client, Socket backend) {
		try {
			InputStream in = client.getInputStream();
			OutputStream out = backend.getOutputStream();
			while (true) {
				ByteArrayOutputStream head = new ByteArrayOutputStream();
				int state = 0;
				while (state < 4) {
					int b = in.read();
					if (b < 0) {
						return;
					}
					head.write(b);
					state = (b == '\r' && state % 2 == 0) || (b == '\n' && state % 2 == 1) ? state + 1 : 0;
				}
				String text = head.toString("ISO-8859-1");
				String[] line = text.substring(0, text.indexOf("\r\n")).split(" ");
				if (line[1].matches("https?://[^/]+")) {
					text = line[0] + " " + line[1] + "/ " + line[2] + text.substring(text.indexOf("\r\n"));
				}
				out.write(text.getBytes("ISO-8859-1"));
				java.util.regex.Matcher length = java.util.regex.Pattern.compile("(?i)\r\ncontent-length: *(\\d+)").matcher(text);
				long left = length.find() ? Long.parseLong(length.group(1)) : 0;
				byte[] buf = new byte[8192];
				while (left > 0) {
					int len = in.read(buf, 0, (int) Math.min(buf.length, left));
					if (len < 0) {
						return;
					}
					out.write(buf, 0, len);
					left -= len;
				}
				out.flush();
			}
		} catch (IOException e) {
			// closed
		} finally {
			close(client, backend);
		}
	}

	private static void copy(Socket from, Socket to) {
		try {
			InputStream in = from.getInputStream();
			OutputStream out = to.getOutputStream();
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
				out.flush();
			}
		} catch (IOException e) {
			// closed
		} finally {
			close(from, to);
		}
	}

	private static void close(Socket a, Socket b) {
		try {
			a.close();
			b.close();
		} catch (IOException e) {
			// closed already
		}
	}

	private static void daemon(Runnable runnable) {
		Thread thread = new Thread(runnable, "account-front");
		thread.setDaemon(true);
		thread.start();
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	public static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
