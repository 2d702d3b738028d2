/*
 * initDownLoadConfig must run before anything else: until then config and manager are null and the
 * other methods read them. It creates one DownloadManager bound to the upgrade tables, whose state
 * reports become broadcasts. On each call it copies the task count and database policies from the
 * new configuration. Starting and resuming pass through isDownloadConditionOk, while pausing,
 * removing and lookups go straight to the manager.
 */
package com.letv.component.upgrade.core.service;

import android.content.Context;
import android.content.Intent;
import android.os.StatFs;
import android.widget.Toast;

import com.letv.android.client.appdownload.bean.DownloadInfo;
import com.letv.android.client.appdownload.core.AppDownloadConfiguration.DBSaveManage;
import com.letv.android.client.appdownload.core.db.DownloadDBUtil;
import com.letv.android.client.appdownload.core.service.DownloadManager;
import com.letv.component.upgrade.R;
import com.letv.component.upgrade.core.AppDownloadConfiguration;
import com.letv.component.utils.NetWorkTypeUtils;

import java.io.File;

/**
 * 升级包的下载: 用下载模块的 DownloadManager, 但有自己的一份 (不与其他下载共用任务和配置),
 * 任务存在升级自己的两张表 (upgrade_apkinfo, upgrade_section_info) 中,
 * 状态以配置的 notifyIntentAction 广播 (extra: type 与下载模块相同, info)
 */
public class DownLoadFunction {
	private static final String DOWNLOADS_TABLE = "upgrade_apkinfo";
	private static final String THREADS_TABLE = "upgrade_section_info";

	private static DownLoadFunction mInstance;
	private final Context mContext;
	private AppDownloadConfiguration config;
	private DownloadManager manager;

	private DownLoadFunction(Context context) {
		// Application context, since the singleton outlives any caller.
		mContext = context.getApplicationContext();
	}

	public synchronized static DownLoadFunction getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new DownLoadFunction(context);
		}
		return mInstance;
	}

	public void initDownLoadConfig(AppDownloadConfiguration config) {
		this.config = config;
		if (manager == null) {
			// Created once; later calls keep the same manager and its tables.
			manager = new DownloadManager(mContext, new DownloadDBUtil(mContext, DOWNLOADS_TABLE, THREADS_TABLE)) {
				@Override
				protected void notifyState(int type, DownloadInfo info) {
					// Reads the current config on every report, so a later initDownLoadConfig
					// changes the action used.
					Intent intent = new Intent(DownLoadFunction.this.config.notifyIntentAction);
					// Limits delivery to receivers in this app's package.
					intent.setPackage(context.getPackageName());
					intent.putExtra("type", type);
					intent.putExtra("info", info);
					context.sendBroadcast(intent);
				}
			};
		}
		manager.downTaskNum = config.downloadTaskNum;
		// A null policy falls back to the module defaults START_ADD_TO_DB and FINISH_ADD_TO_DB.
		manager.startAddToDb = config.addStartTaskToDB == null ? DBSaveManage.START_ADD_TO_DB : config.addStartTaskToDB;
		manager.finishAddToDb = config.addFinishTaskToDB == null ? DBSaveManage.FINISH_ADD_TO_DB : config.addFinishTaskToDB;
	}

	public AppDownloadConfiguration getDownLoadConfig() {
		return config;
	}

	/** 升级包的存放位置 */
	public File getDownloadFile(String fileName) {
		return new File(config.downloadLocation, fileName);
	}

	/**
	 * 有网络, 且下载目录的可用空间不少于配置的 limitSdcardSize 时才下载
	 */
	public boolean isDownloadConditionOk(Context context) {
		if (!NetWorkTypeUtils.isNetAvailable(context)) {
			Toast.makeText(context, R.string.upgrade_net_null, Toast.LENGTH_SHORT).show();
			return false;
		}
		File dir = new File(config.downloadLocation);
		// Created first because StatFs needs an existing path.
		if (!dir.exists()) {
			dir.mkdirs();
		}
		StatFs statFs = new StatFs(dir.getAbsolutePath());
		// Example: 1000 free blocks of 4096 bytes give 4096000 bytes, below a 10000000 limit, so
		// nothing is downloaded.
		if (statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong() < config.limitSdcardSize) {
			Toast.makeText(context, R.string.upgrade_toast_sdcard_lower, Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	public boolean startDownload(Context context, String packageUrl, String packageName, String id) {
		if (!isDownloadConditionOk(context)) {
			return false;
		}
		// True only means the task was handed to the manager.
		manager.addDownload(id, packageUrl, config.downloadLocation, packageName, config.downloadTaskThreadNum);
		return true;
	}

	public void cancelDownload(String id) {
		// Pauses rather than removes the task.
		manager.pauseDownload(id);
	}

	public void resumeDownload(String id) {
		// Fails silently apart from the toast when conditions are not met.
		if (isDownloadConditionOk(mContext)) {
			manager.resumeDownload(id);
		}
	}

	public void remove(String id) {
		manager.removeDownload(id);
	}

	public DownloadInfo getDownloadInfoById(String id) {
		return manager.getDownloadInfo(id);
	}
}
