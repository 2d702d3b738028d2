/*
 * Stacks its children vertically and scrolls between them by touch. onInterceptTouchEvent takes a
 * drag from the children once it passes the touch slop in an allowed direction, and onTouchEvent
 * then follows the finger within the stack. On release, snapToScreen animates to the nearer screen
 * and reports it, with computeScroll driving that animation from the shared Scroller. Downward
 * capture also depends on the static MyPageVideoAdapter.istop flag.
 */
package com.letv.kaka.mypage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 我的页面的上下两屏：上屏为个人信息(MyMainTopView)，下屏为我的视频列表(MyMainBottomView)。
 * 子视图自上而下排列，第一个按自身高度，其余占满整屏；上滑滚到列表屏，列表在顶端时下滑回到上屏。
 * 是否拦截上滑/下滑由 setCanInterruptMoveUpEvent/setCanInterruptMoveDownEvent 决定，切屏后通知 ChangeViewListener。
 */
public class MyMainViewGroup extends ViewGroup {

	/**
	 * Sets the scroll limit and defaults to 2. It is separate from the real child count, so
	 * setChildCount must match the children added.
	 */
	private int mChildCount = 2;
	private ChangeViewListener mChangeViewListener;
	private int mCurScreen = MyMainConstants.VERTICAL_TOP_VIEW;
	private int mTouchState = MyMainConstants.TOUCH_STATE_REST;
	/**
	 * By default upward drags are captured and downward ones are left to the children until a
	 * setter enables them.
	 */
	private boolean mCanInterruptMoveDown = false;
	private boolean mCanInterruptMoveUp = true;
	private final Scroller mScroller;
	/**
	 * The distance, in scaled pixels for the device, that a finger must move before a drag counts.
	 */
	private final int mTouchSlop;
	private float mLastY;
	private float mDownY;

	public MyMainViewGroup(Context context) {
		this(context, null);
	}

	public MyMainViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setChildCount(int count) {
		mChildCount = count;
	}

	public void setChangeViewListener(ChangeViewListener listener) {
		mChangeViewListener = listener;
	}

	public void setCanInterruptMoveDownEvent(boolean can) {
		mCanInterruptMoveDown = can;
	}

	public void setCanInterruptMoveUpEvent(boolean can) {
		mCanInterruptMoveUp = can;
	}

	/**
	 * @return 第 cur 屏的起始纵坐标(它之前各屏高度之和)
	 */
	public int getStartPosition(int cur) {
		int top = 0;
		// Stops at the child count, so a larger cur gives the total height. Example: heights 400
		// and 1000 give 0 for screen 0 and 400 for screen 1.
		for (int i = 0; i < cur && i < getChildCount(); i++) {
			top += getChildAt(i).getMeasuredHeight();
		}
		return top;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// The first child is measured AT_MOST the parent height so it keeps its own height,
			// and the rest get exactly the full height.
			int childHeightSpec = i == 0 ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST)
					: MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
			child.measure(childWidthSpec, childHeightSpec);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int top = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(0, top, child.getMeasuredWidth(), top + child.getMeasuredHeight());
			top += child.getMeasuredHeight();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = mLastY = ev.getY();
			// A DOWN during an unfinished snap keeps the gesture here, so the user can catch the
			// moving screen.
			mTouchState = mScroller.isFinished() ? MyMainConstants.TOUCH_STATE_REST : MyMainConstants.TOUCH_STATE_SCROLLING;
			break;
		case MotionEvent.ACTION_MOVE:
			// dy is measured from the DOWN point, so slow moves that add up past the slop still
			// count. Negative dy means the finger moved up.
			float dy = ev.getY() - mDownY;
			if (dy < -mTouchSlop && mCanInterruptMoveUp
					|| dy > mTouchSlop && mCanInterruptMoveDown && MyPageVideoAdapter.istop) {
				mTouchState = MyMainConstants.TOUCH_STATE_SCROLLING;
				// mLastY resets here so the first scroll step in onTouchEvent does not jump by the
				// slop distance.
				mLastY = ev.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mTouchState = MyMainConstants.TOUCH_STATE_REST;
			break;
		default:
			break;
		}
		// Returns true once scrolling starts, after which the gesture's later events come to
		// onTouchEvent.
		return mTouchState != MyMainConstants.TOUCH_STATE_REST;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Consuming DOWN keeps the rest of the gesture coming here when no child took it.
			mDownY = mLastY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			int maxScroll = getStartPosition(mChildCount - 1);
			// Moving the finger up lowers ev.getY(), so y grows and the content scrolls toward the
			// list. It is clamped between 0 and the start of the last screen.
			int y = getScrollY() + (int) (mLastY - ev.getY());
			scrollTo(0, Math.max(0, Math.min(maxScroll, y)));
			mLastY = ev.getY();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Snaps at the halfway point of the top screen. With a 400-pixel top screen, releasing
			// at scrollY 250 goes to the list and at 150 goes back to the top.
			snapToScreen(getScrollY() > getStartPosition(MyMainConstants.VERTICAL_LIST_VIEW) / 2
					? MyMainConstants.VERTICAL_LIST_VIEW : MyMainConstants.VERTICAL_TOP_VIEW);
			mTouchState = MyMainConstants.TOUCH_STATE_REST;
			return true;
		default:
			return true;
		}
	}

	private void snapToScreen(int screen) {
		int dy = getStartPosition(screen) - getScrollY();
		// The duration in ms equals the distance in pixels, so a 400-pixel snap runs for 400 ms.
		mScroller.startScroll(0, getScrollY(), 0, dy, Math.abs(dy));
		invalidate();
		// mCurScreen and the listener are updated as the snap starts, before the animation ends.
		mCurScreen = screen;
		if (mChangeViewListener != null) {
			mChangeViewListener.onChangeView(mCurScreen);
		}
	}

	@Override
	public void computeScroll() {
		// Each frame moves to the Scroller's next position and asks for another draw until the
		// animation finishes.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}
}
