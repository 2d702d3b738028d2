/*
 * Handles any received broadcast by checking the stored login. It forwards the logout only when no
 * user is logged in and the static listener on RecommendFragment is set.
 */
package com.letv.kaka.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.letv.component.userlogin.utils.LoginUtil;
import com.letv.kaka.fragment.RecommendFragment;

/**
 * 账号变化：已退出登录时通知推荐页(清掉上传中的视频)
 */
public class AccountChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (LoginUtil.getLoginUserInfo(context) == null && RecommendFragment.mLogoutListener != null) {
			RecommendFragment.mLogoutListener.onLogout();
		}
	}
}
