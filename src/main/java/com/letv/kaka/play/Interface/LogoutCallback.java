/*
 * One-method contract with no arguments, fulfilled in onLogOut.
 */
package com.letv.kaka.play.Interface;

/**
 * 退出登录时的回调(推荐页据此清掉上传中的视频)
 */
public interface LogoutCallback {

	void onLogOut();
}
