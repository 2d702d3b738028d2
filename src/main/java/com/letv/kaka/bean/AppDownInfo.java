/*
 * Holds the app's full download address from the version download reply, with a plain getter and
 * setter.
 */
package com.letv.kaka.bean;

import com.letv.component.core.http.bean.LetvBaseBean;

/**
 * 应用下载地址 (version/down 的 single.fullurl)
 */
public class AppDownInfo implements LetvBaseBean {

	private static final long serialVersionUID = 1L;

	private String fullUrl;

	public String getFullUrl() {
		return fullUrl;
	}

	public void setFullUrl(String fullUrl) {
		this.fullUrl = fullUrl;
	}
}
