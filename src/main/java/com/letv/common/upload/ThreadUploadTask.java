/*
 * Prepares one job's file record on a worker thread and relays the outcome to
 * UploadJob.uploadInfoChange. doInBackground has the info obtainer fill a record with no upload id
 * or url, or resumes one whose state is below 405, setting 403 or 405; it returns 407 or 408 on
 * failure and 0 otherwise. onPostExecute stores a recognised returned code as the state and
 * reports it, and stopTask makes later reports no-ops.
 */
package com.letv.common.upload;

import android.text.TextUtils;
import android.util.Log;

import com.letv.common.upload.inf.IUploadInfoObtain;
import com.letv.common.upload.util.UploadAppConfigure;
import com.letv.common.upload.util.UploadDebugLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ThreadUploadTask extends AbsAyThread {
	
	public String TAG = getClass().getName();
	private IUploadInfoObtain mUploadInfoObtain;
	private UploadJob mUploadJob;
	/**
	 * Volatile because stopTask writes it from another thread while the worker and handler
	 * callbacks read it.
	 */
	private volatile boolean mIsAllowRun;
	private FileJobInfo mFileJobInfo;
	
	public ThreadUploadTask(final UploadJob job){
		mUploadJob = job;
		mUploadInfoObtain = job.mUploadInfoObtain;
		mIsAllowRun = true;
	}
	
	// 状态码: 403 上传中, 405 文件上传结束, 406 暂停, 407-411 出错, 412 信息提交结束
	@Override
	public Integer doInBackground() {
		Integer value = 0;
		Log.e("upload","doInBackground");
		if (mUploadJob != null) {
			mFileJobInfo = mUploadJob.getmFileJobInfo();
			// A missing record or a zero file size ends the task with 407.
			if (mFileJobInfo != null && mFileJobInfo.getFsize()!=0) {

				// No server upload id or url yet: the obtainer fills the record, and its complete
				// flag decides between finished (405, with uploadSize raised to fsize) and
				// uploading (403). If the obtainer is null nothing is set and the code falls
				// through to the state check.
				if (mFileJobInfo.uploadId == 0 || TextUtils.isEmpty(mFileJobInfo.uploadUrl)) {
					try {
						if (mUploadInfoObtain != null) {
							Log.e("newLoad","before initFileJobInfo");
							mUploadInfoObtain.initFileJobInfo(mFileJobInfo);
							Log.i("FILEID","doInBackground"+mFileJobInfo.id);
							Log.e("newLoad","mFileJobInfo.complete == "+mFileJobInfo.complete);
							if (mFileJobInfo.complete == 1) {
								mFileJobInfo.setState(405);
								mFileJobInfo.uploadSize = mFileJobInfo.fsize;
							} else {
								mFileJobInfo.setState(403);
							}
							Log.e("newLoad","before uploadInfoChange start");
							// This report runs on the worker thread, unlike the ones from
							// onProgressUpdate and onPostExecute.
							if (mIsAllowRun) {
								mUploadJob.uploadInfoChange(mUploadJob.mFileJobInfo
										.getProgress());
							}
							Log.e("newLoad","before uploadInfoChange end");
						}
					} catch (Exception e) {
						e.printStackTrace();
						// Any failure while preparing becomes 408, an error state for
						// onPostExecute.
						return value = 408;
					}
				} else if (mFileJobInfo.state < 405) {// 接着标记续传
					try{
						Log.e("newLoad","second upload");
						// Resume case: for example fsize 1000 with uploadSize 1000, or a complete
						// flag of 1, is treated as finished; anything less goes back to uploading.
						if (mFileJobInfo.uploadSize == mFileJobInfo.fsize
								|| mFileJobInfo.complete == 1) {
							mFileJobInfo.setState(405);
							mFileJobInfo.uploadSize = mFileJobInfo.fsize;
							if (mIsAllowRun) {
								mUploadJob.uploadInfoChange(mUploadJob.mFileJobInfo
										.getProgress());
							}
						} else {
							mFileJobInfo.setState(403);
							if (mIsAllowRun) {
								mUploadJob.uploadInfoChange(mUploadJob.mFileJobInfo
										.getProgress());
							}
						}
					}catch(Exception e){
						e.printStackTrace();
						return value = 408;
					}
				}
				
				// 判断状态
				Log.e("newLoad","ITaskStatus.================" + mFileJobInfo.state);
				if (mFileJobInfo.state != 405 && mFileJobInfo.state != 412
						&& mFileJobInfo.uploadSize < mFileJobInfo.fsize) {
					Log.i(TAG,"else if===");
				}

			} else {
				UploadDebugLog.log(UploadAppConfigure.UPLOAD_LOG_TAG,
						"FileJobInfo is Null or FileJobInfo.Fsize ==0");
				return value = 407;
			}
		}else{
			UploadDebugLog.log(UploadAppConfigure.UPLOAD_LOG_TAG, "mUploadJob is null....");
			return value = 407;
		}

		// 0 on the normal path, which onPostExecute ignores in its default case.
		return value;
	}

	
	
	private String streamToString(InputStream inStream) {
		try {
			String resultS = "";
			if (inStream != null) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[512];
				int len = 0;
				while ((len = inStream.read(buffer)) != -1) {
					baos.write(buffer, 0, len);
				}

				byte[] getData = baos.toByteArray();
				baos.close();
				if (getData.length > 0) {
					resultS = new String(getData);
				}
			}
			return resultS;
		} catch (IOException e) {
			e.printStackTrace();
			return "upload response stream to string string exception...";
		}
	}

	// 更新进度
	@Override
	public void onProgressUpdate(int progressValue) {
		super.onProgressUpdate(progressValue);
		// Once stopped, progress is dropped instead of reaching the job.
		if (!mIsAllowRun) {
			return;
		}
		mUploadJob.uploadInfoChange(progressValue);
		UploadDebugLog.log(UploadAppConfigure.UPLOAD_LOG_TAG, "onProgressUpdate progress values::" + progressValue);
	};

	// 任务结束
	@Override
	public void onPostExecute(Integer result) {
		super.onPostExecute(result);
		if (!mIsAllowRun) {
			return;
		}
		if (result != null) {
			switch (result.intValue()) {
			// 406, 405 and 412 are stored and reported so UploadJob can pause, finish or complete
			// the job.
			case 406:
				mFileJobInfo.setState(result.intValue());
				mUploadJob.uploadInfoChange(mUploadJob.mFileJobInfo.getProgress());
				UploadDebugLog.log(UploadAppConfigure.UPLOAD_LOG_TAG, "upload pause....:" +
						mUploadJob.mFileJobInfo.fname);
				break;
			case 405:
				mFileJobInfo.setState(result.intValue());
				mUploadJob.uploadInfoChange(mUploadJob.mFileJobInfo.getProgress());
				UploadDebugLog.log(UploadAppConfigure.UPLOAD_LOG_TAG,
						"upload end....:" + mUploadJob.mFileJobInfo.fname);
				break;
			case 412:
				mFileJobInfo.setState(result.intValue());
				mUploadJob.uploadInfoChange(mUploadJob.mFileJobInfo.getProgress());
				UploadDebugLog.log(UploadAppConfigure.UPLOAD_LOG_TAG,
						"upload submit info end....:" + mUploadJob.mFileJobInfo.fname);
				break;
			// 407 to 411 are stored before reporting, so uploadInfoChange sees an error state and
			// calls doneError.
			case 407:
			case 408:
			case 409:
			case 410:
			case 411:
				mFileJobInfo.setState(result.intValue());
				UploadDebugLog.log(UploadAppConfigure.UPLOAD_LOG_TAG, "upload onpostExeute error..." + result);
				mUploadJob.uploadInfoChange(mUploadJob.mFileJobInfo.getProgress());
				break;
			default:
				break;
			}
		} else {
			UploadDebugLog.log(UploadAppConfigure.UPLOAD_LOG_TAG, "upload onpostExeute return null.....");
		}
	};
	
	/**
	 * Only clears the flag; the thread is not interrupted, it just stops reporting.
	 */
	public void stopTask(){
		mIsAllowRun = false;
	}
	
}
