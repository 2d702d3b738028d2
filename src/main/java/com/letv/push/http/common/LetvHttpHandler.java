/*
 * Performs blocking HTTP GET and POST over HttpURLConnection and returns the response body as a
 * string. Each call applies an optional proxy, a gzip request header, extra headers and a cookie.
 * It follows 301/302 redirects by recursion until the budget from setRedirectCount is spent, and
 * inflates gzip responses. Non-200 answers log the error body and throw IOException. A static
 * initializer replaces the process-wide default TLS socket factory and hostname verifier.
 */
package com.letv.push.http.common;

import com.letv.push.log.LetvHttpLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public class LetvHttpHandler {
	private static final String HEADER_ACCEPT_ENCODING = "Accept-Encoding";
	private static final String ENCODING_GZIP = "gzip";
	private static final String HEADER_CONTENT_ENCODING = "Content-Encoding";

	private int mRedirectTotalCount = 0;
	/**
	 * Only ever incremented, so the redirect budget spans every call on one instance.
	 * LetvHttpAsyncRequest creates a new client per attempt, which makes the budget per attempt
	 * there.
	 */
	private int mRedirectCount = 0;
	/**
	 * Set only after a 200 body is read. After a failure it keeps the previous success's headers,
	 * or null.
	 */
	private Map<String, List<String>> mResponseHeader;

	static {
		// Runs once when the class loads and applies to every HttpsURLConnection created
		// afterwards in the process. If getInstance or init throws, the platform defaults stay in
		// place. MyHostnameVerifier delegates to the verifier that was the default when it was
		// constructed.
		SSLContext sc;
		try {
			sc = SSLContext.getInstance("TLS");
            TrustManager[] tm = {new MyTrustManager()};
            sc.init(null, tm, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier(new MyHostnameVerifier());
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
	}
	
	public String doGet(String baseUrl, Proxy proxy,int readTimeout, int connectTimeout,
			boolean gzip, HashMap<String, String> header, String cookie) throws IOException {
		HttpURLConnection conn = null;
		InputStream in = null;
		try {
			LetvHttpLog.Log("GET  " + baseUrl);
			// MalformedURLException is an IOException, so a bad URL reaches callers the same way
			// as a network failure.
			URL url = new URL(baseUrl);
			if (proxy != null) {
				conn = (HttpURLConnection) url.openConnection(proxy);
			} else {
				conn = (HttpURLConnection) url.openConnection();
			}

			// This only adds the request header. Decompression below depends solely on the
			// server's Content-Encoding.
			if (gzip) {
				conn.addRequestProperty(HEADER_ACCEPT_ENCODING, ENCODING_GZIP);
			}

			setHeader(conn, header);
			setCookie(conn, cookie);

			conn.setRequestMethod("GET");
			conn.setReadTimeout(readTimeout);
			conn.setConnectTimeout(connectTimeout);
			conn.connect();

			int responseCode = conn.getResponseCode();
			if (responseCode == 200) {
				in = conn.getInputStream();
				// Wraps the stream only when Content-Encoding contains "gzip", which also matches
				// a value such as "x-gzip".
				if (conn.getHeaderField(HEADER_CONTENT_ENCODING) != null
						&& conn.getHeaderField(HEADER_CONTENT_ENCODING)
								.contains(ENCODING_GZIP)) {
					in = new GZIPInputStream(in);
				}
            } else if ((responseCode == 302 || responseCode == 301)
                    && mRedirectCount < mRedirectTotalCount) {
                // Location is resolved against the current URL, so relative targets work. With a
                // budget of 3, three redirects are followed; the fourth lands in the error branch
                // and throws.
                mRedirectCount++;
                String location = new URL(conn.getURL(),
                        conn.getHeaderField("Location")).toString();
                return doGet(location, proxy, readTimeout, connectTimeout,
                        gzip, header, cookie);
            } else {
                in = conn.getErrorStream();
                // getErrorStream can return null, in which case read returns null. The thrown
                // message never includes the actual status code.
                LetvHttpLog.Err(read(in));
                throw new IOException("responseCode is not " + 200);
            }
			// The body is read before finally disconnects, and the headers are captured only on
			// this 200 path.
			String result = read(in);
			mResponseHeader = conn.getHeaderFields();
			return result;
		} finally {
			if (conn != null) {
				// In a redirect chain, each nested call releases its own connection. This outer
				// connection is released when the recursion returns.
				conn.disconnect();
			}
			if (in != null) {
				try {
				    in.close();
				} catch (Exception e) {
					e.printStackTrace();
				} 
			} 
		}
	}

	public String doPost(String baseUrl, String data, Proxy proxy,int readTimeout, int connectTimeout,
			boolean gzip, HashMap<String, String> header, String cookie) throws IOException {
		HttpURLConnection conn = null;
		InputStream in = null;
		try {
			URL url = new URL(baseUrl);
			if (proxy != null) {
				conn = (HttpURLConnection) url.openConnection(proxy);
			} else {
				conn = (HttpURLConnection) url.openConnection();
			}
			// 连接地址
			conn = (HttpURLConnection) url.openConnection();
			if (gzip) {
				conn.addRequestProperty(HEADER_ACCEPT_ENCODING, ENCODING_GZIP);
			}
			conn.setRequestProperty("Charset", "UTF-8");

			setHeader(conn, header);
			setCookie(conn, cookie);

			conn.setRequestMethod("POST");
			conn.setReadTimeout(readTimeout);
			conn.setConnectTimeout(connectTimeout);
			// setDoOutput must be set before connect and getOutputStream so the body can be
			// written.
			conn.setDoOutput(true);
			conn.connect();

			// Logs the body appended after "?" for readability only. The request itself sends data
			// only in the body.
			LetvHttpLog.Log("POST  " + baseUrl + "?" + data);
			OutputStream out = conn.getOutputStream();
			// The body is encoded as UTF-8, and getResponseCode then waits for the server's reply.
			out.write(data.getBytes("UTF-8"));

			int responseCode = conn.getResponseCode();
			if (responseCode == 200) {
				in = conn.getInputStream();
				if (conn.getHeaderField(HEADER_CONTENT_ENCODING) != null
						&& conn.getHeaderField(HEADER_CONTENT_ENCODING)
								.contains(ENCODING_GZIP)) {
					in = new GZIPInputStream(in);
				}
            } else if ((responseCode == 302 || responseCode == 301)
                    && mRedirectCount < mRedirectTotalCount) {
                // A redirect re-POSTs the same body to the new location and draws on the same
                // redirect budget as GET.
                mRedirectCount++;
                String location = new URL(conn.getURL(),
                        conn.getHeaderField("Location")).toString();
                return doPost(location, data, proxy, readTimeout,
                        connectTimeout, gzip, header, cookie);
            } else {
                in = conn.getErrorStream();
                LetvHttpLog.Err(read(in));
                throw new IOException("responseCode is not " + 200);
            }
			String result = read(in);
			mResponseHeader = conn.getHeaderFields();
			return result;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Decodes with the platform default charset in chunks of 100 chars, and null input gives null.
	 * Closing the reader also closes the underlying stream, so the caller's later close acts on an
	 * already closed stream.
	 */
	private static String read(InputStream in) throws IOException {
		if (in == null) {
			return null;
		}
		char[] buff = new char[100];
		int len = 0;
		StringBuilder builder = new StringBuilder();
		InputStreamReader reader = null;
		try {
			reader = new InputStreamReader(in);
			while ((len = reader.read(buff)) != -1) {
				builder.append(buff, 0, len);
			}
			return builder.toString();
		} finally {
			if (reader != null) {
				reader.close();
			}
		}
	}

	public Map<String, List<String>> getResponseHeader() {
		return mResponseHeader;
	}

	/**
	 * Uses addRequestProperty, so a key that is already set, such as Accept-Encoding, gains an
	 * extra value instead of being replaced.
	 */
	private void setHeader(HttpURLConnection conn,
			HashMap<String, String> headerMap) {
		if (headerMap != null) {
			for (Map.Entry<String, String> entry : headerMap.entrySet()) {
				conn.addRequestProperty(entry.getKey(), entry.getValue());
			}
		}
	}

	/**
	 * Runs after setHeader, so setRequestProperty replaces any Cookie entry that came from the
	 * header map.
	 */
	private void setCookie(HttpURLConnection conn, String cookie) {
		if (cookie != null) {
			conn.setRequestProperty("Cookie", cookie);
		}
	}

	/**
	 * Sets only the limit. The running count in mRedirectCount is left as it is.
	 */
	public void setRedirectCount(int count) {
		mRedirectTotalCount = count;
	}

}
