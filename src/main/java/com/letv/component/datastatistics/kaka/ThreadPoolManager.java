/*
 * One lazily created instance owns a fixed pool of three threads; tasks beyond three wait in the
 * pool's queue until a thread is free.
 */
package com.letv.component.datastatistics.kaka;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 统计请求的线程池
 */
public class ThreadPoolManager {
	private static ThreadPoolManager mInstance;
	private final ExecutorService pool = Executors.newFixedThreadPool(3);

	public static synchronized ThreadPoolManager getInstance() {
		if (mInstance == null) {
			mInstance = new ThreadPoolManager();
		}
		return mInstance;
	}

	public void executeThreadWithPool(Runnable runnable) {
		pool.execute(runnable);
	}
}
