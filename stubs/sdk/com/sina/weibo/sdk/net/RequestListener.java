/* Stand-in for the Sina Weibo SDK's RequestListener: how an open-API call answers the app. */
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {
	void onComplete(String response);

	void onWeiboException(WeiboException e);
}
