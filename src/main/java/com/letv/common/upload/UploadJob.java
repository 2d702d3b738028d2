/*
 * One upload: it holds the file record and info obtainer, runs a ThreadUploadTask for the work,
 * and maps each state report onto calls to the shared upload manager. start creates a fresh task
 * each time, stop silences the current one, and uploadInfoChange picks error, complete, pause or
 * plain notify from state and progress.
 */
package com.letv.common.upload;

import android.content.Context;
import android.util.Log;

import com.letv.common.upload.impl.UploadManager;
import com.letv.common.upload.inf.IMiddleListener;
import com.letv.common.upload.inf.IUploadInfoObtain;
import com.letv.common.upload.inf.IUploadManager;
import com.letv.common.upload.util.UploadAppConfigure;
import com.letv.common.upload.util.UploadDebugLog;

public class UploadJob {
	
	public static final String TAG = "upload";
	public IMiddleListener mMiddleListener;
	public Context mContext;
	public ThreadUploadTask mUploadTask;
	public FileJobInfo mFileJobInfo;
	public IUploadInfoObtain mUploadInfoObtain;
	
	public UploadJob(final Context context,final FileJobInfo info,final IUploadInfoObtain obtain ){
		mContext = context;
		mFileJobInfo = info;
		mUploadInfoObtain = obtain;
	}
	
	public FileJobInfo getmFileJobInfo() {
		return mFileJobInfo;
	}

	public void setmFileJobInfo(FileJobInfo mFileJobInfo) {
		this.mFileJobInfo = mFileJobInfo;
	}

	/**
	 * A new task per call; the record's state decides whether it prepares a new upload or resumes.
	 */
	public void start() {
		mUploadTask = new ThreadUploadTask(this);
		mUploadTask.execute();
	}
	
	
	public void stop(){
		Log.i(TAG, "~~~~~~~~~~~~~~~~~~~~~stop");
		if(mUploadTask!=null){
			mUploadTask.stopTask();
			// The dropped task's thread may still finish, but its flag is off so it reports
			// nothing more.
			mUploadTask = null;
		}
	}
	
	
	public void setMiddleListener(final IMiddleListener middleListener){
		this.mMiddleListener = middleListener;
	}
	
	
	//进度改变
	public void uploadInfoChange(final int nativeProgress){
		
		// Called from both the worker thread and the handler thread of ThreadUploadTask.
		long uploadSize = mFileJobInfo.getUploadSize();
		final IUploadManager manager = (IUploadManager) UploadManager
				.getInStance(mContext);		
		UploadDebugLog.log(UploadAppConfigure.UPLOAD_LOG_TAG, 
				"upload progress:" + mFileJobInfo.getProgress() + " name:"+mFileJobInfo.fname);
		// 407-411 为出错状态
		if (mFileJobInfo.getState() == 407
				|| mFileJobInfo.getState() == 411
				|| mFileJobInfo.getState() == 408
				|| mFileJobInfo.getState() == 409
				|| mFileJobInfo.getState() == 410) {
			UploadDebugLog.log(UploadAppConfigure.UPLOAD_LOG_TAG, 
					"upload error:state error ,state="+mFileJobInfo.getState());
			// Error states 407 to 411 go to doneError and skip the progress handling below.
			manager.doneError(this);
			return;
		} else {
			Log.i(TAG, "uploadInfoChange3333--"+nativeProgress);				
			// At 100, state 412 completes the job, 405 sets complete to 1 and notifies, and other
			// states do nothing; that complete flag makes a later resume in ThreadUploadTask go
			// straight to 405.
			if (nativeProgress == 100) {
				Log.i(TAG, "state--" + mFileJobInfo.state);
				if (mFileJobInfo.state == 412) {
					/**正常结束*/
					manager.completeUploadJob(this);
					UploadDebugLog.log(UploadAppConfigure.UPLOAD_LOG_TAG, 
							"file "+mFileJobInfo.getFname()
							+ " file && info upload complete!");
				}else if(mFileJobInfo.state == 405){
					/**文件上传结束，提交文件信息失败*/
					mFileJobInfo.setComplete(1);
					UploadDebugLog.log(UploadAppConfigure.UPLOAD_LOG_TAG, 
							"file "+mFileJobInfo.getFname()
							+ " only file upload complete!");
					manager.notifyChange(mFileJobInfo.getId(),
							mFileJobInfo.getState(), nativeProgress);
				}
			} else {
				if (uploadSize > mFileJobInfo.getFsize()) {// 数据错误时的出错处理
					UploadDebugLog.log(UploadAppConfigure.UPLOAD_LOG_TAG,
							"upload error:uploadsize > filesize...");
				}
				// Pause frees the slot: the job is paused, the next waiting job started, then the
				// change notified.
				if (mFileJobInfo.getState() == 406) {
					manager.pauseJob(this);
					/**启动其它等待上传任务*/
					manager.startNextJob();
					if (nativeProgress != 100){
						manager.notifyChange(mFileJobInfo.getId(),
								mFileJobInfo.getState(), nativeProgress);
					}
				} else if (nativeProgress != 100) {
					// Any other state below 100 is only passed to notifyChange.
					manager.notifyChange(mFileJobInfo.getId(),
							mFileJobInfo.getState(), nativeProgress);
				}
			}
		}
	}	

}
