/*
 * Confirmation dialog that shows share text and holds helpers for sending text to QQ, Sina Weibo
 * and WeChat. The text and image URL come from the three-argument constructor, and the layout is
 * built in onCreate. Tapping the cancle_rl area requests the logged-in user's info through
 * LoginUtil and dismisses the dialog. Each share helper first checks that the target client or
 * token is available. QQ problems are shown as a toast, and Sina and WeChat outcomes are reported
 * through the IUiAgent created in the constructor.
 */
package com.letv.kaka.ui.dialog;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.letv.component.datastatistics.manager.FrontiaManager;
import com.letv.component.share.ISinaShareListener;
import com.letv.component.share.ui.IUiAgent;
import com.letv.component.share.ui.UiAgentImpl;
import com.letv.component.userlogin.listener.QQBaseUiListener;
import com.letv.component.userlogin.utils.AccessTokenKeeper;
import com.letv.component.userlogin.utils.LetvConstant;
import com.letv.component.userlogin.utils.LoginUtil;
import com.letv.kaka.R;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class ShareConfirmDialog extends AlertDialog implements View.OnClickListener, AccountManagerCallback<Bundle> {

    public Context context;

    public TextView alert_title, alert_content;

    public String content;

    public String image_url;

    public RelativeLayout cancle_rl;

    private int unusedCount = 0;

    /**
     * Supplies the Sina edit dialog and the user notices for share outcomes; both constructors
     * create it, so it is never null.
     */
    private IUiAgent uiAgent;

    public ShareConfirmDialog(Context context) {
        super(context);
        this.context = context;
        uiAgent = new UiAgentImpl();
    }

    /**
     * qqShare becomes the text shown in alert_content and the prefix used by shareToWeixinFriend,
     * and imgUrl is kept in image_url.
     */
    public ShareConfirmDialog(Context context, String qqShare, String imgUrl) {
        super(context);
        this.context = context;
        this.content = qqShare;
        this.image_url = imgUrl;
        uiAgent = new UiAgentImpl();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_confirm_dialog);
        initView();
    }

    private void initView() {
        alert_title = (TextView) findViewById(R.id.alert_title);
        alert_content = (TextView) findViewById(R.id.alert_content);
        cancle_rl = (RelativeLayout) findViewById(R.id.cancle_rl);
        // content is read only here; the one-argument constructor leaves it null, so the field
        // must be set before the dialog is first shown.
        alert_content.setText(content);
        cancle_rl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The cast runs on every click, so a dialog built with a non-Activity context throws
        // ClassCastException here.
        final Activity activity = (Activity) context;
        switch (v.getId()) {
        case R.id.cancle_rl:
            final String head = content;
            String c = head;
            ArrayList<String> imgUrl = new ArrayList<String>();
            imgUrl.add(image_url);

            // Fetches the login user info and then closes the dialog; cancle_rl is the only view
            // given a click listener.
            LoginUtil.getLoginUserInfo(context);
            dismiss();
            break;
        default:
            break;
        }

    }

    /**
     * QQ分享 聊天界面的分享
     * 
     * @param activity
     * @param title
     * @param summary
     * @param targetUrl
     * @param imageUrl
     */
    public void shareToQQ(final Activity activity, String title, String summary, final String targetUrl, String imageUrl) {

        // Without the QQ client installed the method only shows a toast and returns; otherwise it
        // records a statistics event before building the request.
        if (!LoginUtil.packageIsExist(activity, LetvConstant.PACKAGE_NAME_QQ)) {
            Toast.makeText(activity, "请去下载QQ", Toast.LENGTH_SHORT).show();
            return;
        } else {
            FrontiaManager.getInstance().onEvent(activity, "shareqq", "分享到qq好友");
        }

        final Bundle params = new Bundle();
        // 1: default share type, 5: image share type
        int shareType = 1;
        int mExtarFlag = 0x00;
        // With shareType fixed at 1, title, targetUrl and summary are always set, and a non-blank
        // image goes in under imageUrl rather than imageLocalUrl.
        if (shareType != 5) {
            params.putString("title", title);
            params.putString("targetUrl", targetUrl);
            params.putString("summary", summary);

        }
        // Null, empty or whitespace-only image URLs are left out of the bundle.
        if (imageUrl != null && !imageUrl.trim().equals("")) {
            if (shareType == 5) {
                params.putString("imageLocalUrl", imageUrl);
            } else {
                params.putString("imageUrl", imageUrl);
            }
        }
        params.putString("appName", "乐拍");
        params.putInt("req_type", shareType);
        params.putInt("cflag", mExtarFlag);
        // A new Tencent instance is created on each call with the QQ app ID, and the share result
        // goes to a QQBaseUiListener bound to the activity.
        final Tencent mTencent = Tencent.createInstance(LetvConstant.getQqAppId(), activity);
        // 将信息分享给QQ好友，在子线程中执行
        new Thread(new Runnable() {

            @Override
            public void run() {
                mTencent.shareToQQ(activity, params, new QQBaseUiListener(activity));
            }
        }).start();

    }

    /**
     * 分享到新浪微博
     * 
     * @param videoUrl
     * @param videoDesc
     * @param downLoadUrl
     * @param context
     */
    public void shareToSina(final String videoUrl, final String videoDesc, String downLoadUrl, final Context context) {
        Log.i("sina", "shareToSina");
        final Activity activity = (Activity) context;

        // Without a stored Sina token the method only starts authorization and returns, so the
        // caller has to invoke it again to share.
        String token = LoginUtil.getSinaToken(context);
        if (token == null) {
            LoginUtil.authSina((Activity) context);
        } else {
            Dialog editDialog = uiAgent.onGetSinaEditDialog(activity, videoDesc, new ISinaShareListener() {

                @Override
                public void onSend(String content, float lat, float lng) {
                    // Only the user's text is measured, but the posted status is content plus
                    // videoDesc, so content within 140 characters can still produce a longer
                    // status.
                    if (content.length() > 140) {
                        // 内容超过140字
                        uiAgent.onContentTooLong(activity);
                    } else {
                        // The access token is read from AccessTokenKeeper at send time, not when
                        // the edit dialog opened.
                        StatusesAPI statuseAPI = new StatusesAPI(context, LetvConstant.getSinaAppKey(), AccessTokenKeeper.readAccessToken(context));
                        statuseAPI.update(content + videoDesc, String.valueOf(lat), String.valueOf(lng), new RequestListener() {

                            @Override
                            public void onWeiboException(final WeiboException arg0) {
                                // Both request outcomes are handed to the UI thread before uiAgent
                                // is called.
                                activity.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        String errorMsg = arg0.getMessage().toString();

                                        uiAgent.onSinaShareFailed(activity.getApplicationContext(), errorMsg);
                                    }
                                });
                            }

                            @Override
                            public void onComplete(String arg0) {
                                activity.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        uiAgent.onSinaShareSuccess(activity.getApplicationContext());
                                    }
                                });
                            }
                        });
                    }
                }
            });
            editDialog.show();
        }
    }

    /**
     * AccountManagerCallback result handler; the result is ignored.
     */
    @Override
    public void run(AccountManagerFuture<Bundle> arg0) {

    }

    private static final int THUMB_SIZE = 150;

    /**
     * Lowest getWXAppSupportAPI() value accepted for the timeline branch below.
     */
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

    /**
     * 分享文本到微信（支持时分享到朋友圈）
     * 
     * @param videoUrl
     * @param thumbPath
     * @param videoTitle
     * @param videoDesc
     */
    public void shareToWeixinFriend(String videoUrl, String thumbPath, String videoTitle, String videoDesc) {
        IWXAPI api;
        // A new IWXAPI is created on each call, and each failing check stops the share; a false
        // isWXAppSupportAPI stops it without any notice.
        api = WXAPIFactory.createWXAPI(context, LetvConstant.getWxAppId(), false);
        if (api.isWXAppInstalled()) {
            if (api.registerApp(LetvConstant.getWxAppId())) {
                if (api.isWXAppSupportAPI()) {
                    // 初始化一个WXTextObject对象
                    WXTextObject textObj = new WXTextObject();

                    // 构造一个WXMediaMessage对象，用于传递文本
                    WXMediaMessage msg = new WXMediaMessage(textObj);
                    // The message text is content followed by videoUrl, so a null content shows as
                    // the word null.
                    textObj.text = content + videoUrl;
                    msg.description = content + videoUrl;

                    msg.mediaObject = textObj;

                    // 发送对象
                    SendMessageToWX.Req req = new SendMessageToWX.Req();

                    // transaction字段用于唯一标识一个请求
                    req.transaction = buildTransaction("text");
                    // 上文的微信消息对象
                    req.message = msg;

                    // 判断微信版本是否支持朋友圈分享，支持则以分享朋友圈方式分享
                    if (api.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION) {
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        api.sendReq(req);
                    } else {
                        // 微信版本过低，不支持该分享
                        uiAgent.onUnSupportWeixinFriend(context);
                    }

                }
            } else {
                // 微信平台注册失败
                uiAgent.onUnSupportPublicPlatform(context);
            }
        } else {
            // 手机上未安装微信
            uiAgent.onNoWeixinClient(context);
        }
    }

    /**
     * Encodes the bitmap as JPEG at quality 100 and returns the bytes; with needRecycle true the
     * bitmap is recycled and must not be used afterwards.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the full
        // data afterwards.
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return output.toByteArray();
    }

    /**
     * Builds a transaction ID from the type and the current millisecond time. For example, type
     * "text" at 12345 ms gives "text12345", and a null type gives just the digits. Two calls in
     * the same millisecond with the same type produce the same ID.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
