package com.letv.component.effect.inf;

public interface IEffectStateObserver {

	/**
	 * These strings are the from keys for addIEffectStateObserver, removeObserver and
	 * setFromWhere. A different string means a different observer entry.
	 */
	public final static String FROM_HOME = "from_home";

	public final static String FROM_PUBLISH = "from_publish";

	public final static String FROM_EFFECT = "from_effect";

	public final static String FROM_RECORDER = "from_recorder";

	/**
	 * Passed as type to onEffectStateChange.
	 */
	public final static int TYPE_UPLOAD = 0x01;
	public final static int TYPE_EFFECT = 0x02;


	/**
	 * 任务状态通知，界面状态更新。
	 * @param effectId        任务Id
	 * @param type           任务类型
	 * @param state			      任务的状态
	 * @param dealProgress         本地合成MV进度
	 * @param nativeProgress       本地移动MV文件进度
	 */
	void onEffectStateChange(String effectId, int type, int state, float dealProgress, float nativeProgress);
	
	/**
	 * 用于标识界面，是否为本界面发起的效果处理
	 * @param fromClass
	 */
	void setFromWhere(String fromClass);
}
