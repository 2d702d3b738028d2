/*
 * A ViewPager whose swipe paging can be switched off. When it is off, touches are neither
 * intercepted nor handled, so child views still receive them and setCurrentItem still changes
 * pages.
 */
package com.letv.component.userlogin.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以关掉手势翻页的 ViewPager
 */
public class SettingViewPager extends ViewPager {

	private boolean pagingEnabled = true;

	public SettingViewPager(Context context) {
		super(context);
	}

	public SettingViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPagingEnabled(boolean enabled) {
		this.pagingEnabled = enabled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The && skips super entirely while disabled, so the pager does not track the gesture at
		// all.
		return pagingEnabled && super.onTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return pagingEnabled && super.onInterceptTouchEvent(event);
	}
}
