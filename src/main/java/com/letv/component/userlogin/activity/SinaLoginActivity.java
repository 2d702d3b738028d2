/*
 * Starts Sina Weibo SSO authorization as soon as the activity is created, using the app key and
 * redirect URL from LetvConstant and a fixed permission scope. The activity stores itself in
 * LetvConstant.sinaLoginActivity and clears that in onDestroy. A non-empty "auth" extra decides
 * which SinaWbAuthListener constructor is used. The SDK's result comes back through
 * onActivityResult, which must forward it to SsoHandler.authorizeCallBack so the listener runs.
 */
package com.letv.component.userlogin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.letv.component.userlogin.R;
import com.letv.component.userlogin.listener.ILoginCallBackListener;
import com.letv.component.userlogin.listener.SinaWbAuthListener;
import com.letv.component.userlogin.utils.LetvConstant;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

public class SinaLoginActivity extends Activity implements ILoginCallBackListener {
    public static final String TAG = "SinaLoginActivity";

    /**
     * 使用微博客户端的 SSO 认证方式。
     */
    public SsoHandler mSsoHandler;
    /**
     * 微博授权回调监听
     */
    private SinaWbAuthListener sinaWbAuthListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A static reference lets other code reach this activity while it lives; onDestroy clears
        // it.
        LetvConstant.sinaLoginActivity = this;
        String auth=getIntent().getStringExtra("auth");
        Log.i(TAG,"authxxxxxx="+auth);
        // A non-empty extra builds the listener with true; null or empty passes this activity as
        // its callback listener.
        if (auth != null && !auth.equals("")) {
            sinaWbAuthListener = new SinaWbAuthListener(this, true);
        }else{
            sinaWbAuthListener = new SinaWbAuthListener(this,this);
        }

        Log.i(TAG, "onCreate");
        setContentView(R.layout.weixin_entry_activity);
        // 对 SDK 进行初始化
        AuthInfo mWeiboAuth = new AuthInfo(this, LetvConstant.getSinaAppKey(), LetvConstant.URL_REDIRECT,
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        mSsoHandler = new SsoHandler(SinaLoginActivity.this, mWeiboAuth);
        // Authorization starts right after the handler is built; its outcome arrives later through
        // onActivityResult.
        mSsoHandler.authorize(sinaWbAuthListener);



    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
        // Clearing the static reference stops it from holding a destroyed activity.
        LetvConstant.sinaLoginActivity = null;
    }

    /**
     * @see {@link android.app.Activity#onActivityResult}
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult1");
        // SSO 授权回调
        // 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResult
        if (mSsoHandler != null) {
            // Without this forwarding the SSO result never reaches sinaWbAuthListener.
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        Log.i(TAG, "onActivityResult2");
    }

    @Override
    public void loginOper(int code) {
    }
}
