/*
 * Contract for an upload manager that keeps a waiting queue and an uploading queue of UploadJob
 * objects. It moves jobs between the queues as they start, wait, pause, complete or fail. Each job
 * change is reported to an attached IUploadStateListener and IUploadStateObserver. Fetching and
 * resuming job information is handed to an IUploadInfoObtain supplied through
 * setmUploadInfoObtain.
 */
package com.letv.common.upload.inf;

import com.letv.common.upload.FileJobInfo;
import com.letv.common.upload.UploadJob;

import java.util.ArrayList;

public interface IUploadManager {
	void initQueue();
	public void addToWaitQueue(FileJobInfo fileJobInfo);
	public void startJob(FileJobInfo fileJobInfo);
	public boolean waitJob(UploadJob job);
	public void pauseJob(UploadJob job);
	public void stopJob(String serialFor);
	public void completeUploadJob(UploadJob uploadJob);
	public void doneError(UploadJob uploadJob);
	public boolean startNextJob();
	/**
	 * Same role as notifyChange but also carries a progress percent, matching the four-argument
	 * listener callback.
	 */
	public void notifyChangeToListener(String jobId, int changeType, int changeValue,int percent);
	/**
	 * job状态变化时通知上传状态监听器/观察者及更新job状态DB
	 * @param jobId
	 * @param changeType
	 * @param changeValue
	 */
	public void notifyChange(String jobId, int changeType, int changeValue);
	public ArrayList<UploadJob> getUploadingQueue();
	public ArrayList<UploadJob> getWaitQueue();
	public void addToUploadingQueue(FileJobInfo fileJobInfo, Boolean isEffect);
	public int delJob(UploadJob... uploadJobs);
	public int delJobById(String serialFor);
	public void deleteUploadingJobs();
	public void setUploadStateListener(IUploadStateListener listener);
	public IUploadStateListener getUploadStateListener();
	public void setmUploadInfoObtain(IUploadInfoObtain iuio);
	public void setUploadStateObserver(IUploadStateObserver uso);
	public IUploadStateObserver getUploadStateObserver();
}
