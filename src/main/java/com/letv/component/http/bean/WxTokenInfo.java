/*
 * Token reply fields; GetWxTokenParser sets only access_token and openid, leaving expires_in at 0
 * and the other strings null.
 */
package com.letv.component.http.bean;

import com.letv.component.core.http.bean.LetvBaseBean;

public class WxTokenInfo implements LetvBaseBean {

	public String access_token;
	public int expires_in;
	public String refresh_token;
	public String openid;
	public String scope;
}
