/*
 * Holds a single play count as an int, set and read through setPlayNum and getPlayNum.
 */
package com.letv.kaka.bean;

import com.letv.component.core.http.bean.LetvBaseBean;

public class VideoPlayNumInfo implements LetvBaseBean{
	
	private static final long serialVersionUID = -4077802444272804479L;

	private int playNum;

	public void setPlayNum(int playnum) {
		this.playNum = playnum;
	}

	public int getPlayNum() {
		return playNum;
	}
	
}
