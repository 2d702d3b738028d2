/*
 * Keeps upload jobs in three lists and lets at most one job upload at a time through
 * addToUploadingQueue: a new job starts at once if the uploading list is empty, otherwise it
 * waits. Starting a job adds it to the uploading list and starts LetvUpLoadService with the job
 * id. completeUploadJob and doneError pull the next job from the wait list. State changes go to an
 * optional observer or listener. initQueue must run before any queue method, since most of them
 * use the lists without null checks.
 */
package com.letv.common.upload.impl;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.letv.common.R;
import com.letv.common.upload.FileJobInfo;
import com.letv.common.upload.LetvUpLoadService;
import com.letv.common.upload.UploadJob;
import com.letv.common.upload.inf.IUploadInfoObtain;
import com.letv.common.upload.inf.IUploadManager;
import com.letv.common.upload.inf.IUploadStateListener;
import com.letv.common.upload.inf.IUploadStateObserver;
import com.letv.common.upload.util.UploadAppConfigure;
import com.letv.common.upload.util.UploadDebugLog;

import java.util.ArrayList;

/**
 * 任务队列管理--自己维护等待队列和上传队列
 */
public class UploadManager implements IUploadManager {

	/**
	 * Shared instance created by getInStance; the Context passed on the first call is kept for
	 * good and later contexts are ignored.
	 */
	private static UploadManager mUploadManager;

	private Context mContext;

	// 等待队列
	public ArrayList<UploadJob> mWaitQueue;
	// 上传中队列
	public ArrayList<UploadJob> mUploadingQueue;

	/**
	 * Holds its own UploadJob objects, separate from those in the other two lists but wrapping the
	 * same FileJobInfo, so entries here are matched by id, not by identity.
	 */
	public ArrayList<UploadJob> uploadingAndWaitingQueue;// 所有排队中的队列

	public UploadManager() {

	}

	private UploadManager(Context context) {
		mContext = context;

	}

	public boolean mIsNeedDB = false;
	// 上传信息获取类
	public IUploadInfoObtain mUploadInfoObtain;

	public static UploadManager getInStance(Context context) {
		if (mUploadManager == null) {
			mUploadManager = new UploadManager(context);
		}
		return mUploadManager;
	}

	public IUploadInfoObtain getmUploadInfoObtain() {
		return mUploadInfoObtain;
	}

	public void setmUploadInfoObtain(IUploadInfoObtain mUploadInfoObtain) {
		this.mUploadInfoObtain = mUploadInfoObtain;
	}

	// 上传状态通知接口变量
	public IUploadStateObserver mUploadStateObserver;

	// 初始化队列
	public void initQueue() {
		uploadingAndWaitingQueue = new ArrayList<UploadJob>();
		mUploadingQueue = new ArrayList<UploadJob>();
		mWaitQueue = new ArrayList<UploadJob>();
	}

	/**
	 * isAllowUpload is three-way: null queues the job to wait with state 406 and leaves the
	 * combined list alone; true starts it or queues it with state 402; false only reports state
	 * 406 (when an observer exists) and queues nothing.
	 */
	public void addToUploadingQueue(FileJobInfo info, Boolean isAllowUpload) {
		boolean isSameId = false;
		/** 判断添加的任务是否在队列中已存在，存在则return，不存在继续下面程序 */
		if (uploadingAndWaitingQueue != null) {
			// Duplicates are found by FileJobInfo.id in the combined list only, so a job queued
			// through the null branch is not seen here.
			int len = uploadingAndWaitingQueue.size();
			for (int i = 0; i < len; i++) {
				String id = uploadingAndWaitingQueue.get(i).mFileJobInfo.id;
				if (info.id.equals(id)) {
					isSameId = true;
					break;
				}
			}
			if (isSameId) {
				Log.i("newLoad", "队列里已存在任务");
				return;
			}
		}
		Log.i("newLoad", "队列里无重复任务");

		if (isAllowUpload == null) {
			info.setState(406);
			if (mUploadStateObserver != null) {
				mUploadStateObserver.onUploadStateChange(info.getId(),
						info.state, info.getProgress());
			}
			Log.i("newLoad", "=========11添加到等待队列" + info.video_title);
			addToWaitQueue(info);
		} else if (isAllowUpload) {
			// An empty uploading list is the only case that starts at once; a second job added
			// while one is uploading goes to the wait list.
			if (mUploadingQueue.size() < 1) {
				Log.i("FILEID", "add to upload queue" + info.id);
				uploadingAndWaitingQueue.add(new UploadJob(mContext, info,
						mUploadInfoObtain));// 将所有队列中的任务添加到一个总的队列中
				Log.i("newLoad", "=========11添加到上传队列" + info.video_title);
				startJob(info);
			} else {
				info.setState(402);
				if (mUploadStateObserver != null) {
					mUploadStateObserver.onUploadStateChange(info.getId(),
							info.state, info.getProgress());
				}
				Log.i("newLoad", "=========22添加到等待队列" + info.video_title);
				uploadingAndWaitingQueue.add(new UploadJob(mContext, info,
						mUploadInfoObtain));// 将所有队列中的任务添加到一个总的队列中
				addToWaitQueue(info);
			}
		} else {
			if (mUploadStateObserver != null) {
				info.setState(406);
				mUploadStateObserver.onUploadStateChange(info.getId(),
						info.state, info.getProgress());
			}
		}
	}

