/*
 * Handles push messages by parsing a "message:"-prefixed JSON payload on a fresh thread and
 * posting a notification that opens the screen selected by msgType. onMessage and onNotify both
 * prefix the text and call updateContent. updateContent runs notificationShow on a new thread with
 * its own looper. notificationShow strips the prefix, parses the payload and builds a
 * type-specific Intent. notifyMsg posts it and then reports the push arrival to the statistics
 * manager, with the logged-in user's uid or null.
 */
package com.letv.kaka.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.letv.android.lcm.LetvPushBaseIntentService;
import com.letv.component.datastatistics.manager.LetvDatastatisticsManager;
import com.letv.component.sharedpreference.SettingManager;
import com.letv.component.userlogin.utils.LoginUtil;
import com.letv.component.utils.DebugLog;
import com.letv.kaka.R;
import com.letv.kaka.activity.CommonWebViewActivity;
import com.letv.kaka.activity.LabelCategoryActivity;
import com.letv.kaka.activity.MainActivity;
import com.letv.kaka.activity.TalkCategoryActivity;
import com.letv.kaka.activity.VideoDetailActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ZxPushIntentService extends LetvPushBaseIntentService {

	public static final String INPUT_FROM = "input_from";
	public static final String INPUT_FROM_PUSH = "from_push";

	public ZxPushIntentService(String name) {
		super(name);
	}

	public ZxPushIntentService() {
		super("PushIntentService");
	}

	private static final String TAG = "PushIntentService";

	/**
	 * Shared across instances and across the per-message threads; it is only read and incremented
	 * under the class lock in notifyMsg.
	 */
	private static int notifyId = 0;

	private void notificationShow(Context context, String responseString) {
		if (SettingManager.getPush(context).equals("false")) {
			return;
		}
		DebugLog.log(TAG, "responseContent is:" + responseString);
		JSONObject jsonData = null;
		try {
			// Only the first "message:" is removed and the rest is trimmed, so "message:
			// {\"msgType\":\"2\"}" parses as {"msgType":"2"}. Text without the prefix is parsed as
			// it stands.
			if (!responseString.equals("")
					&& responseString.contains("message:")) {
				String s = responseString.replaceFirst("message:", "").trim();
				jsonData = new JSONObject(s);
			} else {
				jsonData = new JSONObject(responseString);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (jsonData == null)
			return;
		String msgType = "";
		String title = "";
		String msgPic = "";
		if (jsonData.has("msgType")) {
			try {
				msgType = jsonData.getString("msgType");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if (jsonData.has("text")) {
			try {
				title = jsonData.getString("text");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (jsonData.has("msgPic")) {
			try {
				// An empty msgPic stays empty without decoding, which later selects the plain
				// notification.
				if (jsonData.getString("msgPic").equals("")) {
					msgPic = "";
				} else {
					msgPic = URLDecoder.decode(jsonData.getString("msgPic"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Without a msgType nothing is posted.
		if ("".equals(msgType))
			return;
		switch (Integer.parseInt(msgType)) {
		case 1:
			int vid = 0;
			int vType = 0;
			if (jsonData.has("data")) {
				try {
					JSONObject data = (JSONObject) jsonData.get("data");
					vid = Integer.parseInt(data.getString("vId"));
					vType = Integer.parseInt(data.getString("vType"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			Intent information = new Intent(getApplicationContext(),
					VideoDetailActivity.class);
			information.putExtra("input_video_id", vid);
			information.putExtra("input_video_type", vType);
			information
					.putExtra(VideoDetailActivity.LAUNCH_ACTIVITY_FROM, 0);
			information.putExtra(INPUT_FROM, INPUT_FROM_PUSH);
			notifyMsg(information, msgPic, title);
			break;
		case 2:
			Intent cmain = new Intent(context, MainActivity.class);
			cmain.putExtra("target", 4);
			cmain.putExtra(INPUT_FROM, INPUT_FROM_PUSH);
			notifyMsg(cmain, msgPic, title);
			break;
		case 3:
			String h5Title = "";
			String h5Url = "";
			// Here title and msgUrl are read from inside the data object. Without data, both stay
			// empty and the web view Intent carries an empty url.
			if (jsonData.has("data")) {
				try {
					JSONObject data = (JSONObject) jsonData.get("data");
					if (data.has("title")) {
						h5Title = data.getString("title");
					} else {
						h5Title = "";
					}
					if (data.has("msgUrl")) {
						h5Url = URLDecoder.decode(data.getString("msgUrl"));
					} else {
						h5Url = "";
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			Intent h5 = new Intent(context, CommonWebViewActivity.class);
			h5.putExtra("title", h5Title);
			h5.putExtra("intent_jump_url", h5Url);
			h5.putExtra(INPUT_FROM, INPUT_FROM_PUSH);
			notifyMsg(h5, msgPic, title);
			break;
		case 4:
			String aId = "";
			String aName = "";
			int aType = 3;

			if (jsonData.has("data")) {
				try {
					JSONObject data = (JSONObject) jsonData.get("data");
					aId = data.getString("aId");
					aName = data.getString("aName");
					aType = data.getInt("aType");
					DebugLog.log(TAG, data.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			int talkId;
			// An empty or non-numeric aId makes parseInt throw, and the break skips the
			// notification entirely; for example, aId "" posts nothing.
			try {
				talkId = Integer.parseInt(aId);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				break;
			}
			Intent talk = new Intent(context, TalkCategoryActivity.class);
			talk.putExtra("id",
					talkId);
			talk.putExtra("title", aName);
			talk.putExtra("contentType", aType);
			talk.putExtra(INPUT_FROM, INPUT_FROM_PUSH);
			notifyMsg(talk, msgPic, title);
			break;
		case 5:
			String tagId = "";
			String tagName = "";
			if (jsonData.has("data")) {
				try {
					JSONObject data = (JSONObject) jsonData.get("data");
					tagId = data.getString("tagId");
					tagName = data.getString("tagName");
					DebugLog.log(TAG, data.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			int labelId;
			// Same rule as the talk id: a tagId that is not an integer posts no notification.
			try {
				labelId = Integer.parseInt(tagId);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				break;
			}
			Intent label = new Intent(context, LabelCategoryActivity.class);
			label.putExtra("id",
					labelId);
			label.putExtra("title", tagName);
			label.putExtra(INPUT_FROM, INPUT_FROM_PUSH);
			notifyMsg(label, msgPic, title);
			break;
		case 6:
			// Cases 2, 6, 7 and 8 open MainActivity with target 4, 2, 1 and 3 respectively.
			Intent main2 = new Intent(context, MainActivity.class);
			main2.putExtra("target", 2);
			main2.putExtra(INPUT_FROM, INPUT_FROM_PUSH);
			notifyMsg(main2, msgPic, title);
			break;
		case 7:
			Intent main3 = new Intent(context, MainActivity.class);
			main3.putExtra("target", 1);
			main3.putExtra(INPUT_FROM, INPUT_FROM_PUSH);
			notifyMsg(main3, msgPic, title);
			break;
		case 8:
			Intent main4 = new Intent(context, MainActivity.class);
			main4.putExtra("target", 3);
			main4.putExtra(INPUT_FROM, INPUT_FROM_PUSH);
			notifyMsg(main4, msgPic, title);
			break;
		}
	}

	private void notifyMsg(Intent notificationIntent, String msgPic,
			String title) {
		if (notificationIntent != null) {
			// The request code is notifyId before the increment: the first message gets
			// request code 0 and notification id 1. Different codes keep FLAG_UPDATE_CURRENT from
			// rewriting the extras of an earlier pending notification.
			int requestCode;
			// Each message runs on its own thread, so the read-and-increment is done under the
			// class lock to keep request codes distinct.
			synchronized (ZxPushIntentService.class) {
				requestCode = notifyId++;
			}
			PendingIntent resultPendingIntent = PendingIntent.getActivity(
					getApplicationContext(), requestCode, notificationIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			DebugLog.log(TAG, "notify time:" + requestCode);
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
					getApplicationContext());

			int version = 0;
			try {
				version = Build.VERSION.SDK_INT;
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			if (version >= 16) {
				if (!"".equals(msgPic)) {
					mBuilder.setContentIntent(resultPendingIntent);
					try {
						NotificationCompat.BigPictureStyle mBigPicture = new NotificationCompat.BigPictureStyle();
						// The picture is downloaded synchronously on the worker thread started by
						// updateContent; a failed download falls back to the plain content intent
						// set just above.
						InputStream in = (InputStream) new URL(msgPic).getContent();
						Bitmap bitmap;
						try {
							bitmap = BitmapFactory.decodeStream(in);
						} finally {
							in.close();
						}
						mBigPicture.bigPicture(bitmap);
						mBuilder.setStyle(mBigPicture).setContentIntent(
								resultPendingIntent);
					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					mBuilder.setContentIntent(resultPendingIntent);
				}
			} else {
				mBuilder.setContentIntent(resultPendingIntent);
			}
			mBuilder.setAutoCancel(true).setSmallIcon(R.drawable.icon)
					.setContentTitle(title);
			Notification mNotification = mBuilder.build();
			mNotification.defaults |= Notification.DEFAULT_SOUND;
			mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
			NotificationManager mNotificationManager = (NotificationManager) this
					.getSystemService(NOTIFICATION_SERVICE);
			// The notification id is the request code plus one, so the first message is posted as
			// id 1.
			mNotificationManager.notify(requestCode + 1, mNotification);
			DebugLog.log(TAG, "notify time:" + (requestCode + 1) + "次");
			// The arrival report passes the logged-in uid, or null when no user is logged in, plus
			// a flag that is 1 without a login and 0 with one.
			LetvDatastatisticsManager
					.getInstance()
					.sendPushArrive(
							this,
							LoginUtil.getLoginUserInfo(this) != null ? LoginUtil
									.getLoginUserInfo(this).uid : null,
							LoginUtil.getLoginUserInfo(this) == null ? 1 : 0);
		}
	}

	// Handles the message on a worker thread that has its own looper
	private void updateContent(final Context context,
			final String responseString) {
		// A new thread per message lets the picture download and parsing run off the caller's
		// thread; several messages may be processed at once.
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The looper must be prepared before notificationShow runs. loop() starts only
				// after the notification is posted, and the looper is quit first so the thread ends.
				Looper.prepare();
				notificationShow(context, responseString);
				Looper.myLooper().quit();
				Looper.loop();

			}
		}).start();
	}

	@Override
	protected void onMessage(Context context, String message) {
		// The "message:" prefix is stripped again in notificationShow before parsing.
		updateContent(context, "message:" + message);
	}

	@Override
	protected void onNotify(Context context, String message, long msgId) {
		// The message id is appended on a new line after the message text, and the whole string
		// goes through the same prefix handling as onMessage.
		updateContent(context, "message:" + message + "\n" + "msgId:" + msgId);
	}

}
