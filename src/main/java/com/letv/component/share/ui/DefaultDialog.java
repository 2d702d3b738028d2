/*
 * Shows a share-target sheet and turns each tap on it into one call on an IShareCallback. The
 * constructor only stores the two callbacks. onCreate then inflates the layout, looks up the views
 * and registers this dialog as their click listener, in that order, because registration uses the
 * fields the lookup fills. onClick maps the tapped view id to the matching callback method. The
 * voice callback is never invoked here; it only decides whether the voice-send entry is shown.
 */
package com.letv.component.share.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.letv.component.share.IShareCallBackVoice;
import com.letv.component.share.IShareCallback;
import com.letv.component.userlogin.R;

/**
 * 弹出框对话框
 * 
 */
public class DefaultDialog extends Dialog implements OnClickListener {
    /**
     * Receives every tap; when null, onClick does nothing for any target, including cancel.
     */
    private IShareCallback clickListener;
    /**
     * Only tested for null in findView to hide or keep the voice entry; no method here calls it.
     */
    private IShareCallBackVoice mIShareCallBackVoice;
    private LinearLayout mShareSinaLayout;
    private LinearLayout mShareWeixinMomentLayout;
    private LinearLayout mShareWeixinFriendLayout;
    private LinearLayout mVoiceSendLayout;
    private LinearLayout mShareCancelLayout;
    private LinearLayout mshareToCopyLl;
    private Button mCancalBtn;

    /**
     * 定义对话框对外监听的接口
     * 
     * 
     */
    public interface DialogClickListener {
        /**
         * 
         * @param position 点击位置
         */
        public void onClick(int position);
    }

    /**
     * 自定义分享对话框，使用 {@link IShareCallback}
     * 作为针对分享对话框点击时候的响应事件发生器
     * 
     * @param context
     * @param theme
     * @param dialogListener 点击事件被处理的对象
     * @param iShareCallBackVoice 为null时隐藏声传分享入口
     */
    public DefaultDialog(Activity context, int theme, IShareCallback dialogListener, IShareCallBackVoice iShareCallBackVoice) {
        super(context, theme);
        this.clickListener = dialogListener;
        this.mIShareCallBackVoice = iShareCallBackVoice;
    }

    /**
     * requestWindowFeature must come before setContentView, since the platform rejects feature
     * requests after content is added.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.share_dialog);
        findView();
        setClickListener();
    }

    /**
     * Fills the view fields from share_dialog and so must run after setContentView. With no voice
     * callback the voice row is set to GONE, which removes it from layout and from taps, although
     * setClickListener still registers it.
     */
    private void findView() {
        mShareSinaLayout = (LinearLayout) findViewById(R.id.share_to_sina_ll);
        mShareWeixinMomentLayout = (LinearLayout) findViewById(R.id.share_to_wx_moment_ll);
        mShareWeixinFriendLayout = (LinearLayout) findViewById(R.id.share_to_weixin_friend_ll);
        mVoiceSendLayout = (LinearLayout) findViewById(R.id.share_to_shengchuan_ll);
        if (mIShareCallBackVoice == null) {
            mVoiceSendLayout.setVisibility(View.GONE);
        }
        mShareCancelLayout = (LinearLayout) findViewById(R.id.share_cancel);
        mshareToCopyLl = (LinearLayout)findViewById(R.id.share_to_copy_ll);
        mCancalBtn = (Button)findViewById(R.id.share_cancel_btn);
    }

    private void setClickListener() {
        mshareToCopyLl.setOnClickListener(this);
        mShareSinaLayout.setOnClickListener(this);
        mShareWeixinFriendLayout.setOnClickListener(this);
        mShareWeixinMomentLayout.setOnClickListener(this);
        mShareCancelLayout.setOnClickListener(this);
        mCancalBtn.setOnClickListener(this);
        mVoiceSendLayout.setOnClickListener(this);
    }

    /*
     * Dialog绘制出来的时候
     * 
     * @see android.app.Dialog#onStart()
     */
    @Override
    protected void onStart() {
        // Runs each time the dialog is shown, so cancelling with the back key is enabled again on
        // every show.
        super.onStart();
        setCancelable(true);
    }

    /**
     * The cancel row and the cancel button both lead to onShareCancel. The dialog is not dismissed
     * here for any target, so closing it is up to the callback. Ids outside this chain are
     * ignored.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.share_to_sina_ll) {// 分享到新浪微博
            if (clickListener != null) {
                clickListener.onShareToSina();
            }
        } else if (id == R.id.share_to_wx_moment_ll) {// 分享到微信朋友圈
            if (clickListener != null) {
                clickListener.onShareToWeixinMoment();
            }
        } else if (id == R.id.share_to_weixin_friend_ll) {
            if (clickListener != null) {
                clickListener.onShareToWeixinFriend();
            }
        } else if ((id == R.id.share_to_shengchuan_ll)) {// 声传
            if (clickListener != null) {
                clickListener.onShareToShengchuan();
            }
        } else if ((id == R.id.share_to_copy_ll)) {//复制链接
            if (clickListener != null) {
                clickListener.onShareToCopy();
            }
        } else if ((id == R.id.share_cancel || id == R.id.share_cancel_btn)) {
            if (clickListener != null) {
                clickListener.onShareCancel();
            }
        }
    }
}
