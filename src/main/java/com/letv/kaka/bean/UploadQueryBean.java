/*
 * Carries the state of one upload as public fields: its id, progress, uploaded and total byte
 * sizes, a resume link, a status code and a scheduled time.
 */
package com.letv.kaka.bean;

import com.letv.component.core.http.bean.LetvBaseBean;

public class UploadQueryBean implements LetvBaseBean {

	private static final long serialVersionUID = -6765603966710765773L;
	/** 对应大片id */
	public String uploadId;
	/** 上传进度 */
	public float progress;
	/** 上传的文件片 */
	public String fileChips;
	/** 文件已上传大小 */
	public long chipSize;
	/** 文件大小 */
	public long totalSize;
	/** 上传链接,断点续传使用 */
	public String uploadUrl;
	/** 上传状态 0：未上传；1：上传中；2：上传失败，3上传成功；4上传取消 */
	public int upload;
	/** 预约时间 */
	public String uploadtime;

}