	/**
	 * Wraps info in a fresh UploadJob, so this entry is a different object from any wrapper in the
	 * combined list.
	 */
	public void addToWaitQueue(FileJobInfo info) {
		UploadJob job = new UploadJob(mContext, info, mUploadInfoObtain);
		mWaitQueue.add(job);
	}

	/**
	 * 开始一个任务
	 * 
	 * @param info
	 */
	public void startJob(FileJobInfo info) {
		// A null info is silently ignored; otherwise state 403 is reported before the service is
		// started.
		if (info != null) {
			info.setState(403);
			if (mUploadStateObserver != null) {
				mUploadStateObserver.onUploadStateChange(info.getId(),
						info.state, info.getProgress());
			}
			UploadJob uploadJob = new UploadJob(mContext, info,
					mUploadInfoObtain);
			mUploadingQueue.add(uploadJob);
			Log.i("FILEID", "start job" + info.id);
			startUploadService(info.getId());

		}

	}

	/**
	 * 启动服务
	 */
	private void startUploadService(String uploadId) {
		Intent i = new Intent(mContext, LetvUpLoadService.class);
		i.putExtra("upload_id", uploadId);
		// Starts LetvUpLoadService with the job id under the extra key "upload_id".
		mContext.startService(i);

	}

	/**
	 * 开始下一个任务
	 * 
	 * @return
	 */
	public boolean startNextJob() {
		Log.i("newLoad", "mWaitQueue.size()" + mWaitQueue.size());
		if (mWaitQueue.size() > 0) {
			UploadJob targetJob = null;
			// Takes the first waiting job whose info is non-null; it is added to the uploading
			// list before being removed from the wait list.
			for (UploadJob job : mWaitQueue) {
				FileJobInfo info = job.getmFileJobInfo();
				if (info != null) {
					targetJob = job;
					mUploadingQueue.add(job);
					break;
				}
			}
			if (targetJob != null) {
				boolean isRemove = mWaitQueue.remove(targetJob);
				// Returns true only when the job left the wait list and its service was started.
				if (isRemove) {
					startUploadService(targetJob.getmFileJobInfo().getId());
					return true;
				} else {
					UploadDebugLog.log(UploadAppConfigure.UPLOAD_LOG_TAG,
							" start next job remove fail!");
				}
			} else {
				UploadDebugLog.log(UploadAppConfigure.UPLOAD_LOG_TAG,
						"start next job find targetJob is null!");
			}
		} else {
			UploadDebugLog.log(UploadAppConfigure.UPLOAD_LOG_TAG,
					R.string.up_load_queue_complete);
		}
		return false;
	}

	/**
	 * 暂停一个任务
	 * 
	 * @param job
	 */
	public void pauseJob(UploadJob job) {
		Log.i("newLoad", "pauseJob");
		FileJobInfo info = job.getmFileJobInfo();
		// Acts only on a job in state 403: the job is stopped, moved to the tail of the wait list
		// and reported as 406. Other states leave it untouched.
		if (info.getState() == 403) {
			job.stop();
			info.setState(406);
			if (mUploadStateObserver != null) {
				mUploadStateObserver.onUploadStateChange(info.getId(),
						info.state, info.getProgress());
			}
			mUploadingQueue.remove(job);
			mWaitQueue.add(job);
		}
	}

