/* Stand-in for the Sina Weibo SDK's WeiboMessage: one item to share. */
package com.sina.weibo.sdk.api;

public class WeiboMessage {
	public BaseMediaObject mediaObject;
}
