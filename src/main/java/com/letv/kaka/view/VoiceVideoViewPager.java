/*
 * A ViewPager with swipe paging off by default. Both touch handlers return false without passing
 * events on to ViewPager until setPagingEnabled(true) is called, so pages change only from code.
 */
package com.letv.kaka.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class VoiceVideoViewPager extends ViewPager {

	private boolean isPagingEnabled = false;

	public VoiceVideoViewPager(Context context) {
		super(context);
	}

	public VoiceVideoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return this.isPagingEnabled ? super.onInterceptTouchEvent(event) : false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return this.isPagingEnabled ? super.onTouchEvent(event) : false;
	}

	public void setPagingEnabled(boolean enabled) {
		this.isPagingEnabled = enabled;
	}

}
