/*
 * The object argument holds the parsed bean only with CODE_SUCCESS; every failure code comes with
 * null.
 */
package com.letv.component.core.async;

/**
 * 请求结果回调
 * code: 0 成功, 1 失败(服务器状态或解析), 2 连接失败, 3 无网络
 */
public interface TaskCallBack {

	public static final int CODE_SUCCESS = 0;

	public static final int CODE_FAILURE = 1;

	public static final int CODE_CONNECT_FAILURE = 2;

	public static final int CODE_NO_NETWORK = 3;

	public void callback(int code, String msg, Object object);
}
