/*
 * Describes one video message with sender details, playback and picture links, and a direction
 * flag that is 1 when received and 2 when sent.
 */
package com.letv.kaka.bean;

import com.letv.component.core.http.bean.LetvBaseBean;

public class VoiceVideoInfo implements LetvBaseBean{

	private static final long serialVersionUID = 5676652811949770177L;

	public String userName;
	
	public String playUrl;
	public String vid;
	public String creatime;
	public String userIcon;
	public String gender;
	public String error;
	
	
	/**
	 * 分为接收和发送
	 * 1：接收，2：发送
	 */
	public int isFromRecieve;
	public String videoPicUrl;
	public int _id;
	public String id;
	
	
}
