/*
 * Callback contract for one page's upload progress; the page is identified by the source that
 * getFrom returns.
 */
package com.letv.kaka.play.Interface;

import com.letv.kaka.manager.VInfoMangerEnum;

/**
 * 一个页面(按 getFrom() 区分)的上传状态监听，VideoInfoManager 把该页面视频的上传状态回调给它
 */
public interface IUpdateViewStateListener {

	VInfoMangerEnum getFrom();

	void onUploadStateCallBack(String id, int state, float progress);
}
