/*
 * Each start records the run time, then either finishes at once when off Wi-Fi or runs an
 * asynchronous upgrade check and finishes in its callback. finish starts RemoteDownloadService
 * again before stopping this start id, so the next run is scheduled on both paths.
 */
package com.letv.component.upgrade.core.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.upgrade.bean.UpgradeInfo;
import com.letv.component.upgrade.core.upgrade.CheckUpgradeController;
import com.letv.component.upgrade.core.upgrade.UpgradeManager;
import com.letv.component.upgrade.utils.AppUpgradeConstants;
import com.letv.component.upgrade.utils.UpgradePreferenceUtil;
import com.letv.component.utils.DebugLog;
import com.letv.component.utils.NetWorkTypeUtils;

/**
 * 静默下载的定时任务: 在 Wi-Fi 下检查升级, 服务器要求静默下载时不提示地下载升级包
 * (下次检查到同一版本时对话框提示直接安装); 然后由 RemoteDownloadService 定下一次
 */
public class RemoteDownloadTaskService extends Service {
	private static final String TAG = "RemoteDownloadTaskService";

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		// Written before the network check, so skipped runs also count as runs.
		UpgradePreferenceUtil.setUpgradeThisRemoteDownValue(System.currentTimeMillis(), this);
		if (NetWorkTypeUtils.getNetType(this) != NetWorkTypeUtils.NETTYPE_WIFI) {
			DebugLog.log(TAG, "not wifi");
			finish(startId);
			return START_NOT_STICKY;
		}
		// The two channel values become pcode and logintype; with four arguments, p1 to p3 are not
		// sent.
		String[] channel = AppUpgradeConstants.getChannelInfo(this);
		new CheckUpgradeController(this, new TaskCallBack() {
			@Override
			public void callback(int code, String msg, Object object) {
				UpgradeInfo info = (UpgradeInfo) object;
				if (code == CODE_SUCCESS && info != null && info.getUpgrade() == UpgradeInfo.UPGRADE_YES
						&& info.getIsSilentDownload() == UpgradeInfo.SILENT_DOWNLOAD) {
					// The file name and id come from UpgradeManager, the same ones its dialog
					// uses, so the dialog later finds this file.
					DownLoadFunction.getInstance(RemoteDownloadTaskService.this).startDownload(RemoteDownloadTaskService.this, info.getUpurl(),
							UpgradeManager.getApkFile(RemoteDownloadTaskService.this, info).getName(), UpgradeManager.getDownloadId(info));
				}
				finish(startId);
			}
		}).execute(channel[0], channel[1], CheckUpgradeController.CHECK_BY_REMOTE, 0);
		return START_NOT_STICKY;
	}

	private void finish(int startId) {
		startService(new Intent(this, RemoteDownloadService.class));
		// stopSelf(startId) stops only if no newer start has arrived.
		stopSelf(startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
