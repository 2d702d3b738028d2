/*
 * Result of a transcode request, holding aid, code and msg as public strings set directly.
 */
package com.letv.kaka.bean;

import com.letv.component.core.http.bean.LetvBaseBean;

/**
 * 转码请求 (ugcvideo) 的结果
 */
public class UGCBean implements LetvBaseBean {

	private static final long serialVersionUID = 1L;

	public String aid;

	public String code;

	public String msg;
}
