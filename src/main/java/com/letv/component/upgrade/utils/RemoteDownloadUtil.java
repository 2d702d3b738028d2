/*
 * Schedules the next silent-download run with AlarmManager, one interval after the last trigger,
 * and the alarm starts RemoteDownloadTaskService when it fires.
 */
package com.letv.component.upgrade.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.letv.component.upgrade.core.service.RemoteDownloadTaskService;
import com.letv.component.utils.DebugLog;

/**
 * 静默下载的定时: 每天一次
 */
public class RemoteDownloadUtil {
	public static final long DOWNLOAD_INTERVAL = 24 * 60 * 60 * 1000L;
	/** 与 RemoteDownloadService 初始化时所用的相同, 新的定时替换旧的 */
	public static final int REQUEST_CODE = 100109;

	/**
	 * 下一次在上次触发后一天; 已过去的时间从现在起算
	 */
	public static void setNextDownloadTrigger(Context context, long lastTriggerTime) {
		// Example: with a last trigger at 10:00 yesterday and now at 11:00 today, next is 10:00
		// today, which has passed, so it becomes 11:00 tomorrow.
		long next = lastTriggerTime + DOWNLOAD_INTERVAL;
		long now = System.currentTimeMillis();
		if (next <= now) {
			next = now + DOWNLOAD_INTERVAL;
		}
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, RemoteDownloadTaskService.class);
		PendingIntent operation = PendingIntent.getService(context, REQUEST_CODE, intent, 0);
		// The same request code and intent match the earlier PendingIntent, so cancelling first
		// leaves at most one pending alarm.
		am.cancel(operation);
		// RTC_WAKEUP fires at wall-clock time next, even when the device is asleep.
		am.set(AlarmManager.RTC_WAKEUP, next, operation);
		DebugLog.log("RemoteDownloadUtil", "setNextDownloadTrigger=" + LetvUtil.unixTimeToDate(next));
	}
}
