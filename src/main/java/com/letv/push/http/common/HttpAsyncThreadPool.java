package com.letv.push.http.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The pool the push requests run their AsyncTasks on.
 */
public class HttpAsyncThreadPool {

	private static final int POOL_SIZE = 3;

	private static ExecutorService sThreadPool;

	public static synchronized ExecutorService getThreadPoolInstance() {
		if (sThreadPool == null) {
			sThreadPool = Executors.newFixedThreadPool(POOL_SIZE);
		}
		return sThreadPool;
	}
}
