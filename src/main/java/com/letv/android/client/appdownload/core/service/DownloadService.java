/*
 * Turns static calls into startService intents that carry a command name, an id and, for add, the
 * task's fields. onStartCommand then runs on the service's main thread: it applies the
 * DownLoadFunction settings to the DownloadManager singleton and calls the matching manager
 * method. Every path returns START_NOT_STICKY, so the service is not recreated to redeliver a
 * command if the process is killed. A command name that matches none of the constants does
 * nothing.
 */
package com.letv.android.client.appdownload.core.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.letv.android.client.appdownload.core.AppDownloadConfiguration;

/**
 * 本地下载服务: 静态方法把命令交给服务, 服务在主线程上按 DownLoadFunction 的配置交给 DownloadManager
 */
public class DownloadService extends Service {
	private static final String EXTRA_COMMAND = "command";
	/**
	 * These values are the only link between the static helpers and onStartCommand, so both sides
	 * must use these constants.
	 */
	private static final String ADD = "add", REMOVE = "remove", PAUSE = "pause", RESUME = "resume", START_ALL = "startAll",
			PENDING = "pending", REMOVE_ALL = "removeAll", REFRESH = "refresh", COMPLETE = "complete";

	private static Intent command(Context context, String command, String id) {
		Intent intent = new Intent(context, DownloadService.class);
		intent.putExtra(EXTRA_COMMAND, command);
		// The id is null for commands that act on every task.
		intent.putExtra("id", id);
		return intent;
	}

	public static void addDownload(Context context, String id, String url, String dir, String name, int threads) {
		Intent intent = command(context, ADD, id);
		intent.putExtra("url", url);
		intent.putExtra("dir", dir);
		intent.putExtra("name", name);
		intent.putExtra("threads", threads);
		context.startService(intent);
	}

	public static void removeDownload(Context context, String id) {
		context.startService(command(context, REMOVE, id));
	}

	public static void pauseDowload(Context context, String id) {
		context.startService(command(context, PAUSE, id));
	}

	public static void resumeDownload(Context context, String id) {
		context.startService(command(context, RESUME, id));
	}

	public static void startAllDownload(Context context) {
		context.startService(command(context, START_ALL, null));
	}

	public static void pendingDownload(Context context) {
		context.startService(command(context, PENDING, null));
	}

	public static void removeAllDownload(Context context) {
		context.startService(command(context, REMOVE_ALL, null));
	}

	public static void refreshDownloads(Context context) {
		context.startService(command(context, REFRESH, null));
	}

	public static void comleteDownload(Context context, String id) {
		context.startService(command(context, COMPLETE, id));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// An intent without a command is dropped before the manager is created or configured.
		if (intent == null || intent.getStringExtra(EXTRA_COMMAND) == null) {
			return START_NOT_STICKY;
		}
		DownloadManager manager = DownloadManager.getInstance(this);
		// The settings are applied again for every command, so changes in DownLoadFunction take
		// effect on the next command.
		initConfig(manager, DownLoadFunction.getInstance(this));
		String command = intent.getStringExtra(EXTRA_COMMAND);
		String id = intent.getStringExtra("id");
		if (ADD.equals(command)) {
			// threads falls back to 1 when the extra is missing.
			manager.addDownload(id, intent.getStringExtra("url"), intent.getStringExtra("dir"), intent.getStringExtra("name"),
					intent.getIntExtra("threads", 1));
		} else if (REMOVE.equals(command)) {
			manager.removeDownload(id);
		} else if (PAUSE.equals(command)) {
			manager.pauseDownload(id);
		} else if (RESUME.equals(command)) {
			manager.resumeDownload(id);
		} else if (START_ALL.equals(command)) {
			manager.startAll();
		} else if (PENDING.equals(command)) {
			manager.startPendingDownload();
		} else if (REMOVE_ALL.equals(command)) {
			manager.removeAllDownload();
		} else if (REFRESH.equals(command)) {
			manager.refresh();
		} else if (COMPLETE.equals(command)) {
			manager.completeDownloadInfo(id);
		}
		return START_NOT_STICKY;
	}

	/**
	 * 本地服务的配置: 与远程服务 initDownloadConfig 所做的相同, 取自 DownLoadFunction
	 */
	private static void initConfig(DownloadManager manager, DownLoadFunction function) {
		// These are static fields of NotifyManage, which DownloadManager.notifyState reports
		// through, so they affect every later notification in this process.
		NotifyManage.isRemoteClient = false;
		NotifyManage.callbackCategory = function.callbackCategory;
		// A null setting means saving on both start and finish, the same as the manager's own
		// defaults.
		manager.startAddToDb = function.startAddTaskToDB == null ? AppDownloadConfiguration.DBSaveManage.START_ADD_TO_DB : function.startAddTaskToDB;
		manager.finishAddToDb = function.finishAddTaskToDB == null ? AppDownloadConfiguration.DBSaveManage.FINISH_ADD_TO_DB : function.finishAddTaskToDB;
		// A count of 0 or less leaves the manager's current value unchanged.
		if (function.downLoadTaskCount > 0) {
			manager.downTaskNum = function.downLoadTaskCount;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is refused, so commands arrive only through startService.
		return null;
	}
}
