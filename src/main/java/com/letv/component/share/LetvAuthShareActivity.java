/*
 * launch puts url, title and act into the intent under the parent's extra keys and starts this
 * page. Navigation goes through the WebViewClient returned by createWebViewClient, which hands any
 * address starting with LetvConstant.URL_REDIRECT to onRedirect instead of loading it. onRedirect
 * then rebuilds the token and stores or rejects it, closing the page either way.
 */
package com.letv.component.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.letv.component.userlogin.R;
import com.letv.component.userlogin.activity.LetvWebViewActivity;
import com.letv.component.userlogin.utils.AccessTokenKeeper;
import com.letv.component.userlogin.utils.LetvConstant;
import com.letv.component.userlogin.utils.LoginToastUtil;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 网页授权分享账号 (绑定新浪): 打开授权页, 授权页转到回调地址时不再打开它, 而从地址里取出 token 保存
 * (与 ShareManager 读的是同一份), 然后关闭本页
 */
public class LetvAuthShareActivity extends LetvWebViewActivity {

	private static final String EXTRA_ACT = "act";

	public static void launch(Activity activity, String url, String title, String act) {
		Intent intent = new Intent(activity, LetvAuthShareActivity.class);
		intent.putExtra(EXTRA_URL, url);
		intent.putExtra(EXTRA_TITLE, title);
		intent.putExtra(EXTRA_ACT, act);
		activity.startActivity(intent);
	}

	@Override
	protected WebViewClient createWebViewClient() {
		return new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith(LetvConstant.URL_REDIRECT)) {
					onRedirect(url);
					// Returning true keeps the WebView from opening the redirect address; other
					// addresses load normally.
					return true;
				}
				return false;
			}
		};
	}

	/**
	 * Every # is replaced, so R#access_token=a&uid=1 becomes R?access_token=a&uid=1, while
	 * R?x=1#access_token=a becomes R?x=1&access_token=a.
	 */
	private void onRedirect(String url) {
		// 新浪把结果放在 # 之后, 按查询串读
		Uri uri = Uri.parse(url.replace('#', url.contains("?") ? '&' : '?'));
		Bundle values = new Bundle();
		for (String key : new String[] { "access_token", "expires_in", "uid" }) {
			// A key missing from the address is stored as null.
			values.putString(key, uri.getQueryParameter(key));
		}
		Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
		if (token != null && token.isSessionValid()) {
			AccessTokenKeeper.writeAccessToken(this, token);
		} else {
			LoginToastUtil.showMessage(this, R.string.letv_auth_fail);
		}
		finish();
	}
}
