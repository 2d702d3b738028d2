/*
 * Stand-in for Baidu's statistics SDK (StatService). Nothing is sent anywhere: each call is kept
 * in "calls" as one line, the call's name and its values separated by tabs. A null context is
 * accepted.
 */
package com.baidu.mobstat;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reports go only into calls: onResume and onPause record just the context's class name, the event
 * calls drop the context, and a null value appears as "null".
 */
public class StatService {
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	private static void keep(String name, Object... values) {
		StringBuilder line = new StringBuilder(name);
		for (Object value : values) {
			line.append('\t').append(value);
		}
		calls.add(line.toString());
	}

	private static String name(Context context) {
		return context == null ? null : context.getClass().getName();
	}

	public static void setAppKey(String appKey) {
		keep("setAppKey", appKey);
	}

	public static void setSessionTimeOut(int seconds) {
		keep("setSessionTimeOut", seconds);
	}

	public static void setDebugOn(boolean debugOn) {
		keep("setDebugOn", debugOn);
	}

	public static void onResume(Context context) {
		keep("onResume", name(context));
	}

	public static void onPause(Context context) {
		keep("onPause", name(context));
	}

	public static void setAppChannel(Context context, String channel, boolean withChannel) {
		keep("setAppChannel", channel, withChannel);
	}

	public static void onEvent(Context context, String eventId, String label) {
		keep("onEvent", eventId, label);
	}

	public static void onEventStart(Context context, String eventId, String label) {
		keep("onEventStart", eventId, label);
	}

	public static void onEventEnd(Context context, String eventId, String label) {
		keep("onEventEnd", eventId, label);
	}

	public static void onEventDuration(Context context, String eventId, String label, long milliseconds) {
		keep("onEventDuration", eventId, label, milliseconds);
	}
}
