/*
 * Shows the intent's URL in a WebView under a title bar, and btn_head closes the page. onCreate
 * calls createWebViewClient before loading the URL, so a subclass can take over navigation by
 * overriding it.
 */
package com.letv.component.userlogin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.letv.component.userlogin.R;

/**
 * 显示一个网页 (如用户协议), 顶部是标题和返回按钮
 */
public class LetvWebViewActivity extends Activity implements View.OnClickListener {

	/**
	 * Extra keys are protected so subclass launch methods fill the same fields that onCreate
	 * reads.
	 */
	protected static final String EXTRA_URL = "url";
	protected static final String EXTRA_TITLE = "title";

	protected WebView webView;

	public static void launch(Activity activity, String url, String title) {
		Intent intent = new Intent(activity, LetvWebViewActivity.class);
		intent.putExtra(EXTRA_URL, url);
		intent.putExtra(EXTRA_TITLE, title);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.letv_webview);
		((TextView) findViewById(R.id.webview_title)).setText(getIntent().getStringExtra(EXTRA_TITLE));
		findViewById(R.id.btn_head).setOnClickListener(this);
		webView = (WebView) findViewById(R.id.webview);
		// The client is set before loadUrl, so the first page load already passes through it.
		webView.setWebViewClient(createWebViewClient());
		webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
	}

	/**
	 * With a default client, links load inside this WebView instead of being handed to an external
	 * browser.
	 */
	protected WebViewClient createWebViewClient() {
		return new WebViewClient();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_head) {
			finish();
		}
	}
}
