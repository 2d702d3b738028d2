/*
 * Wraps Baidu Mobstat's StatService behind one lazily created instance, so callers report page
 * visits and custom events through a single object. initFrontiaManager sets the app key, a fixed
 * session timeout and debug-off on StatService. Every other method forwards its arguments
 * unchanged to the matching StatService call. onEvent also logs the event id and label first.
 */
package com.letv.component.datastatistics.manager;

import android.content.Context;

import com.baidu.mobstat.StatService;
import com.letv.component.utils.DebugLog;

public class FrontiaManager {
	private final static String TAG = FrontiaManager.class.getName();
	private static final Object mInstanceSync = new Object();
	private static FrontiaManager frontiaManager = null;

	private FrontiaManager() {
	}

	/**
	 * The null check and the creation both happen under mInstanceSync, so concurrent first calls
	 * still create only one instance.
	 */
	public static FrontiaManager getInstance() {
		synchronized (mInstanceSync) {
			if (frontiaManager != null) {
				return frontiaManager;
			}
			frontiaManager = new FrontiaManager();
		}
		return frontiaManager;
	}

	public void initFrontiaManager(
			String appkey // 应用的APP_KEY，即百度开发者账号中登记的api key
	) {
		StatService.setAppKey(appkey);
		// The session timeout is fixed at 30, and debug output is always switched off.
		StatService.setSessionTimeOut(30);
		StatService.setDebugOn(false);
	}

	public void activityOnResume(Context context) {
		StatService.onResume(context);
	}

	public void activityOnPause(Context context) {
		StatService.onPause(context);
	}

	/**
	 * Fragments are reported through the same context-based onResume call as activities.
	 */
	public void fragmentOnResume(Context context) {

		StatService.onResume(context);
	}

	public void fragmentOnPause(Context context) {
		StatService.onPause(context);
	}

	public void setChannel(Context context, String ch) {
		StatService.setAppChannel(context, ch, true);
	}

	/**
	 * 自定义事件统计.
	 * 
	 * @param context
	 * @param eventid
	 * @param lable
	 */
	public void onEvent(Context context, String eventid, String lable) {
		DebugLog.log(TAG, "eventid " + eventid);
		DebugLog.log(TAG, "lable " + lable);

		StatService.onEvent(context, eventid, lable);
	}

	/**
	 * 自定义事件统计：事件开始.
	 * 
	 * @param context
	 * @param event_Id
	 * @param Lable
	 */
	public void onEventStart(Context context, String event_Id, String Lable) {
		StatService.onEventStart(context, event_Id, Lable);
	}

	public void onEventEnd(Context context, String event_Id, String Lable) {
		StatService.onEventEnd(context, event_Id, Lable);

	}

	/**
	 * 按传入的时长统计自定义事件
	 * 
	 * @param context
	 * @param eventId
	 *            事件ID
	 * @param Lable
	 *            事件标签
	 * @param milliseconds
	 *            持续多少时间(毫秒)
	 */
	public void onEventDuration(Context context, String eventId, String Lable, long milliseconds) {
		StatService.onEventDuration(context, eventId, Lable, milliseconds);
	}
}
