/*
 * A process-wide download scheduler. Tasks live in downloadMaps in the order they were added, and
 * each moves among PENDING, STARTED, STOPPED, ERROR and FINISHED. startPendingDownload gives
 * PENDING tasks their own FileDownloader thread until downTaskNum are running. Public commands and
 * FileDownloader callbacks are synchronized on the manager, so state changes happen one at a time,
 * and the loops walk a copy of the map so they can change it. Database writes follow startAddToDb
 * and finishAddToDb, and every change is reported through notifyState. On creation, unfinished
 * tasks from the database are loaded as STOPPED.
 */
package com.letv.android.client.appdownload.core.service;

import android.content.Context;

import com.letv.android.client.appdownload.bean.DownloadInfo;
import com.letv.android.client.appdownload.bean.DownloadInfo.DownloadState;
import com.letv.android.client.appdownload.core.AppDownloadConfiguration;
import com.letv.android.client.appdownload.core.db.DownloadDBUtil;
import com.letv.android.client.appdownload.core.service.task.FileDownloader;
import com.letv.android.client.appdownload.utils.LetvLogTool;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 下载任务的管理: 任务表 downloadMaps (按加入的顺序), 同时最多 downTaskNum 个任务在下载, 其余排队;
 * 按配置在开始/完成时写入数据库, 状态变化通过 notifyState 报告 (默认经 NotifyManage)
 */
public class DownloadManager {
	private static DownloadManager mInstance;

	protected final Context context;
	private final DownloadDBUtil dbUtil;
	/**
	 * A synchronizedMap because getDownloadInfo reads it without the manager lock. LinkedHashMap
	 * keeps the order that startPendingDownload follows.
	 */
	public final Map<String, DownloadInfo> downloadMaps = Collections.synchronizedMap(new LinkedHashMap<String, DownloadInfo>());
	/**
	 * Holds the latest FileDownloader for each id. It is a plain HashMap because it is used only
	 * inside synchronized methods.
	 */
	private final Map<String, FileDownloader> runningTasks = new HashMap<String, FileDownloader>();
	/**
	 * DownloadService.initConfig overwrites these defaults before each command it passes on.
	 */
	public AppDownloadConfiguration.DBSaveManage startAddToDb = AppDownloadConfiguration.DBSaveManage.START_ADD_TO_DB;
	public AppDownloadConfiguration.DBSaveManage finishAddToDb = AppDownloadConfiguration.DBSaveManage.FINISH_ADD_TO_DB;
	public int downTaskNum = 1;

	public static synchronized DownloadManager getInstance(Context context) {
		if (mInstance == null) {
			// The application context is kept so the singleton holds no Activity. Only the first
			// caller's context is ever used.
			mInstance = new DownloadManager(context.getApplicationContext(), new DownloadDBUtil(context));
		}
		return mInstance;
	}

	/**
	 * 数据库中未完成的任务以暂停状态载入, 继续时从各分片已下载处接着下
	 */
	protected DownloadManager(Context context, DownloadDBUtil dbUtil) {
		this.context = context;
		this.dbUtil = dbUtil;
		List<DownloadInfo> unfinished = dbUtil.getAllUnFinishedDownloadInfo();
		if (unfinished != null) {
			for (DownloadInfo info : unfinished) {
				// Set to STOPPED whatever state was stored, because no thread runs them after a
				// restart. They continue only on resumeDownload or startAll.
				info.state = DownloadState.STOPPED;
				downloadMaps.put(info.id, info);
			}
		}
	}

	/** 状态的报告: 6 添加, 0 进度, 3 暂停, 9 出错, 1 完成, 2 开始, 8 等待 */
	protected void notifyState(int type, DownloadInfo info) {
		// Types 3, 9, 1 and 8 equal the DownloadState numbers of STOPPED, ERROR, FINISHED and
		// PENDING. Type 0 means progress, not STARTED, and any unlisted type is ignored.
		switch (type) {
		case 6:
			NotifyManage.notifyAdd(context, info);
			break;
		case 0:
			NotifyManage.notifyProgress(context, info);
			break;
		case 3:
			NotifyManage.notifyPause(context, info);
			break;
		case 9:
			NotifyManage.notifyErrorPause(context, info);
			break;
		case 1:
			NotifyManage.notifyFinish(context, info);
			break;
		case 2:
			NotifyManage.notifyStart(context, info);
			break;
		case 8:
			NotifyManage.notifyPending(context, info);
			break;
		default:
			break;
		}
	}

