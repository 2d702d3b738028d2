/*
 * Default IUiAgent: builds the two share dialogs and reports share outcomes as toasts built from
 * string resources. onGetShareDialog wires the share sheet to the ShareManager singleton's
 * callback and passes no voice callback, so the voice entry is hidden. onGetSinaEditDialog passes
 * the caller's listener straight through. onNetWorkError shows nothing.
 */
package com.letv.component.share.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import com.letv.component.share.ISinaShareListener;
import com.letv.component.share.ShareManager;
import com.letv.component.userlogin.R;

/**
 * 默认实现的UIAgent
 * 
 * 
 */

public class UiAgentImpl implements IUiAgent {

    @Override
    public Dialog onGetShareDialog(Activity activity) {
        // The callback is read once, when the dialog is built; the dialog keeps that reference, so
        // a callback set on ShareManager later does not reach this dialog.
        return new DefaultDialog(activity, R.style.share_dialog_style, ShareManager.getInstance().getCallBack(), null);
    }

    @Override
    public void onNetWorkError(Context context) {
    }

    @Override
    public Dialog onGetSinaEditDialog(Activity context, String videoPath, ISinaShareListener listener) {
        // Each call returns a new dialog that starts its own thumbnail load and location request
        // once it is created.
        return new DefaultSinaDialog(context, R.style.share_sina_dialog_style, videoPath, listener);
    }

    @Override
    public void onNoWeixinClient(Context context) {
        Toast.makeText(context, context.getResources().getString(R.string.please_down_weixin), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onUnSupportPublicPlatform(Context context) {
        Toast.makeText(context, context.getResources().getString(R.string.not_support_public_platform), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onUnSupportWeixinFriend(Context context) {
        Toast.makeText(context, context.getResources().getString(R.string.not_support_weixin_friend), Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onSinaShareFailed(Context context) {
        Toast.makeText(context, context.getResources().getString(R.string.share_to_sina_failed), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSinaShareSuccess(Context context) {
        Toast.makeText(context, context.getResources().getString(R.string.share_to_sina_success), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onContentTooLong(Context context) {
        Toast.makeText(context, context.getResources().getString(R.string.share_weibo_content), Toast.LENGTH_SHORT).show();
    }

    /**
     * The test is a plain substring match on the whole error text, so a message containing those
     * digits anywhere gets the account toast and every other message gets the generic failure
     * toast. error must be non-null, since contains is called on it.
     */
    @Override
    public void onSinaShareFailed(Context context, String error) {
        // 20034 为新浪账号相关错误
        if (error.contains("20034")) {
            Toast.makeText(context, context.getResources().getString(R.string.share_to_sina_account_failed), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.share_to_sina_failed), Toast.LENGTH_SHORT).show();
        }
    }
}
