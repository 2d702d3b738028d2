/*
 * Hosts the home screen: three top tabs and a separate self page share one content container, and
 * the bottom bar switches between the last tab, the self page and the camera. Every switch goes
 * through showPage. It hides the other fragments, adds a page under tag "page"+index the first
 * time and only shows it later, then updates the top bar. mCurrentPage and mCurrentTab are kept
 * apart so that leaving the self page returns to the last tab. Intents at creation and in
 * onNewIntent both go through handleIntent, which picks the page from the target extra and records
 * push clicks and returns from publishing.
 */
package com.letv.kaka.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.datastatistics.manager.LetvDatastatisticsManager;
import com.letv.component.upgrade.bean.UpgradeInfo;
import com.letv.component.upgrade.core.upgrade.CheckUpgradeController;
import com.letv.component.upgrade.utils.AppUpgradeConstants;
import com.letv.component.userlogin.utils.LoginUtil;
import com.letv.kaka.LepaiApplication;
import com.letv.kaka.R;
import com.letv.kaka.adapter.BaseScrollingTabsAdapter;
import com.letv.kaka.fragment.BaseTabFragment;
import com.letv.kaka.fragment.HotFragment;
import com.letv.kaka.fragment.RecommendFragment;
import com.letv.kaka.fragment.SelfFragment;
import com.letv.kaka.fragment.SquareFragment;
import com.letv.kaka.utils.PreferencesUtil;
import com.letv.kaka.utils.ThemeUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 首页：顶部标签 推荐/热门/广场，底部 首页、拍摄、我的。
 * 推送通知带 "target" 选页(1 推荐，2 热门，3 广场，4 我的)，带 "input_from"="from_push" 时上报推送点击。
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Intent extra holding the page as 1 to 4; handleIntent subtracts one, so 4 selects PAGE_SELF
	 * (3).
	 */
	public static final String TARGET = "target";
	public static final String INPUT_FROM = "input_from";
	public static final String INPUT_FROM_PUSH = "from_push";
	/**
	 * Boolean extra set only by launchFromPublish; handleIntent turns it into isPublish.
	 */
	private static final String FROM_PUBLISH = "from_publish";

	/**
	 * Tab indexes double as indexes into mPages and mTabViews and as positions in
	 * R.array.home_tabs.
	 */
	private static final int TAB_RECOMMEND = 0;
	private static final int TAB_HOT = 1;
	private static final int TAB_SQUARE = 2;
	/**
	 * 我的页面，不在顶部标签里
	 */
	private static final int PAGE_SELF = 3;

	/**
	 * One slot per page index 0 to 3, null until createPage first runs for it or until a restored
	 * fragment is found by tag.
	 */
	private final Fragment[] mPages = new Fragment[4];
	private View[] mTabViews;
	private HomeTabsAdapter mTabsAdapter;
	private LinearLayout mTabsLayout;
	private TextView mTitleText;
	/**
	 * 当前显示的页面，-1 为还没有
	 */
	private int mCurrentPage = -1;
	/**
	 * 最近选中的标签，从我的页面回到首页时显示它
	 */
	private int mCurrentTab = TAB_RECOMMEND;
	/**
	 * 刚发布完视频：推荐页据此回到顶部显示上传中的视频，然后清掉
	 */
	private boolean isPublish = false;
	/**
	 * 选中的标签页要在视图建好后才收到 onFragmentSelected
	 */
	private boolean mPendingSelect = false;
	/**
	 * Back presses counted by exitApp; a timer resets it to 0 three seconds after the first press.
	 */
	private int keyBackClickCount = 0;

	public static void launch(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		// Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
		// Android refuses the launch.
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * 发布视频后回到首页的推荐页
	 */
	public static void launchFromPublish(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		// With CLEAR_TOP and SINGLE_TOP a running home screen is brought forward and gets
		// onNewIntent instead of a second instance being created.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra(FROM_PUBLISH, true);
		// Target 1 is TAB_RECOMMEND + 1, the offset that handleIntent undoes.
		intent.putExtra(TARGET, TAB_RECOMMEND + 1);
		context.startActivity(intent);
	}

	/**
	 * 回到已打开的首页的推荐页
	 */
	public static void launchToRecommendPage(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra(TARGET, TAB_RECOMMEND + 1);
		context.startActivity(intent);
	}

	public boolean isPublic() {
		return isPublish;
	}

	public void setPublish(boolean isPublish) {
		this.isPublish = isPublish;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is applied before super.onCreate and setContentView so the inflated views use
		// it.
		ThemeUtils.onActivityCreateSetTheme(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		// Registered with the application so exitApp can close all activities; onDestroy removes
		// it again.
		LepaiApplication.getContext().addActivity(this);
		mTabsLayout = (LinearLayout) findViewById(R.id.home_title_layout);
		mTitleText = (TextView) findViewById(R.id.home_title_txt);
		findViewById(R.id.bootom_bar_home_layout).setOnClickListener(this);
		findViewById(R.id.bootom_bar_own_layout).setOnClickListener(this);
		ImageView camera = (ImageView) findViewById(R.id.bootom_bar_camera_btn);
		camera.setImageResource(ThemeUtils.getDrawable(new int[] { R.drawable.main_camera_selector,
				R.drawable.main_camera_black_selector }));
		camera.setOnClickListener(this);
		((ImageView) findViewById(R.id.bootom_bar_own_btn)).setImageResource(ThemeUtils.getDrawable(new int[] {
				R.drawable.main_persion_selector, R.drawable.main_persion_black_selector }));

		mTabsAdapter = new HomeTabsAdapter(this);
		mTabViews = new View[mTabsAdapter.getCount()];
		for (int i = 0; i < mTabViews.length; i++) {
			final int index = i;
			mTabViews[i] = mTabsAdapter.getView(i);
			mTabViews[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onTabClick(index);
				}
			});
			// Width 0 with weight 1 splits the bar equally between the tabs.
			mTabsLayout.addView(mTabViews[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		// After recreation the fragment manager has already restored the fragments; finding them
		// by tag keeps showPage from adding a second copy of each.
		if (savedInstanceState != null) {
			for (int i = 0; i < mPages.length; i++) {
				mPages[i] = getSupportFragmentManager().findFragmentByTag("page" + i);
			}
		}
		// Runs only after the tab views exist, since showPage recolors them.
		handleIntent(getIntent());
		// 启动时查一次新版本：结果是设置和我的页面上"有新版本"的标记
		String[] channel = AppUpgradeConstants.getChannelInfo(this);
		new CheckUpgradeController(this, new TaskCallBack() {
			@Override
			public void callback(int code, String msg, Object object) {
				// Only a successful reply with a result changes the stored flag; a failure leaves
				// the last stored value.
				if (code == TaskCallBack.CODE_SUCCESS && object != null) {
					PreferencesUtil.setIsUpgrade(MainActivity.this, ((UpgradeInfo) object).getUpgrade() == UpgradeInfo.UPGRADE_YES);
				}
			}
		}).execute(channel[0], channel[1], CheckUpgradeController.CHECK_BY_REMOTE, 1);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this intent rather than the one that
		// started the activity.
		setIntent(intent);
		handleIntent(intent);
	}

	private void handleIntent(Intent intent) {
		// Statistics get the user's uid, or null when logged out, and a last argument of 1 when
		// logged out, else 0.
		if (INPUT_FROM_PUSH.equals(intent.getStringExtra(INPUT_FROM))) {
			LetvDatastatisticsManager.getInstance().sendPushBtn(this,
					LoginUtil.getLoginUserInfo(this) != null ? LoginUtil.getLoginUserInfo(this).uid : null,
					LoginUtil.getLoginUserInfo(this) == null ? 1 : 0);
		}
		if (intent.getBooleanExtra(FROM_PUBLISH, false)) {
			isPublish = true;
		}
		// A missing target reads as 0, outside 1 to 4, so it only chooses a page when none is
		// shown yet; a later intent without a target leaves the current page.
		int target = intent.getIntExtra(TARGET, 0);
		if (target >= 1 && target <= 4) {
			showPage(target - 1);
		} else if (mCurrentPage < 0) {
			// 启动时的推荐页在自己的 onStart 里刷新，不算一次选中
			showPage(TAB_RECOMMEND, false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bootom_bar_home_layout:
			// mCurrentTab survives visits to the self page, so the home button returns to the tab
			// last shown.
			showPage(mCurrentTab);
			break;
		case R.id.bootom_bar_own_layout:
			showPage(PAGE_SELF);
			break;
		case R.id.bootom_bar_camera_btn:
			CameraRecorderActivity.launchFromMain(this);
			break;
		default:
			break;
		}
	}

	/**
	 * 再点当前标签时强制该页刷新
	 */
	private void onTabClick(int tab) {
		// Only pages 0 to 2 reach here from the tab views, and createPage makes them
		// BaseTabFragment instances, which the cast below relies on.
		if (tab == mCurrentPage) {
			switch (tab) {
			case TAB_RECOMMEND:
				// The static flag lets the fragment know the selection came from a repeat click on
				// its own tab.
				BaseTabFragment.recommentTabClick = true;
				break;
			case TAB_HOT:
				BaseTabFragment.hotTabClick = true;
				break;
			case TAB_SQUARE:
				BaseTabFragment.sqaureTabClick = true;
				break;
			}
			((BaseTabFragment) mPages[tab]).onFragmentSelected();
		} else {
			showPage(tab);
		}
	}

	private void showPage(int page) {
		showPage(page, true);
	}

	/**
	 * 显示一个页面：页面第一次显示时建立，之后显示/隐藏。选中的标签页收到 onFragmentSelected，
	 * 页面的视图还没建好(首页刚创建)时等到 onResumeFragments 再调。
	 */
	private void showPage(int page, boolean select) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// Hiding every other existing page leaves only the target visible in the shared container.
		for (int i = 0; i < mPages.length; i++) {
			if (i != page && mPages[i] != null) {
				transaction.hide(mPages[i]);
			}
		}
		if (mPages[page] == null) {
			mPages[page] = createPage(page);
			// The tag "page"+index is what onCreate uses to find restored fragments.
			transaction.add(R.id.realtabcontent, mPages[page], "page" + page);
		} else {
			transaction.show(mPages[page]);
		}
		transaction.commit();
		// Executing at once lets the new fragment's view exist, when it can, before getView is
		// checked below.
		getSupportFragmentManager().executePendingTransactions();

		// The self page swaps the tab bar for the title and leaves mCurrentTab unchanged.
		if (page == PAGE_SELF) {
			mTabsLayout.setVisibility(View.GONE);
			mTitleText.setVisibility(View.VISIBLE);
		} else {
			mTabsLayout.setVisibility(View.VISIBLE);
			mTitleText.setVisibility(View.GONE);
			// The old tab turns gray and the new one red; when page equals mCurrentTab, as on the
			// first call with both 0, both arguments are the same view and it ends red.
			mTabsAdapter.updateView(mTabViews[mCurrentTab], mTabViews[page], page, mCurrentTab);
			mCurrentTab = page;
		}
		mCurrentPage = page;
		// Cleared on every switch so a selection deferred for an earlier page is not delivered to
		// the wrong one.
		mPendingSelect = false;
		if (select && page != PAGE_SELF) {
			// A null view means the fragment's view is not built yet, as while the activity itself
			// is being created; the call then waits for onResumeFragments.
			if (mPages[page].getView() != null) {
				((BaseTabFragment) mPages[page]).onFragmentSelected();
			} else {
				mPendingSelect = true;
			}
		}
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
		// By now the fragments are resumed and their views built, so the deferred selection
		// reaches the page in mCurrentPage.
		if (mPendingSelect) {
			mPendingSelect = false;
			((BaseTabFragment) mPages[mCurrentPage]).onFragmentSelected();
		}
	}

	private Fragment createPage(int page) {
		switch (page) {
		case TAB_RECOMMEND:
			return new RecommendFragment();
		case TAB_HOT:
			return new HotFragment();
		case TAB_SQUARE:
			return new SquareFragment();
		// PAGE_SELF and any other index fall here.
		default:
			return new SelfFragment();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back from the self page returns to the last tab instead of counting toward exit.
			if (mCurrentPage == PAGE_SELF) {
				showPage(mCurrentTab);
			} else {
				exitApp();
			}
			// Returning true consumes the back key, so the default finish never runs.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 3秒内连按两次返回键退出应用
	 */
	private void exitApp() {
		// Post-increment: the first press sees 0 and arms the reset; a second press within three
		// seconds sees 1 and exits.
		switch (keyBackClickCount++) {
		case 0:
			Toast.makeText(this, R.string.quit_message, Toast.LENGTH_SHORT).show();
			final Timer timer = new Timer();
			// The timer thread resets the count and cancels itself after its single run.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					keyBackClickCount = 0;
					timer.cancel();
				}
			}, 3000);
			break;
		case 1:
			finish();
			// Closes the activities registered with the application, then ends the process.
			LepaiApplication.getContext().exitAllActivity();
			android.os.Process.killProcess(android.os.Process.myPid());
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LepaiApplication.getContext().removeActivity(this);
	}

	/**
	 * 顶部标签：文字取自 R.array.home_tabs，选中的为红色
	 */
	private static class HomeTabsAdapter extends BaseScrollingTabsAdapter {
		/**
		 * showPage indexes the tab views by tab 0 to 2, so the title array needs at least three
		 * entries.
		 */
		private final String[] mTitles;

		HomeTabsAdapter(Context context) {
			super(context);
			mTitles = context.getResources().getStringArray(R.array.home_tabs);
		}

		@Override
		public int getCount() {
			return mTitles.length;
		}

		@Override
		public View getView(int index) {
			// Inflated without a parent; MainActivity attaches it with its own layout params.
			View view = LayoutInflater.from(context).inflate(R.layout.home_tab_item, null);
			((TextView) view.findViewById(R.id.home_tab_item_text)).setText(mTitles[index]);
			return view;
		}

		@Override
		public void updateView(View selectedTabView, View newlySelectedTabView, int newlySelectedTabIndex,
				int oldSelectedTabIndex) {
			((TextView) selectedTabView.findViewById(R.id.home_tab_item_text)).setTextColor(Color.GRAY);
			((TextView) newlySelectedTabView.findViewById(R.id.home_tab_item_text)).setTextColor(Color.rgb(0xe8, 0x4c, 0x3d));
		}
	}
}
