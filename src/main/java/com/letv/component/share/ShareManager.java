/*
 * Shares videos, links and text to WeChat, QQ, Qzone, Weibo, the system share sheet and the
 * clipboard, and shows a bottom-anchored share menu dialog. A single lazily created instance keeps
 * the dialog and callback, while the Activity sits in a static field that every share, event log
 * and stored-token read uses. So init must run before showShareDialog, getToken or any share
 * method that relies on that Activity. Each share builds a request object for its SDK and hands it
 * over; QQ and Qzone sends run on a fresh thread.
 */
package com.letv.component.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.letv.component.datastatistics.manager.FrontiaManager;
import com.letv.component.sharedpreference.SettingManager;
import com.letv.component.userlogin.R;
import com.letv.component.userlogin.listener.QQBaseUiListener;
import com.letv.component.userlogin.utils.LetvConstant;
import com.letv.component.userlogin.utils.LoginToastUtil;
import com.letv.component.userlogin.view.ShareMenuDialog;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXVideoObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class ShareManager  {

	public static final String TAG = "ShareManager";
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
	/**
	 * Static, so it is shared by the singleton and the static methods getToken and share; it is
	 * set only by init.
	 */
	private static  Activity activity;
	private ShareMenuDialog shareDialog;
	private static ShareManager shareManager;
	private IShareCallback callback;


	private ShareManager() {
	}

	/**
	 * Synchronized so concurrent first calls still create only one instance.
	 */
	public synchronized static ShareManager getInstance() {
		if (shareManager == null) {
			shareManager = new ShareManager();
		}
		return shareManager;
	}


	/**
	 * Replaces any earlier dialog and callback; calling it again after cancelDialog is what makes
	 * showShareDialog work again.
	 */
	public void init(Activity activity,IShareCallback callback,IShareCallBackVoice iShareCallBackVoice){
		ShareManager.activity = activity;
		shareDialog = new ShareMenuDialog(activity, callback,iShareCallBackVoice);
		Log.i("fjh", "shareDialog=" + shareDialog);
		this.callback = callback;
	}

	public IShareCallback getCallBack() {
		return callback;
	}

	public void showShareDialog() {
		// Nothing is shown when the dialog is null (never initialised, or cleared by cancelDialog)
		// or already showing.
		if (shareDialog != null && !shareDialog.isShowing()) {
			if (activity != null) {
				Log.i("fjh", "shareDialog is show");
				shareDialog.show();
				// 设置布局参数
				Window w = shareDialog.getWindow();
				WindowManager wm = activity.getWindowManager();
				Display d = wm.getDefaultDisplay();
				// The attributes are changed after show() so the window exists; width becomes the
				// full display width and gravity pins the menu to the bottom edge.
				WindowManager.LayoutParams lp = w.getAttributes();
				lp.width = d.getWidth();
				lp.gravity = Gravity.BOTTOM;
				shareDialog.onWindowAttributesChanged((lp));
				shareDialog.setCanceledOnTouchOutside(true);
			} else {
				Log.i("fjh", "activity is null");
			}
		} else {
			Log.i("fjh", "shareDialog is null");
		}
	}

	/**
	 * Sends a video card to a WeChat chat; if WeChat is installed but registration or the API
	 * check fails, nothing is sent and no message is shown.
	 */
	public void shareToWeixinFriend(String videoUrl,String title,String content,Bitmap bitmap) {
		FrontiaManager.getInstance().onEvent(activity, "shareweixin", "分享到微信好友");
		IWXAPI api = WXAPIFactory.createWXAPI(activity,LetvConstant.getWxAppId(),false);
		if (api.isWXAppInstalled()) {
			if (api.registerApp(LetvConstant.getWxAppId()) && api.isWXAppSupportAPI()) {
				WXVideoObject videoObject = new WXVideoObject();
				videoObject.videoUrl = videoUrl;
				WXMediaMessage msg = new WXMediaMessage(videoObject);
				msg.title = title;
				msg.description = content;
				// bmpToByteArray is called with true, so the caller's bitmap is recycled here and
				// must not be drawn afterwards.
				msg.thumbData = bmpToByteArray(bitmap, true);
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("video");
				req.message = msg;
				api.getWXAppSupportAPI();
				// Session scene targets a single chat, unlike the timeline scene used by
				// shareToWeixinMoment.
				req.scene = SendMessageToWX.Req.WXSceneSession;
				api.sendReq(req);
			}
		}else{//未安装微信
			LoginToastUtil.showMessage(activity, R.string.not_install_wx);
		}
	}

	public Dialog getDialog() {
		return shareDialog;
	}

	private String buildTransaction(final String type) {
		// Prefixes the current millisecond time with the type, e.g. "video" at 12345 ms gives
		// "video12345"; a null type yields just the digits.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type+ System.currentTimeMillis();
	}

	public void shareToWeixinMoment(String videoUrl,String title,String content,Bitmap bitmap) {
		FrontiaManager.getInstance().onEvent(activity, "sharefriends", "分享到微信朋友圈");
		Log.i("GuideActivity", "shareToWeixinFriend");
		IWXAPI api = WXAPIFactory.createWXAPI(activity, LetvConstant.getWxAppId(), false);
		if(api.isWXAppInstalled()){
			if(api.registerApp(LetvConstant.getWxAppId())){
				if(api.isWXAppSupportAPI()){
					WXVideoObject videoObject = new WXVideoObject();
					videoObject.videoUrl = videoUrl;
					WXMediaMessage msg =new WXMediaMessage(videoObject);
					// Only the title is set, and it takes the content argument; the title argument
					// is not used for the moment card.
					msg.title = content;
					msg.thumbData = bmpToByteArray(bitmap, true);
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = buildTransaction("video");
					req.message = msg;
					int wxSdkVersion = api.getWXAppSupportAPI();
					Log.i("GuideActivity", "wxSdkVersion="+wxSdkVersion);
					// The request is sent only when the installed WeChat reports an API level at
					// or above TIMELINE_SUPPORTED_VERSION; below it the method returns silently.
					if (wxSdkVersion >= TIMELINE_SUPPORTED_VERSION) {
						req.scene = SendMessageToWX.Req.WXSceneTimeline;
						boolean result=api.sendReq(req);
						Log.i("GuideActivity", "result="+result);
					}
				}
			}
		}else{//未安装微信
			LoginToastUtil.showMessage(activity, R.string.not_install_wx);
		}
	}

	/**
	 * 分享到更多平台
	 */
	public void shareToMorePlatform(String videoPageUrl){
		// The menu is closed first because this hands off to another app's chooser.
		cancelDialog();
		Intent intent = new  Intent( android.content.Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "乐拍分享" );
		intent.putExtra(android.content.Intent.EXTRA_TEXT, "我正在使用乐拍，快点加入吧@"+videoPageUrl);
		// NEW_TASK lets the send intent start as its own task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	/**
	 * dialog消失
	 */
	public void cancelDialog(){
		// Dismissing also drops the reference, so showShareDialog does nothing until init builds a
		// new dialog.
		if(shareDialog != null && shareDialog.isShowing()){
			shareDialog.dismiss();
			shareDialog = null;
		}
	}

	/**
	 * token是否有效
	 * @return
	 */
	public boolean isTokenValid() {
		// getToken always constructs a token object, so the answer comes from isSessionValid on
		// the stored token and expiry.
		Oauth2AccessToken token = getToken();
		if (token == null) {
			return false;
		}
		return token.isSessionValid();
	}

	/**
	 * Rebuilds the token on each call from the Weibo token and expiry held by SettingManager, read
	 * through the static Activity.
	 */
	public static Oauth2AccessToken getToken() {
		Oauth2AccessToken token = new Oauth2AccessToken();
		final String sinaToken = SettingManager.getSinaToken(activity);
		final long expireTime = SettingManager.getSinaExpireTime(activity);
		token.setToken(sinaToken);
		token.setExpiresTime(expireTime);
		return token;
	}

	/**
	 * 解绑新浪微博
	 */
	public void unBindSina(Activity context) {
		// Overwrites the stored expiry, token and uid, so later getToken calls return a token
		// built from these cleared values.
		SettingManager.setSinaExpireTime(context, -1L);
		SettingManager.setSinaToken(context, "");
		SettingManager.setSinaUid(context, "");
	}

	/**
	 * 绑定新浪
	 */
	public void bindSina(Activity context) {
		// cancel() hides the menu but keeps the reference, so the same dialog can be shown again.
		if (shareDialog != null && shareDialog.isShowing()) {
			shareDialog.cancel();
		}
		LetvAuthShareActivity.launch(context, LetvShareContants.SINA_OAUTH, context.getResources().getString(R.string.share_weibo), "sina");
	}


	/**
	 * 发送带图片的微博
	 */
	public static void share(final Context context, final String accesstoken, final String content, String picPath, float latitude,float longitude, RequestListener listener) {
		// The credentials come from getToken, not from the accesstoken argument; the picture is
		// decoded from picPath and the coordinates are sent as their string forms.
		StatusesAPI api = new StatusesAPI(context, LetvConstant.getSinaAppKey(), getToken());
		api.upload(content, BitmapFactory.decodeFile(picPath), String.valueOf(latitude), String.valueOf(longitude), listener);
	}

	// 获取图片并压缩,转换成byte
	public static byte[] bmpToByteArray(final Bitmap paramBitmap,final boolean paramBoolean) {
		ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
		// Quality 100 keeps JPEG at maximum quality, so thumbnails can be large.
		paramBitmap.compress(Bitmap.CompressFormat.JPEG, 100, localByteArrayOutputStream);
		// When paramBoolean is true the bitmap is recycled after compressing, so the caller must
		// not reuse it.
		if (paramBoolean)
			paramBitmap.recycle();
		byte[] arrayOfByte = localByteArrayOutputStream.toByteArray();
		// A close failure is only logged; the bytes already copied are returned either way.
		try {
			localByteArrayOutputStream.close();
			return arrayOfByte;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return arrayOfByte;
	}


	public void shareToQQ(final Activity activity, final  String title,final String desc, final String targetUrl, String imageUrl) {

		final Bundle params = new Bundle();
		int flag = QQShare.SHARE_TO_QQ_TYPE_DEFAULT;

		if (imageUrl != null && imageUrl.contains("file://")) {
			flag = QQShare.SHARE_TO_QQ_TYPE_IMAGE;
			imageUrl = imageUrl.replace("file://", "");
		}
		int mExtarFlag = 0x00;
		params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
		params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, targetUrl);
		params.putString(QQShare.SHARE_TO_QQ_SUMMARY, desc);
		// Blank or null image URLs are omitted; otherwise the flag picks the local-path key or the
		// remote-URL key.
		if (imageUrl != null && !imageUrl.trim().equals("")) {
			if (flag == QQShare.SHARE_TO_QQ_TYPE_IMAGE) {
				params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imageUrl);
			} else {
				params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imageUrl);
			}
		}
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
		params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, mExtarFlag);
		final Tencent mTencent = Tencent.createInstance(LetvConstant.getQqAppId(), activity);
		// The SDK call runs on a new thread, and results go to a QQBaseUiListener built on the
		// passed Activity.
		new Thread(new Runnable() {
			@Override
			public void run() {
				mTencent.shareToQQ(activity, params, new QQBaseUiListener(activity));

			}
		}).start();

	}
	public void shareToQQzone(final Activity activity, final  String title,final String summary, final String targetUrl, ArrayList<String> imageUrls) {
		FrontiaManager.getInstance().onEvent(activity, "shareqqzone", "分享到qq空间");
		final Bundle params = new Bundle();
		params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
		params.putString(QzoneShare.SHARE_TO_QQ_TITLE, title);
		params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, summary);
		params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, targetUrl);
		// The flag is fixed to image-and-text, so a non-null list is always stored under the
		// remote image URL key.
		int flag = QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT;
		if (imageUrls != null) {
			if (flag == QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE) {
				params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imageUrls);
			} else {
				params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, imageUrls);
			}
		}
		final Tencent mTencent = Tencent.createInstance(LetvConstant.getQqAppId(), activity);
		new Thread(new Runnable() {
			@Override
			public void run() {
				mTencent.shareToQzone(activity, params, new QQBaseUiListener(activity));
			}
		}).start();

	}

	@SuppressLint("NewApi")
	public void ShareToCopy(Context context, String shareUrl) {
		// The event is logged against the static Activity, while the clipboard comes from the
		// context argument.
		FrontiaManager.getInstance().onEvent(activity, "sharecopy", "复制链接");
		ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(shareUrl);
	}

	/**
	 * 分享到新浪微博
	 */
	public void shareSinaBySSO(Activity activity, IWeiboShareAPI mWeiboShareAPI, String title, String message, String acitonUrl) {
		// Delegates with a null bitmap, so the video object gets a null thumbnail.
		shareSinaBySSO(activity, mWeiboShareAPI, title, message, null, acitonUrl);
	}

	public void shareSinaBySSO(Activity activity, IWeiboShareAPI mWeiboShareAPI, String title, String message, Bitmap bitmap, String acitonUrl) {
		if (mWeiboShareAPI.isWeiboAppSupportAPI()) {
			int supportApi = mWeiboShareAPI.getWeiboAppSupportAPI();
			// Picks the message form by Weibo API level, e.g. 10351 takes the multi-message path
			// and 10350 the single-message path.
			if (supportApi >= 10351) {
				sendMultiMessage(activity, mWeiboShareAPI, title, message, bitmap, acitonUrl);
			} else {
				sendSingleMessage(activity, mWeiboShareAPI, title, message, bitmap, acitonUrl);
			}
		} else {// 未安装新浪微博
			LoginToastUtil.showMessage(activity, R.string.not_instll_sina);
		}
	}

	/**
	 * 第三方应用发送请求消息到微博，唤起微博分享界面。 当 {@link IWeiboShareAPI#getWeiboAppSupportAPI()} >=
	 * 10351 时使用，同时分享文字和视频。
	 */
	private void sendMultiMessage(Activity activity, IWeiboShareAPI mWeiboShareAPI, String title, String message, Bitmap bitmap, String acitonUrl) {
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();// 初始化微博的分享消息
		// Empty or null text adds no text object; the video object is attached regardless.
		if (message != null && !message.equals("")) {
			TextObject textObject = new TextObject();
			textObject.text = message;
			weiboMessage.textObject = textObject;
		}
		weiboMessage.mediaObject = getVideoObj(title, message, bitmap, acitonUrl);
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest(); // 用transaction唯一标识一个请求
		// Millisecond time serves as the transaction id.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		mWeiboShareAPI.sendRequest(activity, request); // 发送请求消息到微博，唤起微博分享界面
	}

	/**
	 * 第三方应用发送请求消息到微博，唤起微博分享界面。
	 * 
	 * @see #sendMultiMessage
	 */
	private void sendSingleMessage(Activity activity, IWeiboShareAPI mWeiboShareAPI, String title, String message, Bitmap bitmap, String acitonUrl) {
		// 1. 初始化微博的分享消息，有图片时分享图片，否则分享文本
		WeiboMessage weiboMessage = new WeiboMessage();
		// A single message holds one media object, so a non-null bitmap, assigned next, replaces
		// the text; with neither, mediaObject stays unset.
		if (message != null && !message.equals("")) {
			weiboMessage.mediaObject = getTextObj(message);
		}
		if (bitmap != null) {
			weiboMessage.mediaObject = getImageObj(bitmap);
		}

		// 2. 初始化从第三方到微博的消息请求
		SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.message = weiboMessage;

		// 3. 发送请求消息到微博，唤起微博分享界面
		mWeiboShareAPI.sendRequest(activity, request);
	}

	/**
	 * 创建文本消息对象。
	 * 
	 * @return 文本消息对象。
	 */
	private TextObject getTextObj(String message) {
		TextObject textObject = new TextObject();
		textObject.text = message;
		return textObject;
	}

	/**
	 * 创建图片消息对象。
	 * 
	 * @return 图片消息对象。
	 */
	private ImageObject getImageObj(Bitmap bitmap) {
		ImageObject imageObject = new ImageObject();
		imageObject.setImageObject(bitmap);
		return imageObject;
	}

	/**
	 * 创建多媒体（网页）消息对象。
	 * 
	 * @return 多媒体（网页）消息对象。
	 */
	private WebpageObject getWebpageObj(String title, String desc, Bitmap bitmap, String acitonUrl) {
		WebpageObject mediaObject = new WebpageObject();
		// A fresh GUID per object gives each shared page its own identity.
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = title;
		mediaObject.description = desc;

		// 设置 Bitmap 类型的图片到网页对象里
		if (bitmap != null) {
			mediaObject.setThumbImage(bitmap);
		}
		mediaObject.actionUrl = acitonUrl;
		mediaObject.defaultText = "Webpage 默认文案";
		return mediaObject;
	}

	/**
	 * 创建视频消息对象。
	 * 
	 * @return 视频消息对象。
	 */
	private VideoObject getVideoObj(String title, String desc, Bitmap bitmap, String acitonUrl) {
		final VideoObject videoObject = new VideoObject();
		videoObject.identify = Utility.generateGUID();
		videoObject.title = title;
		videoObject.description = desc;

		// 设置 Bitmap 类型的图片到视频对象里
		videoObject.setThumbImage(bitmap);
		videoObject.actionUrl = acitonUrl;
		// The data URLs and the 10 duration are fixed values, independent of the arguments.
		videoObject.dataUrl = "http://lepai.example";
		videoObject.dataHdUrl = "http://lepai.example";
		videoObject.duration = 10;
		videoObject.defaultText = "Vedio 默认文案";
		return videoObject;
	}

	public void test(Activity activity) {
		// Loads a PNG from the classpath, registers a new Weibo API object, and shares it with
		// placeholder text and link through the singleton.
		Bitmap bitmap = BitmapFactory.decodeStream(this.getClass().getResourceAsStream("/res/drawable-hdpi/button_play_press.png"));
		IWeiboShareAPI mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(activity, LetvConstant.getSinaAppKey());
		mWeiboShareAPI.registerApp();
		ShareManager.getInstance().shareSinaBySSO(activity, mWeiboShareAPI, "",
				"message", bitmap,
				"http://video.sina.com.cn/p/sports/cba/v/2013-10-22/144463050817.html");
	}

}
