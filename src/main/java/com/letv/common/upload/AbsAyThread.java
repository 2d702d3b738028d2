/*
 * Runs doInBackground on a new thread and relays its result, and any publishProgress value,
 * through mHandler messages (code 1 for progress, 2 for the end, value in arg1) to overridable
 * callbacks on the handler's thread.
 */
package com.letv.common.upload;

import android.os.Handler;
import android.os.Message;

public class AbsAyThread {
	
	private final int MSG_PRO_UPDATE = 1;// 更新进度
	private final int MSG_END_UPDATE = 2;// 任务结束

	/**
	 * Built without a Looper, this Handler binds to the constructing thread's looper, so create
	 * instances on a thread that has one, such as the main thread.
	 */
	private final Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			int intData = msg.arg1;

			switch (what) {
			case MSG_PRO_UPDATE:
				onProgressUpdate(intData);
				break;
			case MSG_END_UPDATE:
				onPostExecute(intData);
				break;
			default:
				break;
			}
		}
	};

	// 后台执行，比较耗时的操作
	public Integer doInBackground() {
		return 0;
	};

	// 更新进度
	protected final void publishProgress(int intData) {
		Message msg = new Message();
		msg.what = MSG_PRO_UPDATE;
		msg.arg1 = intData;
		mHandler.sendMessage(msg);
	}

	public void onProgressUpdate(int currentProgress) {
	};

	// 任务结束
	public void onPostExecute(Integer result) {
	};

	// 启动线程执行任务
	public void execute() {
		new Thread() {
			@Override
			public void run() {
				// The Integer from doInBackground is unboxed to int below, so overrides must not
				// return null.
				super.run();

				// 执行后台耗时操作
				int intData = doInBackground();

				// 发送结束通知
				Message msg = new Message();
				msg.what = MSG_END_UPDATE;
				msg.arg1 = intData;
				mHandler.sendMessage(msg);
			}
		}.start();
	}

}