	private boolean saveOnStart() {
		return startAddToDb == AppDownloadConfiguration.DBSaveManage.START_ADD_TO_DB;
	}

	private boolean saveOnFinish() {
		return finishAddToDb == AppDownloadConfiguration.DBSaveManage.FINISH_ADD_TO_DB;
	}

	/** 已有同一 id 的任务时不再添加 */
	public synchronized void addDownload(String id, String url, String dir, String name, int threads) {
		// A duplicate id is ignored even if the existing task has finished or failed. That task
		// must first leave through completeDownloadInfo or removeDownload.
		if (downloadMaps.containsKey(id)) {
			LetvLogTool.debug("addDownload exists " + id);
			return;
		}
		DownloadInfo info = new DownloadInfo(id, url, dir, name, threads);
		downloadMaps.put(id, info);
		if (saveOnStart()) {
			dbUtil.insertDownload(info);
		}
		notifyState(6, info);
		startPendingDownload();
	}

	/** 按加入的顺序开始等待中的任务, 直到下载中的任务数达到 downTaskNum */
	public synchronized void startPendingDownload() {
		// Example: with downTaskNum 2, one task STARTED and A, B, C PENDING in that order, only A
		// starts. B and C wait until a finish, error, pause or remove calls this again.
		int running = getDownloadingNum();
		for (DownloadInfo info : snapshot()) {
			if (running >= Math.max(1, downTaskNum)) {
				break;
			}
			if (info.state == DownloadState.PENDING) {
				info.state = DownloadState.STARTED;
				// The previous FileDownloader for this id, or null, is passed to the new task.
				FileDownloader task = new FileDownloader(this, info, context, runningTasks.get(info.id));
				runningTasks.put(info.id, task);
				notifyState(2, info);
				// Each task gets its own thread, which the manager starts but never joins.
				new Thread(task, "download-" + info.id).start();
				running++;
			}
		}
	}

	public synchronized void pauseDownload(String id) {
		DownloadInfo info = downloadMaps.get(id);
		// A PENDING task can be paused too, which keeps it from being picked up.
		if (info != null && (info.state == DownloadState.STARTED || info.state == DownloadState.PENDING)) {
			stop(info, DownloadState.STOPPED);
			notifyState(3, info);
			startPendingDownload();
		}
	}

	public synchronized void resumeDownload(String id) {
		DownloadInfo info = downloadMaps.get(id);
		// Only stopped or failed tasks resume, so a FINISHED task stays finished.
		if (info != null && (info.state == DownloadState.STOPPED || info.state == DownloadState.ERROR)) {
			info.state = DownloadState.PENDING;
			notifyState(8, info);
			startPendingDownload();
		}
	}

	public synchronized void startAll() {
		for (DownloadInfo info : snapshot()) {
			if (info.state == DownloadState.STOPPED || info.state == DownloadState.ERROR) {
				info.state = DownloadState.PENDING;
				notifyState(8, info);
			}
		}
		startPendingDownload();
	}

	/**
	 * Nothing is started afterwards, since every task that was waiting is now stopped as well.
	 */
	public synchronized void pauseAll() {
		for (DownloadInfo info : snapshot()) {
			if (info.state == DownloadState.STARTED || info.state == DownloadState.PENDING) {
				stop(info, DownloadState.STOPPED);
				notifyState(3, info);
			}
		}
	}

	/** 网络断开等异常时的暂停 */
	public synchronized void errorPauseAll() {
		for (DownloadInfo info : snapshot()) {
			if (info.state == DownloadState.STARTED || info.state == DownloadState.PENDING) {
				stop(info, DownloadState.ERROR);
				notifyState(9, info);
			}
		}
	}

