package com.letv.common.upload.inf;

/**
 * The trailing percent lets one callback report both status and progress, mirroring
 * IUploadManager.notifyChangeToListener.
 */
public interface IUploadStateListener {

	/**
	 * 上传任务状态变化回调
	 * @param serialFor::任务id
	 * @param changeType::0=job status change;1=job progress change
	 * @param changeValue::
	 *  case job status change::
	 *  case 	ITaskStatus.STATUS_NONE:
				case ITaskStatus.STATUS_INIT:
				case ITaskStatus.STATUS_WAIT:
				case ITaskStatus.STATUS_RUNNING:
				case ITaskStatus.STATUS_RUN_WAIT:
				>> void
				case ITaskStatus.STATUS_COMPLETE:
				case ITaskStatus.STATUS_PAUSE:
				>> int:percent
				case ITaskStatus.STATUS_FILE_NOT_EXIST:
				case ITaskStatus.STATUS_NO_NET:
				case ITaskStatus.STATUS_SDCARD_LOWER:
				case ITaskStatus.STATUS_UNKNOW_ERROR:
				case ITaskStatus.STATUS_SUB_INFO_ERROR:
				case ITaskStatus.STATUS_SUB_INFO_OK:
				case job progress change::
				>> void
	 */
	public void onUploadStateCallBack(String serialFor,int changeType, int changeValue, int percent);
}
