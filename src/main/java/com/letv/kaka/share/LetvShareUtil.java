/*
 * Builds and launches the app's video share flows. operShare is the entry point: the global
 * LoginUtil.showShareDialog flag blocks a second share while one is open, and
 * SettingManager.getLetvMode chooses the path. One path hands the share to an external activity
 * through an ACTION_SEND intent (shareByLetv, then operShare2Activity). The other shows the in-app
 * ShareManager dialog (shareBySelf), whose callbacks record statistics and post to each platform.
 * getDesc and getTitle build the five per-platform text arrays that both paths read by the same
 * slot order, while getThump and getShareBitmap turn a cached or freshly loaded cover into a
 * fixed-size thumbnail. sendShareByVoice and operShareByVoice handle the external share's result
 * when the voice target was chosen, and getTags formats keywords as hashtags.
 */
package com.letv.kaka.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.letv.component.datastatistics.manager.FrontiaManager;
import com.letv.component.datastatistics.manager.LetvDatastatisticsManager;
import com.letv.component.share.IShareCallBackVoice;
import com.letv.component.share.IShareCallback;
import com.letv.component.share.ShareManager;
import com.letv.component.sharedpreference.SettingManager;
import com.letv.component.upgrade.utils.LetvUtil;
import com.letv.component.userlogin.utils.LetvConstant;
import com.letv.component.userlogin.utils.LoginUtil;
import com.letv.component.utils.DebugLog;
import com.letv.kaka.R;
import com.letv.kaka.activity.VoiceSendVideoActivity;
import com.letv.kaka.emoji.EmojiParser;
import com.letv.kaka.utils.BitmapUtils;
import com.letv.kaka.utils.ThemeUtils;
import com.letv.kaka.utils.ToastUtil;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * All members are static and the class keeps no per-instance state; the share-in-progress flag it
 * reads and writes lives in LoginUtil.showShareDialog.
 */
@SuppressLint("NewApi")
public class LetvShareUtil {

	/**
	 * Edge length in pixels of every share thumbnail. Both getThump and getShareBitmap scale to
	 * THUMB_SIZE by THUMB_SIZE without keeping the aspect ratio, so a 300x200 cover becomes a
	 * 150x150 image.
	 */
	static final int THUMB_SIZE = 150;
	/**
	 * These are the values for the share_from argument of operShare, and shareBySelf compares
	 * against them to choose which statistics call to send. A share_from matching none of them
	 * sends no per-page statistics but still shares. They are public and not final, so the
	 * comparisons use whatever values they hold at call time.
	 */
	public static int SHARE_INDEX = 0; // 首页
	public static int SHARE_VIDEO_DETAIL = 1; // 视频详情页
	public static int SHARE_TALK_CATEGORY = 2; // 话题分类页
	public static int SHARE_LABEL_CATEGORY = 3; // 标签分类页
	public static int SHARE_SELF = 4; // 个人主页

	/**
	 * Opens a fixed external authorization activity by explicit component with request code 0, so
	 * any result comes back to the calling activity's onActivityResult.
	 */
	public static void authSina(Activity activity) {

		Intent intent = new Intent(Intent.ACTION_SEND);
		ComponentName componentName = new ComponentName("com.letv.android.share.preleading", "com.letv.android.sso.WBAuthActivity");
		intent.setComponent(componentName);
		activity.startActivityForResult(intent, 0);
	}

	/**
	 * Builds the five share descriptions by calling ShareUtil.shareDocument once per platform code
	 * with the same inputs. The slot order is a contract. operShare2Activity maps slots 0 to 4 to
	 * the keys qq, qq_zone, weixin_moment, weixin_friends and weibo. shareBySelf reads slot 0 for
	 * QQ, 1 for Qzone, 2 for Moments, 3 for a friend and 4 for Weibo. Reordering these calls would
	 * send text to the wrong platform.
	 */
	public static String[] getDesc(Context mContext, String uid, String videoAuthorId, String videoauthername, String tags, String title, String shareUrl) {
		String[] mShareDesValues = new String[5];

		String shareDescriptionqq = ShareUtil.shareDocument(mContext, uid, videoAuthorId, videoauthername, 103, tags, title, shareUrl);
		mShareDesValues[0] = shareDescriptionqq;
		String shareDescriptionQQZone = ShareUtil.shareDocument(mContext, uid, videoAuthorId, videoauthername, 104, tags, title, shareUrl);
		mShareDesValues[1] = shareDescriptionQQZone;
		String shareDescriptionWeixin = ShareUtil.shareDocument(mContext, uid, videoAuthorId, videoauthername, 101, tags, title, shareUrl);
		mShareDesValues[2] = shareDescriptionWeixin;
		String shareDescriptionFriend = ShareUtil.shareDocument(mContext, uid, videoAuthorId, videoauthername, 102, tags, title, shareUrl);
		mShareDesValues[3] = shareDescriptionFriend;
		String shareDescriptionSinaWb = ShareUtil.shareDocument(mContext, uid, videoAuthorId, videoauthername, 100, tags, title, shareUrl);
		mShareDesValues[4] = shareDescriptionSinaWb;

		return mShareDesValues;
	}

