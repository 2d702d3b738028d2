package com.letv.component.userlogin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.http.bean.LoginUserInfo;
import com.letv.component.http.requeset.HttpThirdLoginRequest;
import com.letv.component.userlogin.R;
import com.letv.component.userlogin.utils.LoginToastUtil;
import com.letv.component.userlogin.utils.LoginUtil;

/**
 * 第三方网页登录：打开第三方的登录页，登录后页面跳回本应用接口时，由该地址取回登录信息并存入
 */
public class LetvOpenIDOAuthLoginActivity extends Activity {
	public static final String TAG = "LetvOpenIDOAuthLoginActivity";

	private static final String EXTRA_URL = "url";
	private static final String EXTRA_TITLE = "title";
	private static final String EXTRA_ACT = "act";
	/**
	 * 登录完成后跳回的本应用接口
	 */
	private static final String CALLBACK_HOST = "http://api.videoportal.example";

	public static void launch(Activity activity, String url, String title, String act) {
		Intent intent = new Intent(activity, LetvOpenIDOAuthLoginActivity.class);
		intent.putExtra(EXTRA_URL, url);
		intent.putExtra(EXTRA_TITLE, title);
		intent.putExtra(EXTRA_ACT, act);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra(EXTRA_TITLE));
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith(CALLBACK_HOST)) {
					Log.i(TAG, "callback url");
					login(url);
					return true;
				}
				return false;
			}
		});
		webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
	}

	private void login(String url) {
		final String act = getIntent().getStringExtra(EXTRA_ACT);
		new HttpThirdLoginRequest(this, new TaskCallBack() {
			@Override
			public void callback(int code, String msg, Object object) {
				if (code == 0 && object instanceof LoginUserInfo) {
					LoginUtil.operLoginResponse(LetvOpenIDOAuthLoginActivity.this, (LoginUserInfo) object,
							act, null);
				} else {
					LoginToastUtil.showMessage(LetvOpenIDOAuthLoginActivity.this, R.string.login_fail);
				}
				finish();
			}
		}).execute(url);
	}
}
