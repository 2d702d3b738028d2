package com.letv.component.share;

import com.letv.component.userlogin.utils.LetvConstant;

/**
 * 分享组件的常量
 */
public class LetvShareContants {

	/** 新浪微博网页授权页: 授权后转到 LetvConstant.URL_REDIRECT, 地址带着 access_token, expires_in, uid */
	public static final String SINA_OAUTH = "http://api.weibo.example/oauth2/authorize?client_id=" + LetvConstant.getSinaAppKey()
			+ "&response_type=token&display=mobile&redirect_uri=" + LetvConstant.URL_REDIRECT;
}
