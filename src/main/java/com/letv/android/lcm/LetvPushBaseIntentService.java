/*
 * Base IntentService that routes push intents by action to subclass callbacks on the service's
 * worker thread. A received message goes to onMessage; a notification goes to onNotify together
 * with its notification id. Any other action calls neither callback. Whenever handling reaches the
 * end, LetvPushWakefulReceiver.completeWakefulIntent is called with the intent.
 */
package com.letv.android.lcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * intentService
 *
 */
public abstract class LetvPushBaseIntentService extends IntentService {
    private PushLogUtil logUtil = new PushLogUtil("LetvPushBaseIntentService");
    private static final String EXTRA_VALUE_MESSAGE = "value_message";
    private static final String EXTRA_VALUE_NOTIFICATION_ID = "value_notification_id";
    /**
     * Static, so it counts handled intents across every instance in the process, one increment per
     * onHandleIntent call.
     */
    public static int count = 0;

    /**
     * 使用子类没有默认构造方法 IntentService构造是必须实现
     *
     * @param name String
     */
    public LetvPushBaseIntentService(String name) {
        super(name);
        logUtil.d("LetvPushBaseIntentService:name=" + name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String action = intent.getAction();
        count++;
        logUtil.d("onHandleIntent:action=" + action);
        // Read once and passed to whichever callback matches. It is null if the sender did not
        // include it.
        String message = intent.getStringExtra(EXTRA_VALUE_MESSAGE);
        if (LetvPushManager.ACTION_RECEIVE_PUSH_MESSAGE.equals(action)) {
            onMessage(this, message);
        } else if (LetvPushManager.ACTION_NOTIFICATION_MESSAGE.equals(action)) {
            // Falls back to 0 when the intent has no notification id.
            long msgId = intent.getLongExtra(EXTRA_VALUE_NOTIFICATION_ID, 0);
            onNotify(this, message, msgId);
        }
        // Reached after either callback returns normally; if a callback throws, this call does not
        // run.
        LetvPushWakefulReceiver.completeWakefulIntent(intent);

    }

    /**
     * onMessage
     *
     * @param context 上下文
     * @param message 消息
     */
    protected abstract void onMessage(Context context, String message);

    /**
     * onNotify
     *
     * @param context 上下文
     * @param message 消息
     * @param msgId   消息id
     */
    protected abstract void onNotify(Context context, String message, long msgId);

}
