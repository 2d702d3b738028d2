/*
 * Adds only the LetvBaseBean marker to FileJobInfo; all job state comes from the superclass.
 */
package com.letv.kaka.bean;

import com.letv.common.upload.FileJobInfo;
import com.letv.component.core.http.bean.LetvBaseBean;

/**
 * 文件上传下载管理模块
 */
public class KakaFileJobInfo extends FileJobInfo implements LetvBaseBean {
	private static final long serialVersionUID = 1L;

}
