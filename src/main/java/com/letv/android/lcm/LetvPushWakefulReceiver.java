package com.letv.android.lcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.SparseArray;

/**
 * Receives the messages of the system push app (ACTION_RECEIVE_PUSH_MESSAGE,
 * ACTION_NOTIFICATION_MESSAGE) and hands each to this app's LetvPushBaseIntentService, which
 * listens for the same action, holding a wake lock until the service calls completeWakefulIntent.
 */
public class LetvPushWakefulReceiver extends BroadcastReceiver {
	private static final String EXTRA_WAKE_LOCK_ID = "com.letv.android.lcm.wakelockid";
	private static final long WAKE_LOCK_TIMEOUT = 60 * 1000;
	private static final SparseArray<PowerManager.WakeLock> sActiveWakeLocks = new SparseArray<PowerManager.WakeLock>();
	private static int sNextId = 1;
	private final PushLogUtil logUtil = new PushLogUtil("LetvPushWakefulReceiver");

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		logUtil.d("onReceive:action=" + action);
		if (!LetvPushManager.ACTION_RECEIVE_PUSH_MESSAGE.equals(action)
				&& !LetvPushManager.ACTION_NOTIFICATION_MESSAGE.equals(action)) {
			return;
		}
		Intent service = new Intent(intent);
		service.setComponent(null);
		service.setPackage(context.getPackageName());
		startWakefulService(context, service);
	}

	private static void startWakefulService(Context context, Intent intent) {
		synchronized (sActiveWakeLocks) {
			int id = sNextId++;
			if (sNextId <= 0) {
				sNextId = 1;
			}
			intent.putExtra(EXTRA_WAKE_LOCK_ID, id);
			if (context.startService(intent) == null) {
				return;
			}
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "lcm:push");
			wakeLock.setReferenceCounted(false);
			wakeLock.acquire(WAKE_LOCK_TIMEOUT);
			sActiveWakeLocks.put(id, wakeLock);
		}
	}

	/**
	 * Releases the wake lock taken when the intent was handed on; false if it holds none.
	 */
	public static boolean completeWakefulIntent(Intent intent) {
		int id = intent.getIntExtra(EXTRA_WAKE_LOCK_ID, 0);
		if (id == 0) {
			return false;
		}
		synchronized (sActiveWakeLocks) {
			PowerManager.WakeLock wakeLock = sActiveWakeLocks.get(id);
			if (wakeLock == null) {
				return false;
			}
			wakeLock.release();
			sActiveWakeLocks.remove(id);
			return true;
		}
	}
}
