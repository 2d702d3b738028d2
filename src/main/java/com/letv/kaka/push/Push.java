package com.letv.kaka.push;

import android.content.Context;

import com.letv.push.exception.PushException;
import com.letv.push.pushmanager.LetvPushManager;
import com.letv.push.utils.PushServiceUtils;

/**
 * 云推送: registers this app with the push service off the main thread (register blocks until the
 * service answers).
 */
public class Push {
	private final Context mContext;

	public Push(Context context) {
		mContext = context;
	}

	public void registerInBackground(final String appId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String code = LetvPushManager.getInstance(mContext).register(appId, "");
					PushServiceUtils.mLogger.i("register appId=" + appId + " code=" + code);
				} catch (PushException e) {
					e.printStackTrace();
				}
			}
		}, "push-register").start();
	}
}
