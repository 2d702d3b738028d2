/*
 * Works like the registration parameters but carries no user id: the token and app id are stored
 * at construction and written under "token" and "appid" by combineParams.
 */
package com.letv.push.http.parameter;

public class UnRegisterParameter extends LetvBaseParameter {

	private static final long serialVersionUID = 1L;
	/**
	 * token
	 */
	private final String TOKEN = "token";

	/**
	 * 应用id
	 */
	private final String APP_ID = "appid";

	private final String token;
	private final String appId;

	public UnRegisterParameter(String token, String appId) {
		this.token = token;
		this.appId = appId;
	}

	@Override
	public LetvBaseParameter combineParams() {
		put(TOKEN, token);
		put(APP_ID, appId);
		return this;
	}
}
