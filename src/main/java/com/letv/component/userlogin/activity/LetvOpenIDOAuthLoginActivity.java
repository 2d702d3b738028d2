/*
 * Loads an authorization page in the inherited WebView and watches its navigations for the
 * redirect_uri taken from the starting URL. A navigation to that address is not loaded. Instead
 * the full URL goes to HttpThirdLoginRequest, and its callback decides between saving the user and
 * showing a failure toast. This page finishes after the request returns in either case.
 */
package com.letv.component.userlogin.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.http.bean.LoginUserInfo;
import com.letv.component.http.requeset.HttpThirdLoginRequest;
import com.letv.component.userlogin.R;
import com.letv.component.userlogin.utils.LetvConstant;
import com.letv.component.userlogin.utils.LoginUtil;
import com.letv.component.userlogin.utils.UIs;

/**
 * 网页授权登录 (没有装 QQ 时): 打开服务器给的授权页, 授权页转到它的 redirect_uri 时,
 * 不在网页里打开, 而由 HttpThirdLoginRequest 取回登录结果, 保存用户后关闭本页和乐视登录页
 */
public class LetvOpenIDOAuthLoginActivity extends LetvWebViewActivity {
	public static final String TAG = "LetvOpenIDOAuthLoginActivity";

	/**
	 * Key for the value that is passed to LoginUtil.operLoginResponse as its third argument.
	 */
	private static final String EXTRA_ACT = "act";

	public static void launch(Activity activity, String url, String title, String act) {
		Intent intent = new Intent(activity, LetvOpenIDOAuthLoginActivity.class);
		intent.putExtra(EXTRA_URL, url);
		intent.putExtra(EXTRA_TITLE, title);
		intent.putExtra(EXTRA_ACT, act);
		activity.startActivity(intent);
	}

	@Override
	protected WebViewClient createWebViewClient() {
		// Read once when the client is created. If the starting URL has no redirect_uri, redirect
		// is null and no navigation is intercepted.
		final String redirect = Uri.parse(getIntent().getStringExtra(EXTRA_URL)).getQueryParameter("redirect_uri");
		return new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i(TAG, "url=" + url);
				// A prefix match, so the redirect address with anything appended after it is still
				// caught.
				if (redirect != null && url.startsWith(redirect)) {
					login(url);
					// Returning true stops the WebView from loading the redirect itself.
					return true;
				}
				return false;
			}
		};
	}

	private void login(String url) {
		new HttpThirdLoginRequest(this, new TaskCallBack() {
			@Override
			public void callback(int code, String msg, Object object) {
				LoginUserInfo user = object instanceof LoginUserInfo ? (LoginUserInfo) object : null;
				// Success needs code 0, a LoginUserInfo result and a non-empty sso_tk. Any other
				// outcome shows the failure toast.
				if (code == 0 && user != null && user.sso_tk != null && !user.sso_tk.equals("")) {
					LoginUtil.operLoginResponse(LetvOpenIDOAuthLoginActivity.this, user,
							getIntent().getStringExtra(EXTRA_ACT), null);
					if (LetvConstant.loginActivity != null) {
						LetvConstant.loginActivity.finish();
					}
				} else {
					UIs.showToast(LetvOpenIDOAuthLoginActivity.this, R.string.letv_auth_fail);
				}
				// Runs after both branches, so this page closes on success and on failure.
				finish();
			}
		}).execute(url);
	}
}
