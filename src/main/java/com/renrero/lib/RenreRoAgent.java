/*
 * Serializable result of a query, carrying the interactive index, status, message and delay time.
 * It has public getters, while most setters are protected, so only the package or subclasses
 * change them.
 */
package com.renrero.lib;

import java.io.Serializable;

/**
 * SoundInk返回结果
 */
public final class RenreRoAgent implements Serializable {

	/**
	 * Set explicitly so deserialization does not depend on a hash computed from the class.
	 */
	private static final long serialVersionUID = 1124374472079118677L;
	private String interactiveIndex;
	private int status;
	private String msg;
	private long delayTimes;
	/**
	 * Neither constructor sets it, so it stays 0 until setCallTimes is called.
	 */
	private int callTimes = 0;

	protected RenreRoAgent() {
	}

	/**
	 * data becomes interactiveIndex and times becomes delayTimes.
	 */
	protected RenreRoAgent(String data, int status, String msg, long times) {
		this.interactiveIndex = data;
		this.status = status;
		this.msg = msg;
		this.delayTimes=times;
	}

	/**
	 * 返回状态
	 */
	public int getStatus() {
		return status;
	}

	protected void setStatus(int status) {
		this.status = status;
	}

	/**
	 * 返回的信息
	 */
	public String getMessage() {
		return msg;
	}

	protected void setMessage(String msg) {
		this.msg = msg;
	}

	/**
	 * 返回数据
	 */
	public String getInteractiveIndex() {
		return interactiveIndex;
	}

	protected void setInteractiveIndex(String data) {
		this.interactiveIndex = data;
	}

	/**
	 * 获取码的延迟时间
	 */
	public long getdelayTimes() {
		return this.delayTimes;
	}

	/**
	 * 设置 码的延迟时间
	 * 
	 * @param times
	 */
	public void setdelayTimes(long times) {
		this.delayTimes = times;
	}

	protected int getCallTimes() {
		return this.callTimes;
	}

	protected void setCallTimes(int callTimes) {
		this.callTimes = callTimes;
	}

}
