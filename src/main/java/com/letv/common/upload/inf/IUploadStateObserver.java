/*
 * Callback contract for upload job state changes, without the percent argument.
 */
package com.letv.common.upload.inf;

public interface IUploadStateObserver {
	public void onUploadStateChange(String serialFor,int changeType,int changeValue);
}