	/**
	 * Changes no list or state; it only asks the IUploadInfoObtain of the first matching uploading
	 * job to stop that upload.
	 */
	public void pauseJob(String uploadingId) {
		if (uploadingId == null || mUploadingQueue == null) {
			return;
		}
		for (int i = 0; i < mUploadingQueue.size(); i++) {
			if (uploadingId.equals(mUploadingQueue.get(i).mFileJobInfo.id)) {
				mUploadingQueue.get(i).mUploadInfoObtain
						.stopUploading(uploadingId);
				return;
			}
		}
	}

	/**
	 * 删除指定任务
	 * 
	 * @param jobs
	 * @return
	 */
	public int delJob(UploadJob... jobs) {
		// Removes each job from both lists by equality. The count is the array length, including
		// null entries: delJob(a, null) returns 2. A null array returns -1. The combined list is
		// not touched.
		if (null != jobs) {
			for (int i = 0; i < jobs.length; i++) {
				UploadJob job = jobs[i];
				if (job != null) {
					Log.i("newLoad", "delJob");
					mUploadingQueue.remove(job);
					mWaitQueue.remove(job);
				}
			}
			return jobs.length;
		} else {
			return -1;
		}
	}

	/** 从所有队列中删除相应的数据 */
	public void delJobInAll(String uploadingid) {
		int len;
		if (uploadingAndWaitingQueue != null) {
			int index = -1;
			len = uploadingAndWaitingQueue.size();
			for (int i = 0; i < len; i++) {
				String id = uploadingAndWaitingQueue.get(i).mFileJobInfo.id;
				// Removes only the first entry whose id matches; a null id removes nothing.
				if (uploadingid != null && uploadingid.equals(id)) {
					index = i;
					break;
				}
			}

			if (index >= 0) {
				uploadingAndWaitingQueue.remove(index);
			}
		}
	}

	/**
	 * 根据Id删除指定任务
	 * 
	 * @param id
	 * @return
	 */
	public int delJobById(String id) {
		// id must not be null, since id.equals is called on it.
		Log.i("newLoad", "delJobById");

		int delNum = 0;
		for (UploadJob uJob : mUploadingQueue) {
			FileJobInfo fji = uJob.mFileJobInfo;
			if (id.equals(fji.id)) {
				// delJob removes uJob from the list being iterated, so the break right after it is
				// what keeps the for-each from hitting a ConcurrentModificationException; at most
				// one job per list goes, so the result is 0, 1 or 2.
				delJob(uJob);
				delNum++;
				break;
			}
		}
		for (UploadJob uJob : mWaitQueue) {
			FileJobInfo fji = uJob.mFileJobInfo;
			if (id.equals(fji.id)) {
				delJob(uJob);
				delNum++;
				break;
			}
		}
		UploadDebugLog.log(UploadAppConfigure.UPLOAD_LOG_TAG, "delJobById::"
				+ "delNum" + delNum + " id:" + id);
		return delNum;
	}

	/** 停止指定的上传 */
	public void stopJob(String id) {
		// Searches the combined list, which initQueue must have created. Only the upload is
		// stopped; no list is changed.
		for (UploadJob uJob : uploadingAndWaitingQueue) {
			FileJobInfo fji = uJob.mFileJobInfo;
			if (id.equals(fji.id)) {
				Log.i("newLoad", "发现了需要停止的任务");
				uJob.mUploadInfoObtain.stopUploading(fji.id);
				break;
			}
		}
	}

	/** 删除当前所有上传中的任务 */
	public void deleteUploadingJobs() {
		if (mUploadingQueue != null) {
			// 遍历副本，delJob 会修改上传队列
			for (UploadJob uJob : new ArrayList<UploadJob>(mUploadingQueue)) {
				// delJob also removes the job from the wait list, but the combined list keeps its
				// entries.
				delJob(uJob);
			}
		}
	}

	public void doneError(UploadJob job) {
		mUploadingQueue.remove(job);
		// Putting the failed job at index 0 means startNextJob, which takes the first waiting job
		// with non-null info, picks this same job again at once.
		mWaitQueue.add(0, job);

		startNextJob();
	}

	public ArrayList<UploadJob> getUploadingQueue() {
		return mUploadingQueue;
	}

	public ArrayList<UploadJob> getWaitQueue() {
		return mWaitQueue;
	}

