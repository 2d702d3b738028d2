/*
 * Draws one extra header view over the list rows and uses the adapter's state for the first
 * visible position to hide it, pin it at the top, or slide it up. The header is measured in
 * onMeasure and placed at the top in onLayout. onLayout then calls configureHeaderView with the
 * first visible position, which repositions the header and sets mHeaderViewVisible. dispatchDraw
 * reads that flag to decide whether to paint the header. Header state and content only take effect
 * when the adapter given to setAdapter implements PinnedHeaderAdapter.
 */
package com.letv.kaka.mypage;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 顶部固定分组头的列表：首个可见行所在分组的头画在列表顶端，下一分组的头到来时把它推上去。
 * 头的状态与内容由适配器(PinnedHeaderAdapter)给出。
 */
public class PinnedHeaderListView extends ListView {

	public interface PinnedHeaderAdapter {
		/** 隐藏 */
		int PINNED_HEADER_GONE = 0;
		/** 显示在顶端 */
		int PINNED_HEADER_VISIBLE = 1;
		/** 被下一分组的头推上去 */
		int PINNED_HEADER_PUSHED_UP = 2;

		/**
		 * Returns one of the three PINNED_HEADER_ constants for the first visible position; any
		 * other value hits the default branch and leaves the visibility flag as it was.
		 */
		int getPinnedHeaderState(int position);

		/**
		 * Fills the header for the position; alpha is 255 when pinned and drops toward 0 as the
		 * header is pushed off the top.
		 */
		void configurePinnedHeader(View header, int position, int alpha);
	}

	private static final int MAX_ALPHA = 255;

	private PinnedHeaderAdapter mAdapter;
	private View mHeaderView;
	private boolean mHeaderViewVisible;
	private int mHeaderViewWidth;
	private int mHeaderViewHeight;

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPinnedHeaderView(View view) {
		mHeaderView = view;
		if (mHeaderView != null) {
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// Any other adapter clears mAdapter, which makes configureHeaderView return at once.
		mAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			// The shown code never adds the header as a child, so it has to be measured here with
			// the list's own specs to get a size.
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
			mHeaderViewWidth = mHeaderView.getMeasuredWidth();
			mHeaderViewHeight = mHeaderView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mHeaderView != null) {
			mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	/**
	 * 按首个可见行更新固定头的位置与内容
	 */
	public void configureHeaderView(int position) {
		if (mHeaderView == null || mAdapter == null) {
			return;
		}
		switch (mAdapter.getPinnedHeaderState(position)) {
		case PinnedHeaderAdapter.PINNED_HEADER_GONE:
			mHeaderViewVisible = false;
			break;
		case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE:
			mAdapter.configurePinnedHeader(mHeaderView, position, MAX_ALPHA);
			// Re-layout happens only when an earlier push-up moved the header, so a pinned header
			// is not laid out again on every call.
			if (mHeaderView.getTop() != 0) {
				mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			}
			mHeaderViewVisible = true;
			break;
		case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP:
			View firstView = getChildAt(0);
			if (firstView == null) {
				break;
			}
			int bottom = firstView.getBottom();
			// Once the first row's bottom rises above the header height, the header moves up by
			// the difference; for example, height 60 and bottom 20 give y = -40.
			int y = bottom < mHeaderViewHeight ? bottom - mHeaderViewHeight : 0;
			// Alpha shrinks with the visible part: height 60 and y = -40 give 255 * 20 / 60 = 85.
			// A zero height keeps full alpha instead of dividing by zero.
			int alpha = mHeaderViewHeight == 0 ? MAX_ALPHA : MAX_ALPHA * (mHeaderViewHeight + y) / mHeaderViewHeight;
			mAdapter.configurePinnedHeader(mHeaderView, position, alpha);
			if (mHeaderView.getTop() != y) {
				mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
			}
			mHeaderViewVisible = true;
			break;
		default:
			break;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderViewVisible) {
			// Drawn after the rows so the header covers them.
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}
}
