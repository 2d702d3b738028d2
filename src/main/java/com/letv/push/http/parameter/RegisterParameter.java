/*
 * Holds the token, user id and app id for a registration call, and copies them into the inherited
 * parameter map under their wire keys when combineParams runs.
 */
package com.letv.push.http.parameter;

public class RegisterParameter extends LetvBaseParameter {

	private static final long serialVersionUID = 1L;
	/**
	 * token
	 */
	private final String TOKEN = "token";
	/**
	 * 设备userid
	 */
	private final String USER_ID = "userid";

	/**
	 * 应用id
	 */
	private final String APP_ID = "appid";

	private final String token;
	private final String userId;
	private final String appId;

	public RegisterParameter(String token, String userId, String appId) {
		this.token = token;
		this.userId = userId;
		this.appId = appId;
	}

	@Override
	public LetvBaseParameter combineParams() {
		// The constructor does no checks, so the values arrive here exactly as passed.
		put(TOKEN, token);
		put(USER_ID, userId);
		put(APP_ID, appId);
		return this;
	}
}
