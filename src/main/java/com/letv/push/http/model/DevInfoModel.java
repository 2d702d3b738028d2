/*
 * Holds three string fields, token, user id and app id, each with a getter and setter, and a
 * toString that prints all three; nothing here checks or converts them.
 */
package com.letv.push.http.model;

/**
 * One device registered under a push user id.
 */
public class DevInfoModel extends LetvHttpBaseModel {

	private String token;
	private String userId;
	private String appId;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	@Override
	public String toString() {
		return "DevInfoModel [token=" + token + ", userId=" + userId + ", appId=" + appId + "]";
	}
}
