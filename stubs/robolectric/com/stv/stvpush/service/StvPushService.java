package com.stv.stvpush.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stands in for the system push app (package com.stv.stvpush, service StvPushService) that the lcm
 * LetvPushManager (com.letv.android.lcm) talks to by intents. It answers each request intent
 * (extra_push = EXTRA_VALUE_REGISTER, UNREGISTER, REGISTER2, UNREGISTER2) with the
 * ACTION_RECEIVE_PUSH_COMMAND broadcast in the caller's package category, and keeps the
 * registrations in memory; sendMessage / sendNotification deliver a message to a registered
 * package as the push app's message broadcasts. The host (a test or the example runner) passes the
 * started intent to handle(), as Robolectric does not start another package's service.
 */
public class StvPushService extends Service {

	private static final String PREFIX = "com.stv.stvpush";
	private static final String ACTION_RECEIVE_PUSH_COMMAND = PREFIX + ".ACTION_RECEIVE_PUSH_COMMAND";
	private static final String ACTION_RECEIVE_PUSH_MESSAGE = PREFIX + ".ACTION_RECEIVE_PUSH_MESSAGE";
	private static final String ACTION_NOTIFICATION_MESSAGE = PREFIX + ".ACTION_NOTIFICATION_MESSAGE";
	private static final String REGISTER = PREFIX + ".EXTRA_VALUE_REGISTER";
	private static final String UNREGISTER = PREFIX + ".EXTRA_VALUE_UNREGISTER";
	private static final String REGISTER2 = PREFIX + ".EXTRA_VALUE_REGISTER2";
	private static final String UNREGISTER2 = PREFIX + ".EXTRA_VALUE_UNREGISTER2";

	/** package -> registered app id */
	private static final Map<String, String> sAppIds = new HashMap<String, String>();
	/** package -> send ids it listens to */
	private static final Map<String, Set<String>> sSendIds = new HashMap<String, Set<String>>();

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		handle(this, intent);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public static synchronized void handle(Context context, Intent intent) {
		String pkg = intent.getStringExtra("pkg");
		String command = intent.getStringExtra("extra_push");
		if (pkg == null || command == null) {
			return;
		}
		String appId = intent.getStringExtra("app_id");
		int result = 0;
		String error = null;
		if (REGISTER.equals(command)) {
			if (blank(appId) || blank(intent.getStringExtra("app_key"))) {
				result = 1;
				error = "app_id or app_key is empty";
			} else {
				sAppIds.put(pkg, appId);
			}
		} else if (UNREGISTER.equals(command)) {
			if (appId == null || !appId.equals(sAppIds.get(pkg))) {
				result = 1;
				error = "app is not registered";
			} else {
				sAppIds.remove(pkg);
			}
		} else if (REGISTER2.equals(command)) {
			Set<String> ids = sSendIds.computeIfAbsent(pkg, p -> new HashSet<String>());
			for (String id : intent.getStringExtra("sendids").split(",")) {
				if (!blank(id)) {
					ids.add(id);
				}
			}
		} else if (UNREGISTER2.equals(command)) {
			String sendId = intent.getStringExtra("sendid");
			Set<String> ids = sSendIds.get(pkg);
			if ("[all]".equals(sendId)) {
				sSendIds.remove(pkg);
			} else if (ids == null || !ids.remove(sendId)) {
				result = 1;
				error = "send id is not registered";
			}
		} else {
			return;
		}
		Intent reply = new Intent(ACTION_RECEIVE_PUSH_COMMAND);
		reply.addCategory(pkg);
		reply.putExtra("value_command", command);
		reply.putExtra("value_result", result);
		if (result == 0) {
			reply.putExtra("value_regid", regId(pkg));
		} else {
			reply.putExtra("value_error_info", error);
		}
		context.sendBroadcast(reply);
	}

	/**
	 * Sends a pass-through message to a registered package; false if it is not registered.
	 */
	public static boolean sendMessage(Context context, String pkg, String message) {
		return deliver(context, new Intent(ACTION_RECEIVE_PUSH_MESSAGE), pkg, message);
	}

	public static boolean sendNotification(Context context, String pkg, String message, long notificationId) {
		Intent intent = new Intent(ACTION_NOTIFICATION_MESSAGE);
		intent.putExtra("value_notification_id", notificationId);
		return deliver(context, intent, pkg, message);
	}

	private static boolean deliver(Context context, Intent intent, String pkg, String message) {
		synchronized (StvPushService.class) {
			if (!sAppIds.containsKey(pkg) && !sSendIds.containsKey(pkg)) {
				return false;
			}
		}
		intent.setPackage(pkg);
		intent.putExtra("value_message", message);
		context.sendBroadcast(intent);
		return true;
	}

	/** the same id for a package on every registration */
	private static String regId(String pkg) {
		return UUID.nameUUIDFromBytes(pkg.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
	}

	private static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}
}
