/*
 * Result of updating the user picture. The response data is kept as one unparsed string and set
 * through setData.
 */
package com.letv.kaka.bean;

import com.letv.component.core.http.bean.LetvBaseBean;

/**
 * 更新头像的结果 (updateUserPic 的 data)
 */
public class UpdateLPPortraitData implements LetvBaseBean {

	private static final long serialVersionUID = 1L;

	private String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
