/*
 * Plain holder for a find-password reply; FindPasswordResponseParser fills only status and
 * message.
 */
package com.letv.component.http.bean;

import com.letv.component.core.http.bean.LetvBaseBean;

public class FindPasswordInfo implements LetvBaseBean {

	private static final long serialVersionUID = -2175423527367966638L;

	public int status;
	public int errorCode;
	public String message;
	public String action;

}
