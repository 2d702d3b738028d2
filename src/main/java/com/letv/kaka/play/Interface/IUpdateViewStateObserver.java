/*
 * Callback contract for a per-video observer that identifies itself by tag and page source and
 * receives state and progress.
 */
package com.letv.kaka.play.Interface;

import com.letv.kaka.manager.VInfoMangerEnum;

/**
 * 一个视频条目的上传状态观察者，VideoInfoManager 按 getTag()(视频id)找到它并通知
 */
public interface IUpdateViewStateObserver {

	String getTag();

	VInfoMangerEnum getFrom();

	void onStateChange(String tag, int state, float progress);
}
