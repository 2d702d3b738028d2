/*
 * Vertical LinearLayout with a LoadingLayout header above a subclass-supplied view that takes the
 * remaining height. A downward drag past the touch slop is intercepted when the mode allows it, no
 * refresh is running, and the subclass reports its view at the top. The header then grows by half
 * the finger travel. Released at or past 60 dp, it runs setRefreshing and the listener; otherwise
 * it hides again. The owner must call onRefreshComplete when loading ends, because mRefreshing
 * blocks new pulls and setRefreshing calls.
 */
package com.letv.kaka.view.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.letv.kaka.view.pullrefreshview.internal.LoadingLayout;

/**
 * 可下拉刷新的容器：头部(LoadingLayout)在上，可刷新的视图在下。列表在顶端时向下拖动露出头部，
 * 拖过头部高度后松开即进入刷新状态并回调监听；setRefreshing 直接进入刷新状态，onRefreshComplete 结束。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** 拖动距离与头部露出高度之比 */
	private static final float FRICTION = 2.0f;
	/** 触发刷新的露出高度(dp) */
	private static final int REFRESH_HEIGHT_DP = 60;

	public static enum Mode {
		/** 不能下拉 */
		DISABLED,
		/** 从顶端下拉刷新 */
		PULL_FROM_START
	}

	public static interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public static interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T mRefreshableView;
	private final LoadingLayout mHeaderLayout;
	private final int mTouchSlop;
	/**
	 * REFRESH_HEIGHT_DP in pixels, truncated. A header at or above this height arms the refresh.
	 */
	private final int mRefreshHeight;
	private Mode mMode = Mode.PULL_FROM_START;
	private boolean mRefreshing = false;
	private boolean mBeingDragged = false;
	private float mInitialY;
	/**
	 * Header height in pixels during a drag, compared with mRefreshHeight on release.
	 */
	private int mPulled;
	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mRefreshHeight = (int) (REFRESH_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
		mHeaderLayout = new LoadingLayout(context);
		mHeaderLayout.setVisibility(View.GONE);
		// Starts hidden with zero height; showHeader sets the real height.
		addView(mHeaderLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		// Called from the constructor, so subclass field initialisers have not run yet when it
		// executes.
		mRefreshableView = createRefreshableView(context, attrs);
		// Height 0 with weight 1 lets the refreshable view fill whatever the header leaves.
		addView(mRefreshableView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * @return 可刷新视图已在顶端，可以开始下拉
	 */
	protected abstract boolean isReadyForPullStart();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final Mode getMode() {
		return mMode;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final boolean isRefreshing() {
		return mRefreshing;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		// Only one listener kind is kept; setting either one clears the other.
		mOnRefreshListener = listener;
		mOnRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
		mOnRefreshListener = null;
	}

	/**
	 * 进入刷新状态并回调监听(已在刷新时不做任何事)
	 *
	 * @param doScroll 是否先回到顶端
	 */
	public final void setRefreshing(boolean doScroll) {
		if (mRefreshing) {
			return;
		}
		mRefreshing = true;
		// WRAP_CONTENT gives the header its natural height during the refresh, whatever the drag
		// height was.
		showHeader(ViewGroup.LayoutParams.WRAP_CONTENT);
		mHeaderLayout.refreshing();
		if (doScroll) {
			mRefreshableView.scrollTo(0, 0);
		}
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		} else if (mOnRefreshListener2 != null) {
			// An OnRefreshListener2 only ever receives onPullDownToRefresh from this class.
			mOnRefreshListener2.onPullDownToRefresh(this);
		}
	}

	public final void onRefreshComplete() {
		mRefreshing = false;
		mHeaderLayout.reset();
		// The header height is left as it was; the next showHeader sets it again.
		mHeaderLayout.setVisibility(View.GONE);
	}

	private void showHeader(int height) {
		mHeaderLayout.getLayoutParams().height = height;
		mHeaderLayout.setVisibility(View.VISIBLE);
		mHeaderLayout.requestLayout();
	}

	private boolean canPull() {
		return mMode == Mode.PULL_FROM_START && !mRefreshing && isReadyForPullStart();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// While pulling is impossible, the start point keeps moving with the finger, so a pull
		// that begins once the view reaches the top is measured from there.
		if (!canPull()) {
			mInitialY = event.getY();
			mBeingDragged = false;
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mInitialY = event.getY();
			mBeingDragged = false;
			mPulled = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			// Only downward travel counts; with a 16 px slop, the finger must be more than 16 px
			// below the start.
			if (event.getY() - mInitialY > mTouchSlop) {
				mBeingDragged = true;
			}
			break;
		default:
			break;
		}
		// Returning true takes the rest of the gesture from the child, which gets ACTION_CANCEL,
		// and later events come to onTouchEvent.
		return mBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!canPull()) {
				return false;
			}
			mInitialY = event.getY();
			mPulled = 0;
			// Returning true on down keeps the following move events coming here when no child
			// took the touch.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mBeingDragged || (canPull() && event.getY() - mInitialY > mTouchSlop)) {
				mBeingDragged = true;
				// FRICTION halves the travel, so 150 px of finger movement shows a 75 px header.
				// Moving above the start clamps to 0.
				mPulled = Math.max(0, Math.round((event.getY() - mInitialY) / FRICTION));
				showHeader(mPulled);
				// At density 2 the threshold is 120 px, reached after 240 px of finger travel.
				if (mPulled >= mRefreshHeight) {
					mHeaderLayout.releaseToRefresh();
				} else {
					mHeaderLayout.pullToRefresh();
				}
				return true;
			}
			return false;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mBeingDragged) {
				mBeingDragged = false;
				if (mPulled >= mRefreshHeight) {
					// false skips scrolling, since a pull only starts with the view already at the
					// top.
					setRefreshing(false);
				} else {
					// A short pull hides the header and restores its labels without starting a
					// refresh.
					onRefreshComplete();
				}
				return true;
			}
			return false;
		default:
			return false;
		}
	}
}
