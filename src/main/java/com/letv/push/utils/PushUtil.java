/*
 * Starts the push service and keeps it restarted by a repeating wake-up alarm, and checks whether
 * a package belongs to a calling uid. The alarm manager and pending intent live in static fields
 * shared by startAlarm and cancelAlarm. Each startAlarm first cancels the alarm its previous call
 * registered.
 */
package com.letv.push.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import com.letv.push.service.LetvCloudPushService;

public class PushUtil {

	private static final String TAG = "PushService";

	private static AlarmManager mAlarmManager;
	private static PendingIntent mPendingIntent;
	private static final long INTERVAL = 10 * 60 * 1000;

	/**
	 * 启动透传服务
	 */
	public static void startPushService(Context context) {
		Intent intent = new Intent(context, LetvCloudPushService.class);
		context.startService(intent);
	}

	/**
	 * 每十分钟启动一次心跳协议
	 * 
	 * @param context
	 */
	public static void startAlarm(Context context) {
		// The ten-minute period doubles as the first delay, so the first start comes ten minutes
		// from now.
		startAlarm(context, INTERVAL);
	}

	/**
	 * 启动一个循环定时器实现定时广播
	 * 
	 * @param context
	 * @param interval
	 *            delay before the first trigger, in milliseconds
	 */
	public static void startAlarm(Context context, long interval) {
		// TODO 此处应该是定义为常量，方便通过pendingIntent 取消掉已注册的定时器
		if (mAlarmManager == null) {
			mAlarmManager = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
		}

		if (mAlarmManager != null && mPendingIntent != null) {
			// Cancelling the earlier intent keeps only one repeating alarm registered across
			// repeated calls.
			mAlarmManager.cancel(mPendingIntent);
		}

		// Each beat starts the push service, which connects again when its connection is gone.
		mPendingIntent = PendingIntent.getService(context, 0, new Intent(context, LetvCloudPushService.class), 0);

		long firstime = SystemClock.elapsedRealtime();
		firstime += interval;

		// Only the first trigger uses interval; later ones repeat every INTERVAL. For example,
		// interval 5000 fires at now plus 5 s, then every ten minutes, waking the device if
		// asleep.
		mAlarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				firstime, INTERVAL, mPendingIntent);
	}

	public static void cancelAlarm() {
		if (mAlarmManager != null && mPendingIntent != null) {
			mAlarmManager.cancel(mPendingIntent);
		}
		// With both fields cleared, the next startAlarm fetches the alarm manager again and skips
		// its cancel step.
		mAlarmManager = null;
		mPendingIntent = null;
	}

	public static boolean checkValid(Context context, int callingUid,
			String pkgName) {
		boolean isValid = false;
		PackageManager packageManager = context.getPackageManager();
		String[] packagesForUid = packageManager
				.getPackagesForUid(callingUid);
		// an unknown uid has no packages
		if (packagesForUid == null) {
			return false;
		}
		// A uid can be shared by several packages; the result is true if any of them equals
		// pkgName.
		for (int i = 0; i < packagesForUid.length; i++) {
			if (packagesForUid[i].equals(pkgName)) {
				isValid = true;
			}
		}
		return isValid;
	}
}
