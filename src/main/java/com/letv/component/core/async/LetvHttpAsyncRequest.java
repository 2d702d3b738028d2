/*
 * Base class for one HTTP request. request checks the network, asks the subclass for parameters,
 * and tries doRequest until it succeeds or runs out of retries; then it hands the body to
 * parseData. doRequest follows 301/302 redirects itself and un-gzips the body when asked. The
 * outcome travels as a Result to deliver, which passes code, message and bean to the TaskCallBack.
 * Protected hooks let subclasses change retries, timeouts, redirects, headers and threading.
 */
package com.letv.component.core.async;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.letv.component.core.http.bean.LetvBaseBean;
import com.letv.component.core.http.impl.LetvHttpBaseParameter;
import com.letv.component.utils.DebugLog;
import com.letv.component.utils.NetWorkTypeUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

/**
 * 请求基类: 子类给出请求参数和解析方法。
 * isSync 为 true 时在调用线程上请求并在 execute 返回前回调; 否则在线程池中请求, 在主线程回调。
 * 回调码: 0 成功, 1 参数/状态/解析失败, 2 连接失败(重试后), 3 无网络。
 */
public abstract class LetvHttpAsyncRequest {

	private static final String TAG = "LetvHttpAsyncRequest";

	/**
	 * Static, so every request of every subclass shares these five threads; further requests wait
	 * in the pool's queue.
	 */
	private static final ExecutorService POOL = Executors.newFixedThreadPool(5);

	protected Context context;

	private final TaskCallBack mCallBack;

	public LetvHttpAsyncRequest(Context context, TaskCallBack callBack) {
		this.context = context;
		this.mCallBack = callBack;
	}

	/** 请求参数 **/
	public abstract LetvHttpBaseParameter getRequestParams(Object... params);

	/** 解析数据 **/
	public abstract LetvBaseBean parseData(String sourceData) throws Exception;

	public void execute(final Object... params) {
		if (isSync()) {
			// The sync path runs the network work on whatever thread called execute.
			Result result = request(params);
			deliver(result);
		} else {
			// The handler is tied to the main looper, not the caller's, so execute may be called
			// from any thread.
			final Handler handler = new Handler(Looper.getMainLooper());
			POOL.execute(new Runnable() {
				@Override
				public void run() {
					final Result result = request(params);
					handler.post(new Runnable() {
						@Override
						public void run() {
							deliver(result);
						}
					});
				}
			});
		}
	}

	private void deliver(Result result) {
		// Without a callback the request still runs and the result is dropped.
		if (mCallBack != null) {
			mCallBack.callback(result.code, result.msg, result.bean);
		}
	}

	private Result request(Object... params) {
		if (!NetWorkTypeUtils.isNetAvailable(context)) {
			return new Result(TaskCallBack.CODE_NO_NETWORK, "no network", null);
		}
		LetvHttpBaseParameter parameter;
		try {
			// An exception from the subclass becomes CODE_FAILURE instead of escaping execute.
			parameter = getRequestParams(params);
		} catch (Exception e) {
			DebugLog.log(TAG, "getRequestParams failed: " + e);
			return new Result(TaskCallBack.CODE_FAILURE, String.valueOf(e), null);
		}
		if (parameter == null) {
			return new Result(TaskCallBack.CODE_FAILURE, "no request parameter", null);
		}
		String sourceData = null;
		IOException error = null;
		// This makes max(0, retries) + 1 attempts: the default 2 gives three, and a negative count
		// still gives one. Only IOException is retried.
		for (int i = 0; i <= Math.max(0, getTotalRetryCount()); i++) {
			try {
				sourceData = doRequest(parameter);
				// Clears the error left by an earlier failed attempt.
				error = null;
				break;
			} catch (IOException e) {
				DebugLog.log(TAG, parameter + " failed: " + e);
				error = e;
			}
		}
		// A non-200 status is thrown as IOException, so it is retried too and reported as a
		// connect failure.
		if (error != null) {
			return new Result(TaskCallBack.CODE_CONNECT_FAILURE, String.valueOf(error), null);
		}
		try {
			return new Result(TaskCallBack.CODE_SUCCESS, "success", parseData(sourceData));
		} catch (Exception e) {
			DebugLog.log(TAG, "parseData failed: " + e);
			// String.valueOf turns a null exception message into "null".
			return new Result(TaskCallBack.CODE_FAILURE, String.valueOf(e.getMessage()), null);
		}
	}

	private String doRequest(LetvHttpBaseParameter parameter) throws IOException {
		String url = parameter.getUrl();
		for (int redirect = 0;; redirect++) {
			DebugLog.log(TAG, parameter.isPost() ? "POST " + url : "GET " + url);
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try {
				// Redirects are followed by this loop rather than automatically, so
				// getRedirectCount limits them.
				conn.setInstanceFollowRedirects(false);
				conn.setConnectTimeout(getConnectTimeOut());
				conn.setReadTimeout(getReadTimeOut());
				conn.setRequestProperty("Accept-Encoding", "gzip");
				conn.setRequestProperty("Charset", "UTF-8");
				HashMap<String, String> header = getHeader();
				if (parameter.isPost()) {
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					// Set before the custom headers, so a getHeader entry with the same name
					// replaces it, as well as Accept-Encoding and Charset.
					conn.setRequestProperty("Content-Type", parameter.getContentType());
				}
				if (header != null) {
					for (Map.Entry<String, String> entry : header.entrySet()) {
						conn.setRequestProperty(entry.getKey(), entry.getValue());
					}
				}
				if (parameter.isPost()) {
					// The body is written only after every header is set, because opening the
					// output stream sends the request.
					OutputStream out = conn.getOutputStream();
					out.write(parameter.getPostBody());
					out.close();
				}
				int code = conn.getResponseCode();
				// With the default 3, redirects 0, 1 and 2 are followed; a fourth 301/302 reaches
				// the status check and throws. Each hop repeats the same method and, for POST, the
				// same body.
				if ((code == 301 || code == 302) && redirect < getRedirectCount()
						&& conn.getHeaderField("Location") != null) {
					url = new URL(new URL(url), conn.getHeaderField("Location")).toString();
					// continue still runs the finally block, so each hop's connection is closed.
					continue;
				}
				if (code != 200) {
					throw new IOException("response code " + code);
				}
				InputStream in = conn.getInputStream();
				String encoding = conn.getContentEncoding();
				if (encoding != null && encoding.contains("gzip")) {
					in = new GZIPInputStream(in);
				}
				return read(in);
			} finally {
				conn.disconnect();
			}
		}
	}

	/**
	 * Buffers the whole body in memory and decodes it as UTF-8 whatever charset the server names;
	 * the stream is always closed.
	 */
	private static String read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	/**
	 * Defaults: 2 retries, 15 s read and 10 s connect timeouts, async, 3 redirects and no extra
	 * headers.
	 */
	protected int getTotalRetryCount() {
		return 2;
	}

	protected int getReadTimeOut() {
		return 15000;
	}

	protected int getConnectTimeOut() {
		return 10000;
	}

	protected boolean isSync() {
		return false;
	}

	protected int getRedirectCount() {
		return 3;
	}

	protected HashMap<String, String> getHeader() {
		return null;
	}

	/**
	 * Carries one outcome from the pool thread to the main thread in async mode.
	 */
	private static class Result {
		final int code;
		final String msg;
		final Object bean;

		Result(int code, String msg, Object bean) {
			this.code = code;
			this.msg = msg;
			this.bean = bean;
		}
	}
}
