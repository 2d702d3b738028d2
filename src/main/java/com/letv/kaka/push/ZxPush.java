package com.letv.kaka.push;

import android.content.Context;

import com.letv.android.lcm.LetvPushManager;
import com.letv.android.lcm.PushException;
import com.letv.android.lcm.PushLogUtil;

/**
 * 系统推送: registers this app with the system push app off the main thread (register blocks
 * until the push app answers).
 */
public class ZxPush {
	private final PushLogUtil logUtil = new PushLogUtil("ZxPush");
	private static final String APP_ID = "lepai";
	private static final String APP_KEY = "lepai_android";
	private final Context mContext;
	private String regId;

	public ZxPush(Context context) {
		mContext = context;
	}

	public void registerPush() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					regId = LetvPushManager.getInstance(mContext).register(APP_ID, APP_KEY);
					logUtil.d("register regId=" + regId);
				} catch (PushException e) {
					logUtil.d("register fail code=" + e.getCode() + " " + e.getMessage());
				}
			}
		}, "zxpush-register").start();
	}
}
