/*
 * Shows sample calls into the statistics manager singleton: one environment report and one login
 * report.
 */
package com.letv.component.datastatistics;

import android.content.Context;

import com.letv.component.datastatistics.manager.LetvDatastatisticsManager;

/**
 * 此类为接口调用实例demo
 * 
 */
public class TestDemo {

	private Context context;

	/**
	 * 发送网络连接信息
	 * 
	 */
	public void testSendEnvirenment() {
		LetvDatastatisticsManager.getInstance().sendEnvirenment(context);
	}

	/**
	 * 发送登录信息
	 * 
	 * 
	 */
	public void testSendLoginState() {
		String uid = "1234353"; //用户id
		// The sample passes status 1 with a fixed user id, and the manager takes the status before
		// the id.
		int st = 1; //登录状态
		LetvDatastatisticsManager.getInstance().sendLoginState(context, st, uid);
	}
	   
}
