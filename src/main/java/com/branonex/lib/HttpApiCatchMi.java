package com.branonex.lib;

import android.os.Build;

import com.branonex.lib.error.ClasssException;
import com.branonex.lib.error.ErrorException;
import com.branonex.lib.utils.RenreRoTVSDKLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * @ClassName: HttpApiCatchMi
 * @Description: JSON POST over HttpURLConnection (so the JVM/system proxy setting applies)
 *
 */
class HttpApiCatchMi {

	private static final int TIMEOUT = 40;
	private static final String CLIENT_VERSION_HEADER = "User-Agent";
	public static final String USER_AGENT_BEFORE = "Android-" + Build.VERSION.SDK_INT + "-" + Build.MODEL;
	/**
	 * Set by init from the host app's package; it leads the User-Agent.
	 */
	public static String APP_PACKAGE_NAME = "";

	/**
	 * 200 and 201 return the body. A 4xx reply carries the server's JSON error and throws it as
	 * ErrorException; any other status throws ClasssException with the status.
	 */
	static String post(String url, JSONObject json) throws IOException, ClasssException, ErrorException {
		if (RenreRoTVSDKLog.getHttpDebug()) {
			RenreRoTVSDKLog.insertLog("HttpApiCatchMi:post " + url + " " + json, 3);
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT * 1000);
			conn.setReadTimeout(TIMEOUT * 1000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty(CLIENT_VERSION_HEADER, APP_PACKAGE_NAME + "-" + USER_AGENT_BEFORE);
			conn.setRequestProperty("Content-Type", "application/json");
			OutputStream out = conn.getOutputStream();
			out.write(json.toString().getBytes("UTF-8"));
			out.close();

			int statusCode = conn.getResponseCode();
			if (statusCode == HttpURLConnection.HTTP_OK || statusCode == HttpURLConnection.HTTP_CREATED) {
				return read(conn.getInputStream());
			}
			if (statusCode >= 400 && statusCode < 500 && conn.getErrorStream() != null) {
				throw new ErrorException(read(conn.getErrorStream()));
			}
			throw new ClasssException(statusCode + ":" + conn.getResponseMessage());
		} finally {
			conn.disconnect();
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream content = new ByteArrayOutputStream();
		byte[] buffer = new byte[512];
		int readBytes;
		while ((readBytes = in.read(buffer)) != -1) {
			content.write(buffer, 0, readBytes);
		}
		in.close();
		return content.toString("UTF-8");
	}
}