	/**
	 * Same five-slot layout as getDesc but built with ShareUtil.shareTitle. Callers pass the two
	 * arrays side by side, so both methods must keep an identical order.
	 */
	public static String[] getTitle(Context mContext, String uid, String videoAuthorId, String videoauthername, String tags, String title, String shareUrl) {
		String[] mShareDesValues = new String[5];

		String shareDescriptionqq = ShareUtil.shareTitle(mContext, uid, videoAuthorId, videoauthername, 103, tags, title, shareUrl);
		mShareDesValues[0] = shareDescriptionqq;
		String shareDescriptionQQZone = ShareUtil.shareTitle(mContext, uid, videoAuthorId, videoauthername, 104, tags, title, shareUrl);
		mShareDesValues[1] = shareDescriptionQQZone;
		String shareDescriptionWeixinMoment = ShareUtil.shareTitle(mContext, uid, videoAuthorId, videoauthername, 101, tags, title, shareUrl);
		mShareDesValues[2] = shareDescriptionWeixinMoment;
		String shareDescriptionFriend = ShareUtil.shareTitle(mContext, uid, videoAuthorId, videoauthername, 102, tags, title, shareUrl);
		mShareDesValues[3] = shareDescriptionFriend;
		String shareDescriptionSinaWb = ShareUtil.shareTitle(mContext, uid, videoAuthorId, videoauthername, 100, tags, title, shareUrl);
		mShareDesValues[4] = shareDescriptionSinaWb;

		return mShareDesValues;
	}

	/**
	 * Returns a THUMB_SIZE thumbnail only when the image is already in the image loader's memory
	 * cache; it never loads from disk or network. A cache miss, an empty or null path, or a null
	 * view all give null, and the shareBySelf handlers then fall back to displayImage.
	 */
	public static Bitmap getShareBitmap(Activity activity, String bitmapFilePath, ImageView iv) {
		Bitmap thump = null;
		Bitmap bmp = null;
		if (bitmapFilePath != null && !bitmapFilePath.equals("") && iv != null) {
			// The cache key combines the path with the view's current width and height, so the
			// lookup only hits an entry cached for a view of exactly that size.
			ImageSize targetSize = new ImageSize(iv.getWidth(), iv.getHeight());
			String memoryCacheKey = MemoryCacheUtils.generateKey(bitmapFilePath, targetSize);
			MemoryCache memoryCache = ImageLoader.getInstance().getMemoryCache();
			bmp = memoryCache.get(memoryCacheKey);
		}
		if (bmp != null) {
			// Any exception from scaling is printed and swallowed, leaving the result null.
			try {
				thump = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
				bmp.isRecycled();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return thump;
	}

	/**
	 * Prepares the thumbnail for the external share and then calls operShare2Activity. With a
	 * usable path and view it tries the memory cache first. On a miss it loads the image into iv
	 * and continues from the loader callback, so the intent is sent later, asynchronously. Without
	 * a path or view it goes straight to the default icon thumbnail.
	 */
	public static void shareByLetv(final Activity activity, final String url, final String[] mShareDesValues, final String[] mShareTitleValues, final String bitmapFilePath,
			final String vcArray[], final ImageView iv) {
		Bitmap thump = null;
		Bitmap bmp = null;
		if (bitmapFilePath != null && !bitmapFilePath.equals("") && iv != null) {
			ImageSize targetSize = new ImageSize(iv.getWidth(), iv.getHeight());
			String memoryCacheKey = MemoryCacheUtils.generateKey(bitmapFilePath, targetSize);
			MemoryCache memoryCache = ImageLoader.getInstance().getMemoryCache();
			bmp = memoryCache.get(memoryCacheKey);
			Log.i("fjh", "memoryCache=" + bmp);

			if (bmp != null) {
				thump = getThump(activity, bmp);
				operShare2Activity(activity, bitmapFilePath, vcArray, url, mShareDesValues, mShareTitleValues, thump);
			} else {
				// displayImage also sets the loaded image on iv, so the view changes as a side
				// effect of preparing the share.
				ImageLoader.getInstance().displayImage(bitmapFilePath, iv, new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						// On a failed or cancelled load the flag is reset so operShare can open a
						// share again; no intent is sent in either case.
						LoginUtil.showShareDialog = false;
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap bmp) {
						Log.i("fjh", "onLoadingComplete=" + bmp);
						// getThump also covers a null bitmap from the loader by falling back to
						// the theme icon.
						Bitmap thump = getThump(activity, bmp);
						operShare2Activity(activity, bitmapFilePath, vcArray, url, mShareDesValues, mShareTitleValues, thump);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						LoginUtil.showShareDialog = false;
					}
				});
			}
		} else {
			// Passing null makes getThump use the theme icon, so the intent still carries a
			// thumbnail when there is no cover.
			thump = getThump(activity, null);
			operShare2Activity(activity, bitmapFilePath, vcArray, url, mShareDesValues, mShareTitleValues, thump);
		}

	}

