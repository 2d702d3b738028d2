/*
 * Wraps one returned state string behind a getter and setter; it is null until set, and nothing
 * checks its value.
 */
package com.letv.kaka.bean;

import com.letv.component.core.http.bean.LetvBaseBean;

public class StateSimpleInfo implements LetvBaseBean{
	private static final long serialVersionUID = -8436487357893125284L;
	
	private String returnStateString;

	public String getReturnStateString() {
		return returnStateString;
	}

	public void setReturnStateString(String returnStateString) {
		this.returnStateString = returnStateString;
	}
}
