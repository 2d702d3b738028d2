package com.letv.push.http.bean;

import com.letv.push.http.common.TaskCallBack;

/**
 * Common part of every push server reply: {"code":..,"msg":..,"data":..}. The data part is typed
 * by the subclasses.
 */
public abstract class LetvBaseBean<T> {

	private String code;
	private String msg;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public boolean isSuccess() {
		return TaskCallBack.CODE_OK.equals(code);
	}

	/**
	 * Checked only on a successful reply.
	 */
	public abstract boolean isDataValid();

	@Override
	public String toString() {
		return getClass().getSimpleName() + " [code=" + code + ", msg=" + msg + "]";
	}
}
