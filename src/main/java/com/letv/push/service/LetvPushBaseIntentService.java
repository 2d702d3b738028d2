package com.letv.push.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.letv.push.constant.LetvPushConstants;

/**
 * Base of the app's push service: each pushed message arrives as an intent whose extra "msg" holds
 * the message body, and is passed to onMessage on the service's worker thread.
 */
public abstract class LetvPushBaseIntentService extends IntentService {

	public LetvPushBaseIntentService(String name) {
		super(name);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		String message = intent.getStringExtra(LetvPushConstants.MESSAGE);
		if (message != null) {
			onMessage(this, message);
		}
	}

	/**
	 * @param context 上下文
	 * @param message 推送的消息内容
	 */
	protected abstract void onMessage(Context context, String message);
}
