package com.letv.common.upload.inf;

/**
 * Async work results arrive through onWorkDone, keyed by one of the TYPE_ constants below.
 */
public interface IMiddleListener {

	public int TYPE_EFFECT = 1;
	public int TYPE_UPLOAD = 2;
	public int TYPE_SHARE = 3;
	/**
	 * 所有的异步任务都由此处回调。
	 * @param type 指明任务类型，见以上静态变量
	 * @param result 按需求进行类型转换
	 */
	public void onWorkDone(int type, Object result);
}
