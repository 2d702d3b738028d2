/*
 * Supplies a fixed two-page pager whose fragments come from RegisterFragmentManager, chosen by
 * position.
 */
package com.letv.component.userlogin.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.letv.component.userlogin.activity.RegisterFragmentManager;

/**
 * 注册页的两页: 0 手机注册, 1 短信注册 (由 RegisterFragmentManager 给出)
 */
public class RegisterPagerAdapter extends FragmentPagerAdapter {

	private static final int PAGE_COUNT = 2;

	private RegisterFragmentManager fragmentManager = new RegisterFragmentManager();

	public RegisterPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only for a position that has no fragment yet, so one new
		// instance is made per missing page.
		return fragmentManager.newInstance(position);
	}

	@Override
	public int getCount() {
		// Matches the two titles in RegisterScrollingTabsAdapter.
		return PAGE_COUNT;
	}
}
