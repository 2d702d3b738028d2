package com.letv.common.upload.inf;

import com.letv.common.upload.FileJobInfo;

public interface IUploadInfoObtain {

	public Object initFileJobInfo(FileJobInfo fileJobInfo);
	/**
	 * 
	 * @param fileJobInfo 待恢复的任务
	 * @return 返回请求任务信息状态码
	 */
	public Object resumeFileJobInfo(FileJobInfo fileJobInfo);
	/**
	 * 暂停对应uuid上传任务
	 * @param serialFor
	 */
	public void stopUploading(String serialFor);
	/**
	 * Spelled sumbit; implementing classes must match this name exactly to override it.
	 */
	int sumbitVideoInfo(String fileId);
}
