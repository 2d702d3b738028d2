/*
 * Contract for a single check of whether uploading is currently allowed.
 */
package com.letv.common.upload.inf;

public interface IUploadUtil {

	public Boolean isAllowUpLoad();
}
