package com.letv.kaka.bean;

import com.letv.component.core.http.bean.LetvBaseBean;

/*
"id": 编号
"sourceName": "面具名称",  例如：  欧美宫廷
"sourcePic": "图片icon"
"focusPic": "首页焦点图"
"verison"
"zipUrl": "下载地址"
"zipNames": "压缩包名"
"directoryName": "文件夹名"
"md5"
"musicName": 背景音乐名称
"shareContent": 额外分享内容
"pngContent": "png文件描述内存"
"gifContent": "gif文件描述内存"
"videoContent": "视频描述内存"
"isok"
 */
public class Source implements LetvBaseBean{
	/**
	 * Field names follow the keys listed above, including the spelling verison. isShare is an
	 * extra field beyond that list.
	 */
	public String sourceName;
	public String id;
	public int isok;
	public String sourcePic;
	public String focusPic;
	public String verison;
	public String md5;
	public String zipUrl;
	public String zipNames;
	public String directoryName;
	public String musicName;
	public String shareContent;
	public String pngContent;
	public String gifContent;
	public String videoContent;
	public int isShare;
}
