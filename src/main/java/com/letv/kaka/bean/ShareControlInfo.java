/*
 * Holds the share switch state from the server as a string, so callers compare it as text rather
 * than as a boolean.
 */
package com.letv.kaka.bean;

import com.letv.component.core.http.bean.LetvBaseBean;

/**
 * 分享开关 (video/switch/shareopen 的 single.isopen)
 */
public class ShareControlInfo implements LetvBaseBean {

	private static final long serialVersionUID = 1L;

	private String isOpen;

	public String getIsOpen() {
		return isOpen;
	}

	public void setIsOpen(String isOpen) {
		this.isOpen = isOpen;
	}
}
