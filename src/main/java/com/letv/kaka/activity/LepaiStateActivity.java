/*
 * Shows a statement page in a WebView and covers it with a retry overlay when loading fails.
 * onCreate applies the theme and hides the title bar before inflating the layout, then looks up
 * views, starts loading and attaches listeners, in that order. A load error reveals the no-network
 * layout, and tapping it reloads only when a network is available. Pause and resume are reported
 * to a statistics manager.
 */
package com.letv.kaka.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.letv.component.datastatistics.manager.FrontiaManager;
import com.letv.component.utils.NetWorkTypeUtils;
import com.letv.kaka.R;
import com.letv.kaka.utils.ThemeUtils;

/**
 * 显示声明页面
 */
public class LepaiStateActivity extends Activity implements OnClickListener {

	private RelativeLayout rl_nonet;
	private RelativeLayout rl_wb;
	private WebView wb_state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ThemeUtils.onActivityCreateSetTheme(this);
		// The title bar must be hidden before setContentView, or Android throws an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_lepaistate);

		// initView must run first, because initData and setListener use the view fields it fills.
		initView();
		initData();
		setListener();
	}

	@Override
	protected void onPause() {
		FrontiaManager.getInstance().activityOnPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		FrontiaManager.getInstance().activityOnResume(this);
		super.onResume();
	}

	private void initData() {
		// Each load or retry starts with the overlay hidden, and onReceivedError shows it again if
		// this attempt fails.
		rl_nonet.setVisibility(View.GONE);
		wb_state.loadUrl("http://m.statement.example/index.php?a=Statement");
	}

	private void setListener() {
		rl_nonet.setOnClickListener(this);

		wb_state.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				rl_nonet.setVisibility(View.VISIBLE);
			}
		});
	}

	@SuppressLint("NewApi")
	private void initView() {
		rl_nonet = (RelativeLayout) findViewById(R.id.rl_nonet);
		rl_wb = (RelativeLayout) findViewById(R.id.rl_wb);
		wb_state = (WebView) findViewById(R.id.wb_state);
		// 让头部布局延伸到状态栏之下
		View headview = findViewById(R.id.rl_header);
		// setSystemUiVisibility requires a newer API level, which is why the method suppresses the
		// NewApi lint check.
		headview.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_nonet:
			// With no network the tap does nothing and the overlay stays visible.
			if (NetWorkTypeUtils.isNetAvailable(this)) {
				// 网络恢复后重新加载页面
				initData();
			}
			break;
		case R.id.commonLeftBtn:
			finish();
			break;
		}
	}

}
