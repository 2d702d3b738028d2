/*
 * Inflates one text tab per pager page and labels it from a fixed two-entry title list.
 */
package com.letv.component.userlogin.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.letv.component.userlogin.R;

/**
 * 注册页标签条上每页的标签
 */
public class RegisterScrollingTabsAdapter {

	private static final int[] TITLES = { R.string.register_tab_mobile, R.string.register_tab_message };

	private Activity activity;

	public RegisterScrollingTabsAdapter(Activity activity) {
		this.activity = activity;
	}

	public View getView(int position) {
		// Inflated without a parent, so the view has no layout params until the caller adds it.
		TextView tab = (TextView) activity.getLayoutInflater().inflate(R.layout.register_tab_item, null);
		// Positions outside 0 to 1 throw ArrayIndexOutOfBoundsException.
		tab.setText(TITLES[position]);
		return tab;
	}
}
