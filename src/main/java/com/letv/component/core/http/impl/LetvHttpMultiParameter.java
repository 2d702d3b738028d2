/*
 * Adds multipart/form-data to the form parameter. When hasFile finds a String[] value, or a local
 * path under "pic", getContentType and getPostBody switch to a multipart body built in memory,
 * with each file read into it whole. Otherwise both fall back to the url-encoded form. GET still
 * uses the parent's getUrl, which skips String[] values.
 */
package com.letv.component.core.http.impl;

import android.os.Bundle;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * multipart 请求参数: String[]{文件名, 本地路径} 的值和本地路径的 "pic" 作为文件发送;
 * 没有本地文件时与普通表单相同
 */
public class LetvHttpMultiParameter extends LetvHttpBaseParameter {

	/**
	 * Parts are written without escaping, so this boundary must not appear inside any field value
	 * or file.
	 */
	public static final String BOUNDARY = "7cd4a6d158c";

	private static final String PIC = "pic";

	public LetvHttpMultiParameter(String baseUrl, String path, Bundle params, int type) {
		super(baseUrl, path, params, type);
	}

	private boolean isLocalPic(Object value) {
		return value instanceof String && !TextUtils.isEmpty((String) value)
				&& ((String) value).indexOf("http:") == -1 && ((String) value).indexOf("https:") == -1;
	}

	/**
	 * 是否有本地文件要发送
	 */
	public boolean hasFile() {
		for (String key : params.keySet()) {
			Object value = params.get(key);
			// Any String[] value counts, whatever its key.
			if (value instanceof String[] || (PIC.equals(key) && isLocalPic(value))) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String getContentType() {
		return hasFile() ? "multipart/form-data; boundary=" + BOUNDARY : super.getContentType();
	}

	@Override
	public byte[] getPostBody() throws IOException {
		if (!hasFile()) {
			return super.getPostBody();
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (String key : params.keySet()) {
			Object value = params.get(key);
			if (value == null) {
				continue;
			}
			if (value instanceof String[]) {
				String[] file = (String[]) value;
				// Entry 0 is sent as the filename and entry 1 is read as the local path, so the
				// array needs at least two entries.
				writeFile(out, key, file[0], file[1]);
			} else if (PIC.equals(key) && isLocalPic(value)) {
				writeFile(out, key, new File((String) value).getName(), (String) value);
			} else {
				// Non-string values are written as their string form inside a plain form-data
				// part.
				write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + key + "\"\r\n\r\n"
						+ value + "\r\n");
			}
		}
		// The closing boundary ends with "--", marking the last part.
		write(out, "--" + BOUNDARY + "--\r\n");
		return out.toByteArray();
	}

	private void writeFile(ByteArrayOutputStream out, String key, String name, String path) throws IOException {
		write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + key + "\"; filename=\"" + name
				+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
		// A missing file throws FileNotFoundException; inside LetvHttpAsyncRequest.doRequest that
		// is an IOException, so it is retried and reported as a connect failure.
		InputStream in = new FileInputStream(path);
		try {
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
		} finally {
			in.close();
		}
		// The CRLF ends the file's content before the next boundary.
		write(out, "\r\n");
	}

	private static void write(ByteArrayOutputStream out, String s) throws IOException {
		out.write(s.getBytes("UTF-8"));
	}
}
