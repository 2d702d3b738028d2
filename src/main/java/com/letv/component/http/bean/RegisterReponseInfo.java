/*
 * Plain field holder for a registration reply: error code, status, message text and action.
 */
package com.letv.component.http.bean;

import com.letv.component.core.http.bean.LetvBaseBean;

public class RegisterReponseInfo implements LetvBaseBean {

	private static final long serialVersionUID = -2175423527367966638L;

	public int errorCode;
	public int status;
	public String message;
	public String action;

}
