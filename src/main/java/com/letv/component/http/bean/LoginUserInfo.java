/*
 * Carries the result of a login or registration: account identity, profile, third-party binding
 * and token fields, plus status, errorCode and message. Which fields are set depends on the
 * parser; RegisterResponseParser fills only errorCode, status and message, while QQH5LoginParser
 * fills message, sso_tk, uid, username, status, nickname and avatar.
 */
package com.letv.component.http.bean;

import com.letv.component.core.http.bean.LetvBaseBean;

public class LoginUserInfo implements LetvBaseBean {

	private static final long serialVersionUID = 5617255728396890266L;
	public String act;
	public String thirdUid;//第三方登录的uid
	public String thirdToken;//第三方的token
	public String uid;
	public String sso_tk;
	public String username;
	public String nickname;
	public int gender;
	public String address;
	public String tstate;
	public String picture;
	public String avatar;
	public String mail;
	public String mobile;  //手机号
	public String tel;

	public String city;

	public String qqBind;
	public String sinaBind;
	public String weixinBind;
	public String sinaUid;
	public String sinaToken;  //新浪授权的token
	public String[] picArray;

	public String message;
	public int status;
	public int errorCode;

}