	public boolean waitJob(UploadJob job) {
		boolean result = false;
		FileJobInfo info = job.getmFileJobInfo();
		// Same move as pauseJob(UploadJob) but reports state 402 and returns whether anything
		// changed, so callers can tell if a 403 job was actually moved.
		if (info.getState() == 403) {
			job.stop();
			info.setState(402);
			if (mUploadStateObserver != null) {
				mUploadStateObserver.onUploadStateChange(info.getId(),
						info.state, info.getProgress());
			}
			mUploadingQueue.remove(job);
			mWaitQueue.add(job);
			result = true;
		}
		return result;
	}

	/**
	 * 上传任务完成后移除
	 * 
	 * @param job
	 */
	public void completeUploadJob(UploadJob job) {
		mUploadingQueue.remove(job);
		FileJobInfo info = job.getmFileJobInfo();
		info.setState(412);// 完成上传后设置状态为上传完成
		info.setComplete(1);// 是否完成上传，1为上传完成
		if (mUploadStateObserver != null) {
			mUploadStateObserver.onUploadStateChange(info.getId(), info.state,
					info.getProgress());
		}
		// Completing one job chains straight into the next waiting job; with an empty wait list
		// startNextJob only logs and returns false.
		startNextJob();
	}

	@Override
	public synchronized void notifyChange(String id, int UploadState, int progress) {
		Log.i("UploadManager", "--->>20150203:notifyChange progress3"
				+ progress);
		boolean isProgress = false;
		Log.i("test", "id===" + id);
		UploadJob job = null;
		// Only the head of the uploading list is compared, since this path keeps at most one job
		// uploading.
		if (mUploadingQueue.size() > 0)
			job = mUploadingQueue.get(0);
		if (job != null) {
			if (job != null && job.mFileJobInfo != null) {
				// A mismatch suppresses the update: with head id "A", notifyChange("B", ...) is
				// dropped. If the head has null info, the update is forwarded. Nothing is sent
				// when no job is uploading.
				if (!job.mFileJobInfo.id.equals(id)) {
					isProgress = true;
				}
			}
			if (!isProgress) {
				if (mUploadStateObserver != null) {
					Log.i("test", "" + id + "===========" + UploadState);
					mUploadStateObserver.onUploadStateChange(id, UploadState,
							progress);
				}
			}
		}
	}

	@Override
	public void setUploadStateObserver(
			IUploadStateObserver stateUpdateObserver) {
		this.mUploadStateObserver = stateUpdateObserver;
	}

	@Override
	public IUploadStateObserver getUploadStateObserver() {
		return mUploadStateObserver;
	}

	public IUploadStateListener mUploadStateListener;// 上传状态通知接口

	/**
	 * Returns the same live list as getUploadingQueue; callers that change it change the manager's
	 * list.
	 */
	public ArrayList<UploadJob> getmUploadingQueue() {
		return mUploadingQueue;
	}

	/**
	 * Replaces the list reference, so lists obtained earlier from the getters no longer match what
	 * the manager uses.
	 */
	public void setmUploadingQueue(ArrayList<UploadJob> mUploadingQueue) {
		this.mUploadingQueue = mUploadingQueue;
	}

	public ArrayList<UploadJob> getUploadingAndWaitingQueue() {
		return uploadingAndWaitingQueue;
	}

	public void setUploadingAndWaitingQueue(
			ArrayList<UploadJob> uploadingAndWaitingQueue) {
		this.uploadingAndWaitingQueue = uploadingAndWaitingQueue;
	}

	@Override
	public void setUploadStateListener(
			IUploadStateListener uploadStateCallbackListener) {
		this.mUploadStateListener = uploadStateCallbackListener;
	}

	@Override
	public IUploadStateListener getUploadStateListener() {
		return this.mUploadStateListener;
	}

	/**
	 * Applies the same head-of-queue id filter as notifyChange but forwards to the listener,
	 * passing the extra from value unchanged.
	 */
	@Override
	public synchronized void notifyChangeToListener(String id, int UploadState,
			int progress, int from) {
		Log.i("UploadManager", "--->>20150204:notifyChangeToListener progress3"
				+ progress);
		boolean isProgress = false;
		Log.i("test", "id===" + id);
		UploadJob job = null;
		if (mUploadingQueue.size() > 0) {
			job = mUploadingQueue.get(0);
		}
		if (job != null) {
			if (job != null && job.mFileJobInfo != null) {
				if (!job.mFileJobInfo.id.equals(id)) {
					isProgress = true;
				}
			}
			if (!isProgress) {
				if (mUploadStateListener != null) {
					mUploadStateListener.onUploadStateCallBack(id, UploadState,
							progress, from);
				}
			}
		}
	}

}
