package com.letv.kaka.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.letv.component.datastatistics.manager.FrontiaManager;
import com.letv.component.datastatistics.manager.LetvDatastatisticsManager;
import com.letv.component.userlogin.utils.LoginUtil;
import com.letv.kaka.R;
import com.letv.kaka.utils.ThemeUtils;
import com.letv.kaka.utils.ToolUtil;
import com.letv.kaka.view.CommonWebView;

public class CommonWebViewActivity extends Activity implements View.OnClickListener, ISetJumpUrl {

	public static void launch(Context context, String title, String url) {
		Intent launchIntent = new Intent(context, CommonWebViewActivity.class);
		launchIntent.putExtra("title", title);
		launchIntent.putExtra(INTENT_JUMP_URL, url);
		context.startActivity(launchIntent);
	}

	private View mRootView;
	private CommonWebView mCommonWebView;
	private View menuItemsView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ThemeUtils.onActivityCreateSetTheme(this);

		mRootView = View.inflate(this, R.layout.phone_common_webview_content_new, null);
		webview_content_RL = (RelativeLayout) mRootView.findViewById(R.id.webview_content_RL);
		webview_content_RL.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

		// The touch callback hides the menu and returns false, so the web view still receives the
		// touch.
		mWebViewCallBackImp = new WebViewCallBackImp(this) {

			@Override
			public boolean onWebViewTouched() {
				menuItemsView.setVisibility(View.GONE);
				return false;
			}

			@Override
			public boolean haveOverrideUrlLoading(boolean overrideinfo) {
				return super.haveOverrideUrlLoading(overrideinfo);
			}
		};
		mCommonWebView = new CommonWebView(this, mWebViewCallBackImp);
		webview_content_RL.addView(mCommonWebView.getExploreView());

		setContentView(mRootView);

		// This must run after mCommonWebView exists, because setURL loads into it.
		onNewIntent(getIntent());

		// This assigns menuItemsView, which the touch callback and onClick use.
		init();
	}

	@Override
	protected void onNewIntent(Intent intent) {

		String from_push = intent.getStringExtra("input_from");
		// For push launches, the report gets the user's uid and flag 0 when someone is logged in,
		// and null and flag 1 otherwise.
		if (from_push != null && from_push.equals("from_push")) {
			// 推送点击统计上报
			LetvDatastatisticsManager.getInstance().sendPushBtn(this,
					LoginUtil.getLoginUserInfo(this) != null ? LoginUtil.getLoginUserInfo(this).uid : null,
							LoginUtil.getLoginUserInfo(this) == null ? 1 : 0);
		}
		String intentUrl = intent.getStringExtra(INTENT_JUMP_URL);
		String title = intent.getStringExtra("title");
		// With a null or empty URL the page is left as it was.
		if (!ToolUtil.isEmpty(intentUrl)) {
			setURL(intentUrl, title);
		}
	}

	private void init() {
		menuItemsView = mRootView.findViewById(R.id.phone_activity_webview_menu_items);
		mRootView.findViewById(R.id.phone_activity_webview_open).setOnClickListener(this);
	}

	public void setURL(String adsURL, String title) {
		if (!ToolUtil.isEmpty(adsURL)) {
			if (!adsURL.startsWith("http://") && !adsURL.startsWith("https://")) {
				adsURL = "http://" + adsURL;
			}
			mCommonWebView.loadUrl(adsURL);
			mCommonWebView.setNavigateTitle(title);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.phone_activity_webview_open:
			// A failure is only printed, so the menu is still hidden afterwards.
			try {
				mCommonWebView.openInOtherBrowser();
			} catch (Exception e) {
				e.printStackTrace();
			}
			menuItemsView.setVisibility(View.GONE);
			break;

		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back is always consumed: it steps back through web history if it can, and closes the
			// activity only when there is none.
			if (mCommonWebView.canGoBack()) {
				mCommonWebView.goBack();
			} else {
				finish();
			}
			handled = true;
			break;
		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}
		return handled;
	}

	private RelativeLayout webview_content_RL;
	/**
	 * The extra key shared by launch and onNewIntent.
	 */
	public static final String INTENT_JUMP_URL = "intent_jump_url";
	private WebViewCallBackImp mWebViewCallBackImp;

	public static class WebViewCallBackImp extends CommonWebView.AbsWebViewCallBack {

		public WebViewCallBackImp(Activity context) {
			super(context);
		}

		/**
		 * Goes true only on a forced request and false only on a forced stop. The unforced
		 * lifecycle calls leave it as it is.
		 */
		private boolean isInLocating = false;

		@Override
		public void doCommonNativeJump(Uri jumpUri) {

		}

		@Override
		public void onRequestLocation(boolean force) {
			// An unforced request, as from onResume, keeps false as false and true as true.
			if (force || isInLocating) {
				isInLocating = true;
			}
		}

		@Override
		public void onStopLocation(boolean force) {
			if (force) {
				isInLocating = false;
			}
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		mCommonWebView.onPause();
		mWebViewCallBackImp.onStopLocation(false);
		FrontiaManager.getInstance().activityOnPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mCommonWebView.onResume();
		mWebViewCallBackImp.onRequestLocation(false);
		FrontiaManager.getInstance().activityOnResume(this);
	}

	@Override
	public void setJumpUrl(String url) {
		mCommonWebView.setJumpUrl(url);
	}
}
