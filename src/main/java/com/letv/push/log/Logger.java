/*
 * Instance logger that writes through android.util.Log under a per-instance tag and is gated by a
 * per-instance toggle. All instances share a static flag, so the first line printed in the process
 * is preceded by an error-level banner carrying a start timestamp.
 */
package com.letv.push.log;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Logger {

	String             TAG          = "LETV_PUSH";
	/**
	 * Built from the current time when the instance is constructed, so each instance holds its own
	 * banner text; the one printed comes from whichever instance logs first.
	 */
	String             LOG_RUN_NAME = "**********" + TAG + dateFormat("yyyy-MM-dd HH:mm:ss") + "**********";
	private String     tag          = "LETV";
	private boolean    toggle       = true;

	private static String sLogTag = "";

	private static boolean run = false;

	@Deprecated
	public Logger() {
	}

	public Logger(String tag) {
		this.tag = tag;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public boolean isToggle() {
		return toggle;
	}

	public void setToggle(boolean toggle) {
		this.toggle = toggle;
	}

	public void e(String log) {
		print(Log.ERROR, log);
	}

	public void w(String log) {
		print(Log.WARN, log);
	}

	public void i(String log) {
		print(Log.INFO, log);
	}

	public void d(String log) {
		print(Log.DEBUG, log);
	}

	public void v(String log) {
		print(Log.VERBOSE, log);
	}

	private void print(int level, String msg) {
		// When the toggle is off, print returns before the banner check, so a silenced logger
		// never uses up the one-time banner.
		if (!toggle) {
			return;
		}
		// the first log line of the process marks the start time
		if (!run) {
			Log.e(TAG, LOG_RUN_NAME);
			run = true;
		}

		callSysLog(level, markTag(), msg);
	}

	private static void callSysLog(int level, String tag, String msg) {
		// A null tag or message is replaced by an empty string before the platform call.
		if (tag == null) {
			tag = "";
		}
		if (msg == null) {
			msg = "";
		}
		// Levels other than the five Log constants match no case and print nothing.
		switch (level) {
			case Log.VERBOSE:
				Log.v(tag, sLogTag + msg);
				break;
			case Log.DEBUG:
				Log.d(tag, sLogTag + msg);
				break;
			case Log.INFO:
				Log.i(tag, sLogTag + msg);
				break;
			case Log.WARN:
				Log.w(tag, sLogTag + msg);
				break;
			case Log.ERROR:
				Log.e(tag, sLogTag + msg);
				break;
		}
	}

	private String markTag() {
		// Falls back to the fixed "LETV_PUSH" tag when the tag has been set to null.
		return tag == null ? TAG : tag;
	}

	/**
	 * @param template 类似于"yyyy-MM-dd HH:mm:ss"
	 * @return 日期字符串
	 */
	public static String dateFormat(String template) {
		SimpleDateFormat df = new SimpleDateFormat(template, Locale.getDefault());
		return df.format(new Date());
	}

}
