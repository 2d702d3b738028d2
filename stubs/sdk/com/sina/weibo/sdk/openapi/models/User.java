/* Stand-in for the Sina Weibo SDK's User model: the app reads its id. */
package com.sina.weibo.sdk.openapi.models;

public class User {
	public String id;
}
