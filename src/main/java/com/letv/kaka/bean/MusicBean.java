/*
 * Music entry whose md5 starts empty and whose downloadPercent starts at -1, so an untouched bean
 * reads -1 rather than 0.
 */
package com.letv.kaka.bean;

public class MusicBean {
	public String uniqueName;
	public String name;
	public String path;
	public String type;
	public String md5 = "";
	public String downloadUrl;//下载地址
	public int isDownLoadComplete;
	public int downloadPercent = -1;
	public int isFromServer;//是否来自服务端
}
