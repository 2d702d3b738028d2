/*
 * Carries the result code of an unbind request, kept as a string.
 */
package com.letv.kaka.bean;

import com.letv.component.core.http.bean.LetvBaseBean;

/**
 * 解除绑定的结果码 (outBind 的 data.errorCode)
 */
public class RemoveBinding implements LetvBaseBean {

	private static final long serialVersionUID = 1L;

	private String code;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
