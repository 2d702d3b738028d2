/*
 * Sends one statistics report as a GET to its stored url. Both a non-200 status and an exception
 * go through the same catch: the report is saved for a later try, then the failure is rethrown to
 * the caller. A single shared instance comes from getInstance.
 */
package com.letv.component.datastatistics.kaka;

import android.content.Context;

import com.letv.component.datastatistics.bean.ReportInfo;
import com.letv.component.datastatistics.db.business.ReportInfoBusiness;
import com.letv.component.utils.DebugLog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 发送统计请求 (GET, 不读回复的内容): 不是 200 或连接失败时, 请求存入 ReportInfo 表并抛出 HttpDataSubmitFailException
 */
public class HttpEngine {
	private static final String TAG = "HttpEngine";
	private static HttpEngine mInstance;

	public static synchronized HttpEngine getInstance() {
		if (mInstance == null) {
			mInstance = new HttpEngine();
		}
		return mInstance;
	}

	public void doHttpGet(Context context, ReportInfo info) throws HttpDataSubmitFailException {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(info.url).openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			// getResponseCode connects and sends the request, so connection errors are thrown
			// here.
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new HttpDataSubmitFailException(String.valueOf(code));
			}
			InputStream in = conn.getInputStream();
			// The body is read to the end and thrown away; only the status matters.
			while (in.read() != -1) {
			}
			in.close();
		} catch (Exception e) {
			DebugLog.log(TAG, "send failed, kept: " + info.url);
			// The report is saved before rethrowing, so it survives even when the caller drops the
			// exception.
			keep(info);
			// A status failure keeps its own exception, whose message is the code, for example
			// "404"; any other exception is wrapped.
			throw e instanceof HttpDataSubmitFailException ? (HttpDataSubmitFailException) e : new HttpDataSubmitFailException(e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** 没有数据库 (未初始化) 时不保存 */
	private void keep(ReportInfo info) {
		try {
			ReportInfoBusiness.insertOrUpdate(info);
		} catch (Exception e) {
			DebugLog.log(TAG, "not kept: " + e);
		}
	}
}
