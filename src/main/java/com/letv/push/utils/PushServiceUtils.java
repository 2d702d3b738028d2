/*
 * Static helpers for the push code: one logger under the tag "LETV_PUSH", delivery of a received
 * message to the app it names, and starting LetvCloudPushService.
 */
package com.letv.push.utils;

import android.content.Context;
import android.content.Intent;

import com.letv.push.connectserver.protocol.MessageInfo;
import com.letv.push.constant.LetvPushConstants;
import com.letv.push.log.Logger;
import com.letv.push.service.LetvCloudPushService;

public class PushServiceUtils {

	public static Logger mLogger = new Logger("LETV_PUSH");

	/**
	 * Hands a pushed message to the app it is for: the app's LetvPushBaseIntentService gets the
	 * message body in the extra "msg".
	 */
	public static void sendMsgToApp(MessageInfo messageInfo, Context context) {
		// Without a package the intent could not be aimed at one app, so such messages are logged
		// and dropped.
		if (messageInfo == null || context == null || StringUtils.isBlank(messageInfo.getPackageName())) {
			mLogger.e("sendMsgToApp: no message or package, " + messageInfo);
			return;
		}
		Intent intent = new Intent(LetvPushConstants.INTENT_FROM_LETV_PUSH_MESSAGE);
		// setPackage limits the intent to that one app, so only its service with a matching filter
		// receives it.
		intent.setPackage(messageInfo.getPackageName());
		intent.putExtra(LetvPushConstants.MESSAGE, messageInfo.getMessageBody());
		mLogger.i("sendMsgToApp:" + messageInfo);
		context.startService(intent);
	}

	/**
	 * 启动推送服务
	 */
	public static void startPushService(Context context) {
		Intent intent = new Intent(context, LetvCloudPushService.class);
		intent.setAction(LetvPushConstants.LETV_PUSH_START_SERVICE_ACTION);
		context.startService(intent);
	}
}
