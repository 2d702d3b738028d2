/*
 * Turns JSON push payloads into system notifications that open one app screen chosen by the
 * numeric msgType field. onMessage passes the raw text to notificationShow. notificationShow
 * returns early when the push setting is "false" or the text is not a JSON object; otherwise it
 * reads the shared fields text and msgPic and builds a type-specific Intent for notifyMsg.
 * notifyMsg wraps that Intent in a PendingIntent and may attach a downloaded picture before
 * posting it. The static counter notifyId is shared by every instance and supplies both the
 * request code and the notification id.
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
import android.support.v4.app.NotificationCompat;

import com.letv.component.sharedpreference.SettingManager;
import com.letv.component.utils.DebugLog;
import com.letv.kaka.R;
import com.letv.kaka.activity.CommonWebViewActivity;
import com.letv.kaka.activity.LabelCategoryActivity;
import com.letv.kaka.activity.MainActivity;
import com.letv.kaka.activity.TalkCategoryActivity;
import com.letv.kaka.activity.VideoDetailActivity;
import com.letv.push.service.LetvPushBaseIntentService;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class PushIntentService extends LetvPushBaseIntentService {

	/**
	 * Every Intent built below carries this extra set to INPUT_FROM_PUSH, so the opened screen can
	 * tell the launch came from a push.
	 */
	public static final String INPUT_FROM = "input_from";
	public static final String INPUT_FROM_PUSH = "from_push";

	public PushIntentService(String name) {
		super(name);
	}

	public PushIntentService() {
		super("PushIntentService");
	}
	private static final String TAG = "PushIntentService";

	/**
	 * Read as the PendingIntent request code and then pre-incremented for the notification id: the
	 * first message uses request code 0 and id 1, the second uses 1 and 2.
	 */
	private static int notifyId = 0;

	private void notificationShow(Context context, String responseString) {
		// Only the exact stored value "false" suppresses notifications; any other value lets the
		// message through.
		if (SettingManager.getPush(context).equals("false")) {
			return;
		}
		DebugLog.log(TAG, "responseContent is:" + responseString);
		JSONObject jsonData = null;
		try {
			jsonData = new JSONObject(responseString);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A payload that fails to parse leaves jsonData null, so nothing is shown.
		if (jsonData == null)
			return;
		// Missing fields keep these empty defaults; an empty msgPic later selects a plain
		// notification without a picture.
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
				// msgPic arrives URL-encoded; the one-argument decode uses the platform default
				// charset.
				msgPic = URLDecoder.decode(jsonData.getString("msgPic"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// msgType must hold a decimal integer; values outside 1 to 8 match no case and post
		// nothing.
		if (!"".equals(msgType)) {
			switch (Integer.parseInt(msgType)) {
			case 1:
				int vid = 0;
				int vType = 0;
				// vId and vType are strings inside the nested data object and are parsed to ints;
				// without data both stay 0.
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
				information.putExtra(VideoDetailActivity.LAUNCH_ACTIVITY_FROM,
						0);
				information.putExtra(INPUT_FROM, INPUT_FROM_PUSH);
				notifyMsg(information, msgPic, title);
				break;
			case 2:
				Intent cmain = new Intent(context, MainActivity.class);
				// Cases 2, 6, 7 and 8 all open MainActivity and differ only in the target extra: 2
				// gives 4, 6 gives 2, 7 gives 1, 8 gives 3.
				cmain.putExtra("target", 4);
				cmain.putExtra(INPUT_FROM, INPUT_FROM_PUSH);
				notifyMsg(cmain, msgPic, title);
				break;
			case 3:
				// This case reads title and msgUrl from the top level of the payload, not from
				// data, and decodes msgUrl like msgPic.
				String h5Title = "";
				String h5Url = "";
				try {
					if (jsonData.has("title")) {
						h5Title = jsonData.getString("title");
					} else {
						h5Title = "";
					}
					if (jsonData.has("msgUrl")) {
						h5Url = URLDecoder.decode(jsonData.getString("msgUrl"));
					} else {
						h5Url = "";
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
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
				// aType defaults to 3; because aId is read first, a missing aId throws before
				// aName and aType are read, leaving "", "" and 3.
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
				Intent talk = new Intent(context, TalkCategoryActivity.class);
				// An empty aId maps to id 0; any other value is parsed as an int.
				talk.putExtra("id",
						"".equals(aId) ? 0 : Integer.parseInt(aId));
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
				Intent label = new Intent(context, LabelCategoryActivity.class);
				label.putExtra("id",
						"".equals(tagId) ? 0 : Integer.parseInt(tagId));
				label.putExtra("title", tagName);
				label.putExtra(INPUT_FROM, INPUT_FROM_PUSH);
				notifyMsg(label, msgPic, title);
				break;
			case 6:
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
	}

	/**
	 * Builds and posts one notification for the given Intent; a null Intent posts nothing.
	 */
	private void notifyMsg(Intent notificationIntent, String msgPic,
			String title) {
		if (notificationIntent != null) {
			PendingIntent resultPendingIntent = PendingIntent.getActivity(
					getApplicationContext(), notifyId, notificationIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			DebugLog.log(TAG, "notify time:" + notifyId);
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
					getApplicationContext());

			int version = 0;
			try {
				version = Build.VERSION.SDK_INT;
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			// A big picture is attempted only on API 16 and up with a non-empty msgPic. The image
			// is fetched synchronously with URL.getContent and decoded into a bitmap. On a
			// malformed URL or an IO error, the content intent set before the try still applies,
			// and a plain notification is posted.
			if (version >= 16) {
				if (!"".equals(msgPic)) {
					mBuilder.setContentIntent(resultPendingIntent);
					try {
						NotificationCompat.BigPictureStyle mBigPicture = new NotificationCompat.BigPictureStyle();
						InputStream in = (InputStream) new URL(msgPic).getContent();
						Bitmap bitmap;
						try {
							bitmap = BitmapFactory.decodeStream(in);
						} finally {
							// The finally block closes the stream even when decoding throws.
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
			mBuilder.setAutoCancel(true)
					.setSmallIcon(R.drawable.icon_black).setContentTitle(title);
			Notification mNotification = mBuilder.build();
			// Sound and auto-cancel are added to the built notification on top of what the builder
			// set.
			mNotification.defaults |= Notification.DEFAULT_SOUND;
			mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
			NotificationManager mNotificationManager = (NotificationManager) this
					.getSystemService(NOTIFICATION_SERVICE);
			// The pre-increment makes the notification id one more than the request code used for
			// the PendingIntent above.
			mNotificationManager.notify(++notifyId, mNotification);
			DebugLog.log(TAG, "notify time:" + notifyId + "次");
		}
	}

	@Override
	protected void onMessage(Context context, String message) {
		notificationShow(context, message);
	}



}
