package com.letv.component.share.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.letv.component.share.ISinaShareListener;

public interface IUiAgent {

    /**
     * 返回UI提供的分享对话框
     * 
     * @return
     */
    Dialog onGetShareDialog(Activity activity);

    /**
     * 无法连接上网络
     */
    void onNetWorkError(Context context);

    /**
     * 未安装微信客户端
     */
    void onNoWeixinClient(Context context);

    /**
     * 返回UI提供的新浪编辑对话框
     * 
     * @param context
     * @param videoPath
     *            视频的绝对路径
     * @return
     */
    Dialog onGetSinaEditDialog(Activity context, String videoPath, ISinaShareListener listener);

    /**
     * 不支持分享到公共平台时，弹出该提示
     * 
     * @param context
     */
    void onUnSupportPublicPlatform(Context context);

    /**
     * 不支持分享到微信好友功能
     * 
     * @param context
     */
    void onUnSupportWeixinFriend(Context context);

    /**
     * 新浪发布失败
     * 
     * @param context
     */
    void onSinaShareFailed(Context context);

    /**
     * 新浪发布失败
     * 
     * @param context
     */
    void onSinaShareFailed(Context context, String error);

    /**
     * 新浪发布成功
     */
    void onSinaShareSuccess(Context context);

    /**
     * 新浪发布内容过长
     * 
     * @param context
     */
    void onContentTooLong(Context context);

}
