/*
 * Touch listener on a ListView that turns a mostly horizontal drag on a row into a swipe, with the
 * row following the finger. On release the row snaps back, and if the drag passed a third of the
 * list width, the list's long-click listener is called for that row. Down records the start point
 * and row, move decides whether the gesture is a swipe, and up or cancel ends it. Returning false
 * outside a swipe leaves normal list handling alone.
 */
package com.letv.kaka.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * 草稿箱列表的侧滑删除：横向滑过列表宽度三分之一的条目，像长按一样交给列表的
 * OnItemLongClickListener(删除确认框)；滑动时条目跟着手指移动，松手后复位
 */
public class DraftListViewSwipeGesture implements View.OnTouchListener {

	private final ListView mListView;
	private final int mSlop;
	private float mDownX;
	private float mDownY;
	/**
	 * Adapter position of the pressed row, or INVALID_POSITION when the press hit no row.
	 */
	private int mPosition = AdapterView.INVALID_POSITION;
	private View mRow;
	private boolean mSwiping;

	public DraftListViewSwipeGesture(ListView listView) {
		mListView = listView;
		mSlop = ViewConfiguration.get(listView.getContext()).getScaledTouchSlop();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			mDownY = event.getY();
			mSwiping = false;
			mPosition = mListView.pointToPosition((int) mDownX, (int) mDownY);
			// getChildAt takes an index among visible children, so the adapter position is shifted
			// by the first visible position; position 12 with first visible 10 is child 2.
			mRow = mPosition == AdapterView.INVALID_POSITION ? null
					: mListView.getChildAt(mPosition - mListView.getFirstVisiblePosition());
			return false;
		case MotionEvent.ACTION_MOVE:
			if (mRow == null) {
				return false;
			}
			float dx = event.getX() - mDownX;
			// A swipe starts only past the touch slop and when horizontal travel is more than
			// twice the vertical. For example, dx 30 qualifies with dy 14 but not with dy 16.
			if (!mSwiping && Math.abs(dx) > mSlop && Math.abs(dx) > Math.abs(event.getY() - mDownY) * 2) {
				mSwiping = true;
				// the list stops treating this touch as a press or a scroll
				MotionEvent cancel = MotionEvent.obtain(event);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				mListView.onTouchEvent(cancel);
				cancel.recycle();
			}
			if (mSwiping) {
				// dx is measured from the down point, so the row also follows moves back toward
				// the start.
				mRow.setTranslationX(dx);
			}
			return mSwiping;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!mSwiping) {
				return false;
			}
			mSwiping = false;
			// The row is put back in place before the listener runs.
			mRow.setTranslationX(0);
			// Only a real up counts, while a cancel just resets the row. width / 3 is integer
			// division: a 720 px list needs more than 240 px of travel.
			if (event.getActionMasked() == MotionEvent.ACTION_UP
					&& Math.abs(event.getX() - mDownX) > mListView.getWidth() / 3
					&& mListView.getOnItemLongClickListener() != null) {
				mListView.getOnItemLongClickListener().onItemLongClick(mListView, mRow, mPosition,
						mListView.getItemIdAtPosition(mPosition));
			}
			return true;
		default:
			return false;
		}
	}
}
