/*
 * Builds, posts and clears one status-bar notification whose tap opens a given activity class;
 * every post and cancel uses id 0, so a new notification replaces the shown one and
 * clearNotification removes it.
 */
package com.letv.common.upload;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class NotifyUtil {
	
	/**
	 * Auto-cancelling notification with empty ticker text, default sound, and an opaque
	 * blue LED that stays on for 2000 ms.
	 */
	public static Notification setNotification(Context context,int smallIcon){
		Notification notification = new Notification(smallIcon, "", System.currentTimeMillis());
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
		notification.ledARGB = 0xff0000ff;
		notification.ledOnMS = 2000;
		return notification;
	}
	
	public static void showDownLoadNotification(Context context,String title,String content,Class clazz,int icon){
		NotificationManager downNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = new Intent(context, clazz);
		// With these flags an instance already on top is reused and activities above an existing
		// instance are closed, instead of stacking a new copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 0 is shared by every call, so calls for the same activity class get back
		// the same PendingIntent.
		PendingIntent downcontentIntent = PendingIntent.getActivity(context, 0,
				intent, 0);
		Notification notification = setNotification(context,icon);
		notification.setLatestEventInfo(context, title, content,
				downcontentIntent);
		downNotificationManager.notify(0, notification);
	}
	
	public static void clearNotification(Context context){
		NotificationManager downNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		downNotificationManager.cancel(0);
	}
	

}