	/** 删除任务和它的文件 */
	public synchronized void removeDownload(String id) {
		DownloadInfo info = downloadMaps.remove(id);
		if (info != null) {
			// Read before stop overwrites the state.
			boolean finished = info.state == DownloadState.FINISHED;
			stop(info, DownloadState.STOPPED);
			// Dropping the old task lets a task added later with the same id start with no
			// predecessor.
			runningTasks.remove(id);
			dbUtil.deleteDownloadById(id);
			if (!finished) {
				// A finished file stays on disk, and only partial files are deleted.
				new File(info.fileDir, info.fileName).delete();
			}
			startPendingDownload();
		}
	}

	public synchronized void removeAllDownload() {
		for (DownloadInfo info : snapshot()) {
			removeDownload(info.id);
		}
	}

	/** 立即报告各任务当前的进度 */
	public synchronized void refresh() {
		for (DownloadInfo info : snapshot()) {
			notifyState(0, info);
		}
	}

	public synchronized void saveDownloads() {
		for (DownloadInfo info : snapshot()) {
			save(info);
		}
	}

	/** 完成的任务交出: 从任务表中去掉, 文件保留 */
	public synchronized void completeDownloadInfo(String id) {
		// Only a FINISHED task leaves, and its database row and file are kept.
		DownloadInfo info = downloadMaps.get(id);
		if (info != null && info.state == DownloadState.FINISHED) {
			downloadMaps.remove(id);
		}
	}

	public DownloadInfo getDownloadInfo(String id) {
		return downloadMaps.get(id);
	}

	public int getDownloadingNum() {
		int number = 0;
		for (DownloadInfo info : snapshot()) {
			if (info.state == DownloadState.STARTED) {
				number++;
			}
		}
		return number;
	}

	public List<DownloadInfo> getAllFinishedDownloadInfo() {
		return dbUtil.getAllFinishedDownloadInfo();
	}

	public List<DownloadInfo> getAllUnFinishedDownloadInfo() {
		return dbUtil.getAllUnFinishedDownloadInfo();
	}

	// 以下由 FileDownloader 在下载线程上调用

	public synchronized void onPartsCreated(DownloadInfo info) {
		// The identity check skips callbacks from a task that has since been removed or replaced,
		// so a stale thread cannot overwrite a newer entry.
		if (saveOnStart() && downloadMaps.get(info.id) == info) {
			dbUtil.updateDownloadAll(info);
		}
	}

	/**
	 * Not synchronized, so progress reports from download threads do not wait for the manager
	 * lock.
	 */
	public void onProgress(DownloadInfo info) {
		notifyState(0, info);
	}

	public synchronized void onFinish(DownloadInfo info) {
		if (downloadMaps.get(info.id) != info) {
			return;
		}
		info.state = DownloadState.FINISHED;
		// With finish saving on, the row is updated as FINISHED. With only start saving, the row
		// is deleted so it does not load again as unfinished, and with neither nothing is written.
		if (saveOnFinish()) {
			dbUtil.updateDownloadAll(info);
		} else if (saveOnStart()) {
			dbUtil.deleteDownloadById(info.id);
		}
		notifyState(1, info);
		startPendingDownload();
	}

	public synchronized void onError(DownloadInfo info) {
		if (downloadMaps.get(info.id) != info) {
			return;
		}
		info.state = DownloadState.ERROR;
		save(info);
		notifyState(9, info);
		startPendingDownload();
	}

	/** 停下的任务仍留在 runningTasks 中, 再开始时新的下载先等它停完 */
	private void stop(DownloadInfo info, DownloadState state) {
		// cancel only signals the task, and the new state is set at once without waiting for it to
		// stop.
		FileDownloader task = runningTasks.get(info.id);
		if (task != null) {
			task.cancel();
		}
		info.state = state;
		save(info);
	}

	private void save(DownloadInfo info) {
		// FINISHED rows are written only by onFinish, never through this method.
		if (saveOnStart() && info.state != DownloadState.FINISHED) {
			dbUtil.updateDownloadAll(info);
		}
	}

	private List<DownloadInfo> snapshot() {
		// Iterating a synchronizedMap's view needs a lock on the map itself. The copy lets callers
		// change the map while looping, as removeAllDownload does.
		synchronized (downloadMaps) {
			return new ArrayList<DownloadInfo>(downloadMaps.values());
		}
	}
}
