/*
 * Subclasses override doInBackground, which runs on a new Thread started by execute. Progress
 * values and the final result travel to mHandler as the int in arg1. This makes onProgressUpdate
 * and onPostExecute run on the thread whose looper the handler was bound to.
 */
package com.letv.component.effect;

import android.os.Handler;
import android.os.Message;

/** 简单的异步线程：在后台线程执行 doInBackground，进度和结果通过 Handler 回调 */
public class AbsAyThread {
    private final int MSG_PRO_UPDATE = 1;
    private final int MSG_END_UPDATE = 2;

    /** 回调在创建本对象的线程上执行 */
    private final Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            int value = msg.arg1;
            switch (what) {
            case MSG_PRO_UPDATE:
                onProgressUpdate(value);
                break;
            case MSG_END_UPDATE:
                onPostExecute(value);
                break;
            }
        };
    };

    public Integer doInBackground() {
        return 0;
    }

    /**
     * Only queues the value, so onProgressUpdate runs later on the handler's thread, never on the
     * caller's.
     */
    protected final void publishProgress(int value) {
        Message msg = new Message();
        msg.what = MSG_PRO_UPDATE;
        msg.arg1 = value;
        mHandler.sendMessage(msg);
    }

    public void onProgressUpdate(int value) {
    }

    public void onPostExecute(Integer result) {
    }

    public void execute() {
        new Thread() {
            public void run() {
                super.run();
                // The Integer is unboxed here, so a null return throws on the worker thread and
                // onPostExecute never runs.
                int result = doInBackground();
                Message msg = new Message();
                msg.what = MSG_END_UPDATE;
                msg.arg1 = result;
                mHandler.sendMessage(msg);
            };
        }.start();
    }

}
