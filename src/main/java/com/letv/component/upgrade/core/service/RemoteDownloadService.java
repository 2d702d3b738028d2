/*
 * Arms the alarm that starts RemoteDownloadTaskService. When started with the extra "init", it
 * cancels any alarm under RemoteDownloadUtil.REQUEST_CODE and re-arms it at the stored init time.
 * Any other start hands the stored remote-download time to
 * RemoteDownloadUtil.setNextDownloadTrigger. Binding is not supported.
 */
package com.letv.component.upgrade.core.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.letv.component.upgrade.utils.LetvUtil;
import com.letv.component.upgrade.utils.RemoteDownloadUtil;
import com.letv.component.upgrade.utils.UpgradePreferenceUtil;
import com.letv.component.utils.DebugLog;

public class RemoteDownloadService extends Service{

	private String TAG = "RemoteDownloadTaskService";
	
	public void onCreate() {
		DebugLog.log(TAG+"onCreate");
	}
	
	public void onDestroy() {
		DebugLog.log(TAG+"onDestroy");

	}
	
	public void onStart(Intent intent, int startId) {
		String extra = null;
		if (intent != null && intent.hasExtra("extra")) {
			extra = intent.getStringExtra("extra");
		}
		DebugLog.log(TAG, "onStart=" + extra);
		StringBuffer sb = new StringBuffer();
		sb.append("remoteTriggertime").append(" =");
		sb.append(LetvUtil.unixTimeToDate(UpgradePreferenceUtil.getUpgradeThisRemoteDownValue(this)));
		DebugLog.log(TAG, sb.toString());
		if (extra != null && extra.equals("init")) {
			//初始化
			long initTime = UpgradePreferenceUtil.getUpgradeInitTime(this);
			long curSystemTime = System.currentTimeMillis();
			int requestCode = RemoteDownloadUtil.REQUEST_CODE;
			AlarmManager am_init = (AlarmManager)getSystemService(ALARM_SERVICE);
			Intent remoteIntent = new Intent(RemoteDownloadService.this,RemoteDownloadTaskService.class);
			PendingIntent operation =  PendingIntent.getService(RemoteDownloadService.this, requestCode, remoteIntent, 0);
			// Cancelling first means a repeated init start leaves one pending alarm for this
			// request code, not a stale one.
			am_init.cancel(operation);
			DebugLog.log(TAG, "cancel requestCode="+requestCode);
			// A stored time already past is moved 300000 ms ahead. For example, stored 10:00 and
			// now 10:02 gives 10:07, which is saved so later init starts reuse it.
			if (curSystemTime>initTime) {
				// 已过期的触发时间推迟 5 分钟
				initTime = curSystemTime + 300000L;
				UpgradePreferenceUtil.setUpgradeInitTime(initTime, this);
			}
			DebugLog.log(TAG, "init setNextDownloadTrigger =" + LetvUtil.unixTimeToDate(initTime));
			am_init.set(AlarmManager.RTC_WAKEUP, initTime, operation);
		} else {
			// Reached for a null intent, a missing extra or any value other than "init".
			RemoteDownloadUtil.setNextDownloadTrigger(this, UpgradePreferenceUtil.getUpgradeThisRemoteDownValue(RemoteDownloadService.this));
		}
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
}
