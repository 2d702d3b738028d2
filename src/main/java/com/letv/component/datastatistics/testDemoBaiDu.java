/*
 * Shows sample calls into the FrontiaManager singleton: setting a channel, paired resume and pause
 * calls for an activity and for a fragment, and one custom event.
 */
package com.letv.component.datastatistics;

import android.content.Context;

import com.letv.component.datastatistics.manager.FrontiaManager;

/**
 * 此类为接口调用实例demo
 * 
 */
public class testDemoBaiDu {

	private Context context;
	
	/**
	 * 设置渠道统计信息
	 * 
	 */
	public void testSetChannel() {
		String ch = "渠道"; //渠道信息
		FrontiaManager.getInstance().setChannel(context, ch);
	}
	
	/**
	 * Activity相关统计信息
	 * 
	 */
	public void testActivity() {
		FrontiaManager.getInstance().activityOnResume(context);
		FrontiaManager.getInstance().activityOnPause(context);
	}
	
	/**
	 * Fragment相关统计信息
	 * 
	 */
	public void testFragment() {
		FrontiaManager.getInstance().fragmentOnResume(context); 
		FrontiaManager.getInstance().fragmentOnPause(context); 
	}
	
	/**
	 * 自定义事件收集
	 * 
	 */
	public void testSelfEvent() {
		// onEvent takes two strings after the context; here they are 'release' and a Chinese text
		// label.
		FrontiaManager.getInstance().onEvent(context, "release", "发布"); 
	}
	   
}
