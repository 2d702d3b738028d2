/*
 * Builds a horizontal strip of tab views, one per page of a ViewPager, with equal widths inside a
 * single LinearLayout. setViewPager and setAdapter may come in either order, because each one
 * rebuilds the tabs. Tabs appear only once both are set and the pager has an adapter. The
 * indicator registers itself as the pager's page-change listener, so it keeps the selected tab in
 * step with the page and forwards every page event to the listener given to setListener.
 */
package com.letv.component.userlogin.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.letv.component.userlogin.adapter.RegisterScrollingTabsAdapter;

/**
 * ViewPager 上方的标签条: 每页一个标签 (由 adapter 给出), 点标签翻到那一页,
 * 翻页时选中对应标签并通知 setListener 设置的监听
 */
public class ScrollTabIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

	private LinearLayout tabsContainer;
	private ViewPager viewPager;
	private RegisterScrollingTabsAdapter adapter;
	private ViewPager.OnPageChangeListener listener;

	public ScrollTabIndicator(Context context) {
		this(context, null);
	}

	public ScrollTabIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Stretches the content to the scroll view's width, so weighted tabs fill the strip when
		// together they are narrower than it.
		setFillViewport(true);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		// Replaces any page-change listener already on the pager; other code gets page events
		// through setListener instead.
		viewPager.setOnPageChangeListener(this);
		initTabs();
	}

	public void setAdapter(RegisterScrollingTabsAdapter adapter) {
		this.adapter = adapter;
		initTabs();
	}

	public void setListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	private void initTabs() {
		// Clears first so repeated calls never leave duplicate tabs.
		tabsContainer.removeAllViews();
		if (viewPager == null || adapter == null || viewPager.getAdapter() == null) {
			return;
		}
		// The tab count comes from the pager's adapter, not the tab adapter, which must return a
		// view for every index below it.
		int count = viewPager.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			// Copied into a final local so each click listener keeps its own page index.
			final int position = i;
			View tab = adapter.getView(i);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(position);
				}
			});
			// Width 0 with weight 1 gives each tab an equal share of the strip.
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		// Marks the tab for the pager's current page, because no page-selected event arrives for a
		// page that is already showing.
		selectTab(viewPager.getCurrentItem());
	}

	private void selectTab(int position) {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			// Exactly one tab ends up selected, or none when position is outside the tab range.
			tabsContainer.getChildAt(i).setSelected(i == position);
		}
	}

	@Override
	public void onPageSelected(int position) {
		selectTab(position);
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
