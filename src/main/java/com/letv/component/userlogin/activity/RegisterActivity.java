/*
 * Hosts the registration screen and its paged forms. launch records a register-page statistic and
 * starts this activity for a result. onCreate inflates the layout and connects a paging view to a
 * tab indicator. The indicator's page-change listener records which registration method the user
 * switched to. Pages come from RegisterPagerAdapter, and a hosted fragment calls regSuccess to
 * close the screen once registration succeeds.
 */
package com.letv.component.userlogin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.letv.component.datastatistics.manager.LetvDatastatisticsManager;
import com.letv.component.userlogin.R;
import com.letv.component.userlogin.adapter.RegisterPagerAdapter;
import com.letv.component.userlogin.adapter.RegisterScrollingTabsAdapter;
import com.letv.component.userlogin.utils.LoginUtil;
import com.letv.component.userlogin.view.ScrollTabIndicator;
import com.letv.component.userlogin.view.SettingViewPager;

/**
 * 注册
 */
public class RegisterActivity extends LetvBaseActivity implements View.OnClickListener{
	/**
	 * Supplies the pages; it is built on the support fragment manager, so its pages live as
	 * fragments of this activity.
	 */
	private RegisterPagerAdapter viewPagerAdapter;
	private ScrollTabIndicator tabs;
	private SettingViewPager viewPager;

    public static void launch(Activity context){
        // The last argument is 1 when no login info is stored (a guest) and 0 otherwise;
        // getLoginUserInfo is read up to three times for one call.
        LetvDatastatisticsManager.getInstance().sendRegisterTable(context,LoginUtil.getLoginUserInfo(context)!=null ? LoginUtil.getLoginUserInfo(context).uid : null,LoginUtil.getLoginUserInfo(context)==null ? 1 : 0);
        Intent intent = new Intent(context, RegisterActivity.class);
        // A caller's onActivityResult sees request code 16 when this activity finishes.
        context.startActivityForResult(intent, 16);
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_layout);
        initLayout();
	}

	private void initLayout() {
		initViewPagerAndTab();
	}

    /**
     * 初始化tab选项卡
     */
    private void initViewPagerAndTab() {
        viewPager = (SettingViewPager) findViewById(R.id.register_viewpager);
        // Swiping between pages stays enabled, so pages change both by swipe and by tab.
        viewPager.setPagingEnabled(true);

        viewPagerAdapter = new RegisterPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(viewPagerAdapter);
        // Page 0 (phone registration, per the listener below) is shown first.
        viewPager.setCurrentItem(0);

        tabs = (ScrollTabIndicator) findViewById(R.id.register_indicator);
        RegisterScrollingTabsAdapter adapter = new RegisterScrollingTabsAdapter(this);
        tabs.setViewPager(viewPager);
        tabs.setAdapter(adapter);

        // Only onPageSelected does work; every selection of page 0 or 1 sends one statistic, and
        // other indexes send nothing.
        tabs.setListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
            	if (index == 0) { //手机注册
            		// The flag is 0 for a logged-in user and 1 for a guest, the same meaning as in
            		// launch.
            		LetvDatastatisticsManager.getInstance().sendRegisterByPhone(RegisterActivity.this, LoginUtil.getLoginUserInfo(RegisterActivity.this)!=null ? LoginUtil.getLoginUserInfo(RegisterActivity.this).uid : null,LoginUtil.getLoginUserInfo(RegisterActivity.this)!=null ? 0 : 1);
            	} else if (1 == index) { // 短信注册
            		LetvDatastatisticsManager.getInstance().sendRegisterByMessage(RegisterActivity.this, LoginUtil.getLoginUserInfo(RegisterActivity.this)!=null ? LoginUtil.getLoginUserInfo(RegisterActivity.this).uid : null,LoginUtil.getLoginUserInfo(RegisterActivity.this)!=null ? 0 : 1);
            	}
            }
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
        });
    }

	@Override
	public void onClick(View v) {
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

    /**
     * The email argument is not used; finish runs without setResult, so the caller gets
     * RESULT_CANCELED for request 16.
     */
    public void regSuccess(String email){
        finish();
    }
}