	/**
	 * Scales bmp to a THUMB_SIZE square. When bmp is null it first decodes the launcher icon,
	 * taking icon for theme id 0 and icon_black for any other theme id. The result is null only if
	 * decoding yields nothing or scaling throws, because scaling exceptions are caught.
	 */
	public static Bitmap getThump(Activity activity, Bitmap bmp) {
		Bitmap thump = null;
		if (bmp == null) {
			if (ThemeUtils.getThemeId() == 0) {
				bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon);
			} else {
				bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_black);
			}
		}
		if (bmp != null) {
			try {
				thump = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
				bmp.isRecycled();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return thump;
	}

	public static void operShare2Activity(Activity activity, String bitmapFilePath, String[] vcArray, String url, String[] mShareDesValues, String[] mShareTitleValues, Bitmap thump) {
		final String LE_PAI_SHARE_TEXT = "lepaiShareText";
		final String LE_PAI_SHARE_DES = "lepaiShareDes";
		// Key i names the platform for slot i of the arrays built by getTitle and getDesc, so this
		// order must match theirs.
		String[] mShareLepaiKey = { "qq", "qq_zone", "weixin_moment", "weixin_friends", "weibo" };

		Intent intent = new Intent(Intent.ACTION_SEND);
		String shareAppTag = "LePai";
		intent.putExtra("leShareAppTag", shareAppTag);
		// The appStrings extra is added only when vcArray is present, so the receiver sees no such
		// extra otherwise.
		if (vcArray != null) {
			intent.putExtra("appStrings", vcArray);
		}

		intent.setType("video/*");
		intent.putExtra("leshareWebLinkUrl", url);
		// The raw path string, not a resource reference, is stored under the shortcut icon
		// resource key; it is left out when the path is null.
		if (bitmapFilePath != null) {
			intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, bitmapFilePath);
		}

		HashMap<String, String> hmTitle = new HashMap<String, String>();
		String shareTitle;
		// Titles go in unchanged, keyed by platform, as one serializable HashMap under
		// lepaiShareText.
		for (int i = 0; i < mShareLepaiKey.length; i++) {
			shareTitle = mShareTitleValues[i];
			Log.i("fjh", "shareTitle=" + shareTitle);
			hmTitle.put(mShareLepaiKey[i], shareTitle);
		}
		Bundle bData = new Bundle();
		bData.putSerializable(LE_PAI_SHARE_TEXT, hmTitle);

		HashMap<String, String> hmDes = new HashMap<String, String>();
		String mDesc;
		for (int i = 0; i < mShareLepaiKey.length; i++) {
			mDesc = mShareDesValues[i];
			// Only descriptions pass through EmojiParser.emojiToShareString; titles are sent
			// without that conversion.
			mDesc = EmojiParser.emojiToShareString(mDesc);
			Log.i("fjh", "shareDesc=" + mDesc);
			hmDes.put(mShareLepaiKey[i], mDesc);
		}

		bData.putSerializable(LE_PAI_SHARE_DES, hmDes);
		// putExtras merges the bundle, so both maps travel as intent extras next to the single
		// values set above.
		intent.putExtras(bData);

		Bundle bundle = null;
		// The thumbnail travels as the byte array from BitmapUtils.bitmap2Bytes under the shortcut
		// icon key. With no thumbnail, neither that extra nor leBitmapKey is added.
		if (thump != null) {
			bundle = new Bundle();
			byte[] bytes = BitmapUtils.bitmap2Bytes(thump, true);
			intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bytes);
			intent.putExtra("leBitmapKey", bundle);
			long bLength = thump.getByteCount();
			Log.i("fjh", "bLength=" + bLength);
		}

		int requestCode = 20;
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Entry point for all sharing. The global LoginUtil.showShareDialog flag is a one-at-a-time
	 * guard: it is set here before either path runs and cleared by the share callbacks, so a call
	 * made while it is true only logs. The mode stored by SettingManager picks the path. True
	 * sends the external intent; false shows the in-app dialog with mCallback and share_from.
	 */
	public static void operShare(Activity activity, String url, String[] mShareDesValues, String[] mShareTitleValues, String bitmapFilePath, String vcArray[], ImageView iv,
			IShareCallBackVoice mCallback, int share_from) {

		Log.i("fjh", "LetvShareUtil.showShareDialog1=" + LoginUtil.showShareDialog);

		Log.i("fjh", "operShare click");
		if (SettingManager.getLetvMode(activity)) {
			if (!LoginUtil.showShareDialog) {
				LoginUtil.showShareDialog = true;
				Log.i("fjh", "operShare = shareByLetv");
				shareByLetv(activity, url, mShareDesValues, mShareTitleValues, bitmapFilePath, vcArray, iv);
			} else {
				Log.i("fjh", "不能重复弹出分享框");
			}

		} else {
			if (!LoginUtil.showShareDialog) {
				LoginUtil.showShareDialog = true;
				Log.i("fjh", "operShare = shareBySelf");
				shareBySelf(activity, mShareTitleValues, mShareDesValues, url, bitmapFilePath, iv, mCallback, share_from);
			} else {
				Log.i("fjh", "不能重复弹出分享框");
			}
		}
	}

	public static void copyLink(Activity activity, String url) {
		// Uses the older text ClipboardManager service to place url on the clipboard, then
		// confirms with a toast. It does not touch the share flag.
		ClipboardManager c = (ClipboardManager) activity.getSystemService(activity.CLIPBOARD_SERVICE);
		c.setText(url);
		ToastUtil.showMessage(activity, R.string.copy_success);
	}

	/**
	 * 处理分享结果，选择声传时打开声传发送页
	 */
	public static void sendShareByVoice(Activity activity, int requestCode, int resultCode, Intent mIntent, String video_id, int video_status, String video_belong_user, String video_pic_url,
			String video_create_time, int video_belong_user_gender, String video_belong_user_icon, String vid) {
		Log.i("voice", "sendShareByVoice");
		// requestCode and resultCode are not consulted; the only test is that the returned extras
		// carry appName equal to voice. A null intent or null extras is ignored.
		if (mIntent != null && mIntent.getExtras() != null && "voice".equals(mIntent.getExtras().getString("appName"))) {
			operShareByVoice(activity, video_id, video_status, video_belong_user, video_pic_url, video_create_time, video_belong_user_gender, video_belong_user_icon, vid);
		}
	}

	/**
	 * Opens the voice send page for one video. A video_status other than 2 shows a toast and
	 * stops, so only that status is sent. Every value goes into the bundle as a string, with the
	 * gender int converted by String.valueOf, and vid is stored under voice_video_id beside
	 * video_id.
	 */
	public static void operShareByVoice(Activity activity, String video_id, int video_status, String video_belong_user, String video_pic_url, String video_create_time,
			int video_belong_user_gender, String video_belong_user_icon, String vid) {
		if (video_status != 2) {
			ToastUtil.showMessage(activity, R.string.video_no_share);
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("video_id", video_id);
		bundle.putString("video_belong_user", video_belong_user);
		bundle.putString("video_pic_url", video_pic_url);
		bundle.putString("video_create_time", video_create_time);
		bundle.putString("video_belong_user_gender", String.valueOf(video_belong_user_gender));
		bundle.putString("video_belong_user_icon", video_belong_user_icon);
		bundle.putString("voice_video_id", vid);
		VoiceSendVideoActivity.LaunchActivity(activity, bundle);

	}

	/**
	 * Starts a fixed external Weibo share activity with plain startActivity, so no result comes
	 * back. The text goes in leText, the link in leWebUrl and the title in leTitle, with dataType
	 * fixed at 3.
	 */
	public static void shareByLetvSina(Activity activity, String shareUrl, String title, String desc) {
		int dataType = 3;
		Intent mIntent = new Intent(Intent.ACTION_SEND);
		ComponentName componentName = new ComponentName("com.letv.android.share", "com.letv.android.share.LaunchWeiboShareActivity");
		mIntent.setComponent(componentName);
		mIntent.putExtra("dataType", dataType);
		mIntent.putExtra("leText", desc);
		mIntent.putExtra("leWebUrl", shareUrl);
		mIntent.putExtra("leTitle", title);
		activity.startActivity(mIntent);
	}

	/**
	 * Shows the in-app share dialog and wires each platform button. Statistics for opening the
	 * dialog are sent first, keyed by share_from; then init receives the callbacks and
	 * showShareDialog displays the dialog. Every handler except onShareToMorePlatform clears
	 * LoginUtil.showShareDialog so that operShare can run again. If the manager's dialog is
	 * already showing, nothing happens, and the flag set by operShare stays true.
	 */
	private static void shareBySelf(final Activity activity, String[] title, String[] desc, final String shareUrl, final String picUrl, final ImageView iv,
			final IShareCallBackVoice mCallback, final int share_from) {

		final ShareManager shareManager = ShareManager.getInstance();
		// A null dialog means none has been created yet, which counts as not showing.
		if (shareManager.getDialog() == null || !shareManager.getDialog().isShowing()) {
			// Each statistics call gets the logged-in uid or null, plus 1 when nobody is logged in
			// and 0 otherwise. The callbacks below encode the same flag as != null ? 0 : 1.
			if (SHARE_INDEX == share_from) {
				LetvDatastatisticsManager.getInstance()
						.sendMainShare(activity, LoginUtil.getLoginUserInfo(activity) != null ? LoginUtil.getLoginUserInfo(activity).uid : null,
								LoginUtil.getLoginUserInfo(activity) == null ? 1 : 0);
			} else if (SHARE_VIDEO_DETAIL == share_from) {
				LetvDatastatisticsManager.getInstance()
						.sendVideoDetailShare(activity, LoginUtil.getLoginUserInfo(activity) != null ? LoginUtil.getLoginUserInfo(activity).uid : null,
								LoginUtil.getLoginUserInfo(activity) == null ? 1 : 0);
			} else if (SHARE_TALK_CATEGORY == share_from) {
				LetvDatastatisticsManager.getInstance()
						.sendTopicDetailsShare(activity, LoginUtil.getLoginUserInfo(activity) != null ? LoginUtil.getLoginUserInfo(activity).uid : null,
								LoginUtil.getLoginUserInfo(activity) == null ? 1 : 0);
			} else if (SHARE_LABEL_CATEGORY == share_from) {
				LetvDatastatisticsManager.getInstance()
						.sendCategroryShare(activity, LoginUtil.getLoginUserInfo(activity) != null ? LoginUtil.getLoginUserInfo(activity).uid : null,
								LoginUtil.getLoginUserInfo(activity) == null ? 1 : 0);
			} else if (SHARE_SELF == share_from) {
				LetvDatastatisticsManager.getInstance()
						.sendSelfShare(activity, LoginUtil.getLoginUserInfo(activity) != null ? LoginUtil.getLoginUserInfo(activity).uid : null,
								LoginUtil.getLoginUserInfo(activity) == null ? 1 : 0);
			}

			// mCallback is passed to init and is also captured for onShareToShengchuan.
			shareManager.init(activity, new IShareCallback() {

				@Override
				public void onShareToWeixinMoment() {
					// The dialog is dismissed and the flag cleared before sharing starts, so a
					// slow image load does not hold the guard.
					shareManager.cancelDialog();
					LoginUtil.showShareDialog = false;
					if (SHARE_INDEX == share_from) {
						LetvDatastatisticsManager.getInstance().sendMainShareWeiXinMoment(activity,
								LoginUtil.getLoginUserInfo(activity) != null ? LoginUtil.getLoginUserInfo(activity).uid : null,
								LoginUtil.getLoginUserInfo(activity) != null ? 0 : 1);
					} else if (SHARE_VIDEO_DETAIL == share_from) {
						LetvDatastatisticsManager.getInstance().sendVideoDetailShareWeiXinMoment(activity,
								LoginUtil.getLoginUserInfo(activity) != null ? LoginUtil.getLoginUserInfo(activity).uid : null,
								LoginUtil.getLoginUserInfo(activity) != null ? 0 : 1);
					} else if (SHARE_TALK_CATEGORY == share_from) {
						LetvDatastatisticsManager.getInstance().sendTopicDetailsShareWeiXinMoment(activity,
								LoginUtil.getLoginUserInfo(activity) != null ? LoginUtil.getLoginUserInfo(activity).uid : null,
								LoginUtil.getLoginUserInfo(activity) != null ? 0 : 1);
					} else if (SHARE_LABEL_CATEGORY == share_from) {
						LetvDatastatisticsManager.getInstance().sendCategroryShareWeiXinMoment(activity,
								LoginUtil.getLoginUserInfo(activity) != null ? LoginUtil.getLoginUserInfo(activity).uid : null,
								LoginUtil.getLoginUserInfo(activity) != null ? 0 : 1);
					} else if (SHARE_SELF == share_from) {
						LetvDatastatisticsManager.getInstance().sendSelfShareWeiXinMoment(activity,
								LoginUtil.getLoginUserInfo(activity) != null ? LoginUtil.getLoginUserInfo(activity).uid : null,
								LoginUtil.getLoginUserInfo(activity) != null ? 0 : 1);
					}
					FrontiaManager.getInstance().onEvent(activity, "sharefriends", "分享到微信朋友圈");
					// Slot 2 of both arrays holds the Moments text, matching weixin_moment in
					// operShare2Activity.
					String shareDescription = desc[2];
					final String titleValue = title[2];
					// A cached cover is used at once. Otherwise the image is loaded into iv and
					// the share is sent from onLoadingComplete; a failed or cancelled load shares
					// nothing and shows no message.
					Bitmap bmp = getShareBitmap(activity, picUrl, iv);
					if (bmp != null) {
						shareManager.shareToWeixinMoment(shareUrl, titleValue, shareDescription, bmp);
					} else {
						ImageLoader.getInstance().displayImage(picUrl, iv, new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri, View view) {
							}

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

							}

							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap bmp) {
								Log.i("fjh", "onLoadingComplete=" + bmp);
								// getThump falls back to the theme icon if the loader returned a
								// null bitmap.
								Bitmap thump = getThump(activity, bmp);
								shareManager.shareToWeixinMoment(shareUrl, titleValue, shareDescription, thump);
							}

							@Override
							public void onLoadingCancelled(String imageUri, View view) {
							}
						});
					}
				}

				@Override
				public void onShareToWeixinFriend() {
					shareManager.cancelDialog();
					LoginUtil.showShareDialog = false;
					if (SHARE_INDEX == share_from) {
						LetvDatastatisticsManager.getInstance().sendMainShareWeiXinFriend(activity,
								LoginUtil.getLoginUserInfo(activity) != null ? LoginUtil.getLoginUserInfo(activity).uid : null,
								LoginUtil.getLoginUserInfo(activity) != null ? 0 : 1);
					} else if (SHARE_VIDEO_DETAIL == share_from) {
						LetvDatastatisticsManager.getInstance().sendVideoDetailShareWeiXinFriend(activity,
								LoginUtil.getLoginUserInfo(activity) != null ? LoginUtil.getLoginUserInfo(activity).uid : null,
								LoginUtil.getLoginUserInfo(activity) != null ? 0 : 1);
					} else if (SHARE_TALK_CATEGORY == share_from) {
						LetvDatastatisticsManager.getInstance().sendTopicDetailsShareWeiXinFriend(activity,
								LoginUtil.getLoginUserInfo(activity) != null ? LoginUtil.getLoginUserInfo(activity).uid : null,
								LoginUtil.getLoginUserInfo(activity) != null ? 0 : 1);
					} else if (SHARE_LABEL_CATEGORY == share_from) {
						LetvDatastatisticsManager.getInstance().sendCategroryShareWeiXinFriend(activity,
								LoginUtil.getLoginUserInfo(activity) != null ? LoginUtil.getLoginUserInfo(activity).uid : null,
								LoginUtil.getLoginUserInfo(activity) != null ? 0 : 1);
					} else if (SHARE_SELF == share_from) {
						LetvDatastatisticsManager.getInstance().sendSelfShareWeiXinFriend(activity,
								LoginUtil.getLoginUserInfo(activity) != null ? LoginUtil.getLoginUserInfo(activity).uid : null,
								LoginUtil.getLoginUserInfo(activity) != null ? 0 : 1);
					}
					FrontiaManager.getInstance().onEvent(activity, "shareweixin", "分享到微信好友");
					// Slot 3 holds the friend text, matching weixin_friends in operShare2Activity.
					String shareDescription = desc[3];
					final String titleValue = title[3];
					Bitmap bmp = getShareBitmap(activity, picUrl, iv);
					if (bmp != null) {
						shareManager.shareToWeixinFriend(shareUrl, titleValue, shareDescription, bmp);
					} else {
						ImageLoader.getInstance().displayImage(picUrl, iv, new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri, View view) {
							}

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

							}

							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap bmp) {
								Log.i("fjh", "onLoadingComplete=" + bmp);
								Bitmap thump = getThump(activity, bmp);
								shareManager.shareToWeixinFriend(shareUrl, titleValue, shareDescription, thump);
							}

							@Override
							public void onLoadingCancelled(String imageUri, View view) {
							}
						});
					}
				}

				@Override
				public void onShareToSina() {
					shareManager.cancelDialog();
					LoginUtil.showShareDialog = false;
					// The Weibo app must be installed. If it is not, the dialog is already closed
					// and the flag cleared, and the only other effect is a toast: no statistics,
					// no event and no share.
					boolean installSina = LetvUtil.checkAppIsInstalled(activity, LetvConstant.PACKAGE_NAME_SINA);
					if (!installSina) {
						ToastUtil.showMessage(activity, R.string.not_instll_sina);
					} else {
						if (SHARE_INDEX == share_from) {
							LetvDatastatisticsManager.getInstance().sendMainShareSina(activity,
									LoginUtil.getLoginUserInfo(activity) != null ? LoginUtil.getLoginUserInfo(activity).uid : null,
									LoginUtil.getLoginUserInfo(activity) != null ? 0 : 1);
						} else if (SHARE_VIDEO_DETAIL == share_from) {
							LetvDatastatisticsManager.getInstance().sendVideoDetailShareSina(activity,
									LoginUtil.getLoginUserInfo(activity) != null ? LoginUtil.getLoginUserInfo(activity).uid : null,
									LoginUtil.getLoginUserInfo(activity) != null ? 0 : 1);
						} else if (SHARE_TALK_CATEGORY == share_from) {
							LetvDatastatisticsManager.getInstance().sendTopicDetailsShareSina(activity,
									LoginUtil.getLoginUserInfo(activity) != null ? LoginUtil.getLoginUserInfo(activity).uid : null,
									LoginUtil.getLoginUserInfo(activity) != null ? 0 : 1);
						} else if (SHARE_LABEL_CATEGORY == share_from) {
							LetvDatastatisticsManager.getInstance().sendCategroryShareSina(activity,
									LoginUtil.getLoginUserInfo(activity) != null ? LoginUtil.getLoginUserInfo(activity).uid : null,
									LoginUtil.getLoginUserInfo(activity) != null ? 0 : 1);
						} else if (SHARE_SELF == share_from) {
							LetvDatastatisticsManager.getInstance().sendSelfShareSina(activity,
									LoginUtil.getLoginUserInfo(activity) != null ? LoginUtil.getLoginUserInfo(activity).uid : null,
									LoginUtil.getLoginUserInfo(activity) != null ? 0 : 1);
						}
						FrontiaManager.getInstance().onEvent(activity, "sharesina", "分享到新浪微博");
						Bitmap bmp = getShareBitmap(activity, picUrl, iv);
						// The API object is created with the app key and registered before any
						// share call. The delayed share in the loader callback reuses this same
						// instance.
						IWeiboShareAPI mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(activity, LetvConstant.getSinaAppKey());
						mWeiboShareAPI.registerApp();
						// Slot 4 holds the Weibo text.
						final String titleValue = title[4];
						final String descValue = desc[4];
						if (bmp != null) {
							ShareManager.getInstance().shareSinaBySSO(activity, mWeiboShareAPI, titleValue, descValue, bmp, shareUrl);
						} else {
							ImageLoader.getInstance().displayImage(picUrl, iv, new ImageLoadingListener() {

								@Override
								public void onLoadingStarted(String imageUri, View view) {
								}

								@Override
								public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

								}

								@Override
								public void onLoadingComplete(String imageUri, View view, Bitmap bmp) {
									Log.i("fjh", "onLoadingComplete=" + bmp);
									Bitmap thump = getThump(activity, bmp);
									ShareManager.getInstance().shareSinaBySSO(activity, mWeiboShareAPI, titleValue, descValue, thump, shareUrl);
								}

								@Override
								public void onLoadingCancelled(String imageUri, View view) {
								}
							});
						}
					}

				}

				@Override
				public void onShareToQQ() {
					shareManager.cancelDialog();
					LoginUtil.showShareDialog = false;
					// The QQ handler does no bitmap work and passes picUrl straight to shareToQQ,
					// so once the install check passes it shares without waiting on an image load.
					boolean installQQ = LetvUtil.checkAppIsInstalled(activity, LetvConstant.PACKAGE_NAME_QQ);
					if (!installQQ) {
						ToastUtil.showMessage(activity, R.string.not_instll_qq);
					} else {
						if (SHARE_INDEX == share_from) {
							LetvDatastatisticsManager.getInstance().sendMainShareQQ(activity,
									LoginUtil.getLoginUserInfo(activity) != null ? LoginUtil.getLoginUserInfo(activity).uid : null,
									LoginUtil.getLoginUserInfo(activity) != null ? 0 : 1);
						} else if (SHARE_VIDEO_DETAIL == share_from) {
							LetvDatastatisticsManager.getInstance().sendVideoDetailShareQQ(activity,
									LoginUtil.getLoginUserInfo(activity) != null ? LoginUtil.getLoginUserInfo(activity).uid : null,
									LoginUtil.getLoginUserInfo(activity) != null ? 0 : 1);
						} else if (SHARE_TALK_CATEGORY == share_from) {
							LetvDatastatisticsManager.getInstance().sendTopicDetailsShareQQ(activity,
									LoginUtil.getLoginUserInfo(activity) != null ? LoginUtil.getLoginUserInfo(activity).uid : null,
									LoginUtil.getLoginUserInfo(activity) != null ? 0 : 1);
						} else if (SHARE_LABEL_CATEGORY == share_from) {
							LetvDatastatisticsManager.getInstance().sendCategroryShareQQ(activity,
									LoginUtil.getLoginUserInfo(activity) != null ? LoginUtil.getLoginUserInfo(activity).uid : null,
									LoginUtil.getLoginUserInfo(activity) != null ? 0 : 1);
						} else if (SHARE_SELF == share_from) {
							LetvDatastatisticsManager.getInstance().sendSelfShareQQ(activity,
									LoginUtil.getLoginUserInfo(activity) != null ? LoginUtil.getLoginUserInfo(activity).uid : null,
									LoginUtil.getLoginUserInfo(activity) != null ? 0 : 1);
						}
						FrontiaManager.getInstance().onEvent(activity, "shareqq", "分享到qq好友");
						// Slot 0 holds the QQ text.
						String titleValue = title[0];
						String descValue = desc[0];
						shareManager.shareToQQ(activity, titleValue, descValue, shareUrl, picUrl);
					}
				}

				@Override
				public void onShareToZone() {
					shareManager.cancelDialog();
					LoginUtil.showShareDialog = false;
					boolean installQQ = LetvUtil.checkAppIsInstalled(activity, LetvConstant.PACKAGE_NAME_QQ);
					if (!installQQ) {
						ToastUtil.showMessage(activity, R.string.not_instll_qq);
					} else {
						if (SHARE_INDEX == share_from) {
							LetvDatastatisticsManager.getInstance().sendMainShareQQZone(activity,
									LoginUtil.getLoginUserInfo(activity) != null ? LoginUtil.getLoginUserInfo(activity).uid : null,
									LoginUtil.getLoginUserInfo(activity) != null ? 0 : 1);
						} else if (SHARE_VIDEO_DETAIL == share_from) {
							LetvDatastatisticsManager.getInstance().sendVideoDetailShareQQZone(activity,
									LoginUtil.getLoginUserInfo(activity) != null ? LoginUtil.getLoginUserInfo(activity).uid : null,
									LoginUtil.getLoginUserInfo(activity) != null ? 0 : 1);
						} else if (SHARE_TALK_CATEGORY == share_from) {
							LetvDatastatisticsManager.getInstance().sendTopicDetailsShareQQZone(activity,
									LoginUtil.getLoginUserInfo(activity) != null ? LoginUtil.getLoginUserInfo(activity).uid : null,
									LoginUtil.getLoginUserInfo(activity) != null ? 0 : 1);
						} else if (SHARE_LABEL_CATEGORY == share_from) {
							LetvDatastatisticsManager.getInstance().sendCategroryShareQQZone(activity,
									LoginUtil.getLoginUserInfo(activity) != null ? LoginUtil.getLoginUserInfo(activity).uid : null,
									LoginUtil.getLoginUserInfo(activity) != null ? 0 : 1);
						} else if (SHARE_SELF == share_from) {
							LetvDatastatisticsManager.getInstance().sendSelfShareQQZone(activity,
									LoginUtil.getLoginUserInfo(activity) != null ? LoginUtil.getLoginUserInfo(activity).uid : null,
									LoginUtil.getLoginUserInfo(activity) != null ? 0 : 1);
						}
						FrontiaManager.getInstance().onEvent(activity, "shareqqzone", "分享到qq空间");
						// Slot 1 holds the Qzone text.
						String titleValue = title[1];
						String descValue = desc[1];
						ArrayList<String> imageUrls = new ArrayList<String>();
						if (picUrl != null) {
							if (picUrl.contains("file://")) {
								imageUrls.add(picUrl.replace("file://", ""));
							} else {
								imageUrls.add(picUrl);
							}
						}
						shareManager.shareToQQzone(activity, titleValue, descValue, shareUrl, imageUrls);
					}
				}

				@Override
				public void onShareToCopy() {
					shareManager.cancelDialog();
					LoginUtil.showShareDialog = false;
					if (SHARE_INDEX == share_from) {
						LetvDatastatisticsManager.getInstance().sendMainShareCopy(activity,
								LoginUtil.getLoginUserInfo(activity) != null ? LoginUtil.getLoginUserInfo(activity).uid : null,
								LoginUtil.getLoginUserInfo(activity) != null ? 0 : 1);
					} else if (SHARE_VIDEO_DETAIL == share_from) {
						LetvDatastatisticsManager.getInstance().sendVideoDetailShareCopy(activity,
								LoginUtil.getLoginUserInfo(activity) != null ? LoginUtil.getLoginUserInfo(activity).uid : null,
								LoginUtil.getLoginUserInfo(activity) != null ? 0 : 1);
					} else if (SHARE_TALK_CATEGORY == share_from) {
						LetvDatastatisticsManager.getInstance().sendTopicDetailsShareCopy(activity,
								LoginUtil.getLoginUserInfo(activity) != null ? LoginUtil.getLoginUserInfo(activity).uid : null,
								LoginUtil.getLoginUserInfo(activity) != null ? 0 : 1);
					} else if (SHARE_LABEL_CATEGORY == share_from) {
						LetvDatastatisticsManager.getInstance().sendCategroryShareCopy(activity,
								LoginUtil.getLoginUserInfo(activity) != null ? LoginUtil.getLoginUserInfo(activity).uid : null,
								LoginUtil.getLoginUserInfo(activity) != null ? 0 : 1);
					} else if (SHARE_SELF == share_from) {
						LetvDatastatisticsManager.getInstance().sendSelfShareCopy(activity,
								LoginUtil.getLoginUserInfo(activity) != null ? LoginUtil.getLoginUserInfo(activity).uid : null,
								LoginUtil.getLoginUserInfo(activity) != null ? 0 : 1);
					}
					FrontiaManager.getInstance().onEvent(activity, "sharecopy", "复制链接");
					// This copy goes through ShareManager.ShareToCopy rather than copyLink and
					// shows its own toast string.
					shareManager.ShareToCopy(activity, shareUrl);
					ToastUtil.showMessage(activity, R.string.copy_to_clip);
				}

				@Override
				public void onShareToShengchuan() {
					shareManager.cancelDialog();
					LoginUtil.showShareDialog = false;
					// This handler sends one extra statistics call before the per-page one. It
					// then hands control to mCallback.oper when a callback was supplied; without
					// one, the tap only records statistics.
					LetvDatastatisticsManager.getInstance().sendSoundAddToSound(activity,
							LoginUtil.getLoginUserInfo(activity) != null ? LoginUtil.getLoginUserInfo(activity).uid : null,
							LoginUtil.getLoginUserInfo(activity) == null ? 1 : 0);
					if (SHARE_INDEX == share_from) {
						LetvDatastatisticsManager.getInstance().sendMainShareSound(activity,
								LoginUtil.getLoginUserInfo(activity) != null ? LoginUtil.getLoginUserInfo(activity).uid : null,
								LoginUtil.getLoginUserInfo(activity) != null ? 0 : 1);
					} else if (SHARE_VIDEO_DETAIL == share_from) {
						LetvDatastatisticsManager.getInstance().sendVideoDetailShareSound(activity,
								LoginUtil.getLoginUserInfo(activity) != null ? LoginUtil.getLoginUserInfo(activity).uid : null,
								LoginUtil.getLoginUserInfo(activity) != null ? 0 : 1);
					} else if (SHARE_TALK_CATEGORY == share_from) {
						LetvDatastatisticsManager.getInstance().sendTopicDetailsShareSound(activity,
								LoginUtil.getLoginUserInfo(activity) != null ? LoginUtil.getLoginUserInfo(activity).uid : null,
								LoginUtil.getLoginUserInfo(activity) != null ? 0 : 1);
					} else if (SHARE_LABEL_CATEGORY == share_from) {
						LetvDatastatisticsManager.getInstance().sendCategroryShareSound(activity,
								LoginUtil.getLoginUserInfo(activity) != null ? LoginUtil.getLoginUserInfo(activity).uid : null,
								LoginUtil.getLoginUserInfo(activity) != null ? 0 : 1);
					} else if (SHARE_SELF == share_from) {
						LetvDatastatisticsManager.getInstance().sendSelfShareSound(activity,
								LoginUtil.getLoginUserInfo(activity) != null ? LoginUtil.getLoginUserInfo(activity).uid : null,
								LoginUtil.getLoginUserInfo(activity) != null ? 0 : 1);
					}
					FrontiaManager.getInstance().onEvent(activity, "sharesound", "声传分享");
					if (null != mCallback) {
						mCallback.oper();
					}
				}

				@Override
				public void onShareToMorePlatform() {

				}

				@Override
				public void onShareCancel() {
					// Cancel clears the flag and records statistics first, and dismisses the
					// dialog last.
					LoginUtil.showShareDialog = false;
					if (SHARE_INDEX == share_from) {
						LetvDatastatisticsManager.getInstance().sendMainShareCancel(activity,
								LoginUtil.getLoginUserInfo(activity) != null ? LoginUtil.getLoginUserInfo(activity).uid : null,
								LoginUtil.getLoginUserInfo(activity) != null ? 0 : 1);
					} else if (SHARE_VIDEO_DETAIL == share_from) {
						LetvDatastatisticsManager.getInstance().sendVideoDetailShareCancel(activity,
								LoginUtil.getLoginUserInfo(activity) != null ? LoginUtil.getLoginUserInfo(activity).uid : null,
								LoginUtil.getLoginUserInfo(activity) != null ? 0 : 1);
					} else if (SHARE_TALK_CATEGORY == share_from) {
						LetvDatastatisticsManager.getInstance().sendTopicDetailsShareCancel(activity,
								LoginUtil.getLoginUserInfo(activity) != null ? LoginUtil.getLoginUserInfo(activity).uid : null,
								LoginUtil.getLoginUserInfo(activity) != null ? 0 : 1);
					} else if (SHARE_LABEL_CATEGORY == share_from) {
						LetvDatastatisticsManager.getInstance().sendCategroryShareCancel(activity,
								LoginUtil.getLoginUserInfo(activity) != null ? LoginUtil.getLoginUserInfo(activity).uid : null,
								LoginUtil.getLoginUserInfo(activity) != null ? 0 : 1);
					} else if (SHARE_SELF == share_from) {
						LetvDatastatisticsManager.getInstance().sendSelfShareCancel(activity,
								LoginUtil.getLoginUserInfo(activity) != null ? LoginUtil.getLoginUserInfo(activity).uid : null,
								LoginUtil.getLoginUserInfo(activity) != null ? 0 : 1);
					}
					shareManager.cancelDialog();
				}
			}, mCallback);
			// The dialog is shown only after init has been given the activity and both callbacks.
			shareManager.showShareDialog();
		}

	}

	/**
	 * Turns a comma-separated keyword list into at most two hashtags. Each tag takes the text
	 * after the last underscore of its entry and is followed by a space, so a_b,c_d,e gives "#b#
	 * #d# " with a trailing space. An empty string gives an empty result. keywords must not be
	 * null, because equals is called on it.
	 */
	public static String getTags(String keywords) {
		StringBuilder key = new StringBuilder();
		String keyword;
		if (!keywords.equals("")) {
			String[] keywordArray = keywords.split(",");
			// Caps the loop at the first two entries even when more are given.
			int length = keywordArray.length <= 2 ? keywordArray.length : 2;
			for (int i = 0; i < length; i++) {
				// An entry with no underscore is used whole, since split then returns a single
				// part.
				String[] parts = keywordArray[i].split("_");
				keyword = parts[parts.length - 1];
				key.append("#" + keyword + "# ");
			}
		}
		DebugLog.log(key.toString());
		return key.toString();
	}

}
