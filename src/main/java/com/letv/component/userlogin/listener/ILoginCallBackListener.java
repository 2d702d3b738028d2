/*
 * Callback passed through the login flows to report a result code.
 */
package com.letv.component.userlogin.listener;

/**
 * 登录结果回调：code 为1时登录成功，登录信息已存入设置
 */
public interface ILoginCallBackListener {

	void loginOper(int code);
}
