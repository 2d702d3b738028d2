/*
 * Plain holder for one share record; the constructor sets nothing, so all fields start null or 0.
 */
package com.letv.kaka.bean;

/**
 * 用户分享模块
 */
public class ShareInfo  {
	public int _id;
	public String id;
	public String shareContent;//分享的内容
	public String sharePlatform;//分享的平台有哪些
	public String locationName;
	public String coordinate;
	public int isComplete;//状态
	public ShareInfo() {
		super();
	}

	
}
