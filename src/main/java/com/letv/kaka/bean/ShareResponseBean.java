/*
 * Response bean carrying an outkey beside the user id and token, all public strings.
 */
package com.letv.kaka.bean;

import com.letv.component.core.http.bean.LetvBaseBean;

public class ShareResponseBean implements LetvBaseBean {
	private static final long serialVersionUID = 1L;
	public String uid;//用户ID
	public String outkey;
	public String token;//令牌
}
