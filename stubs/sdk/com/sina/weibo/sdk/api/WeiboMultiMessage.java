/* Stand-in for the Sina Weibo SDK's WeiboMultiMessage: a text and an item to share together. */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
	public TextObject textObject;
	public BaseMediaObject mediaObject;
}
