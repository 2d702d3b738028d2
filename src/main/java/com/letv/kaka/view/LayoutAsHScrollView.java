/*
 * Shows effect items from an EffectChoiceAdapter as one horizontal row inside this scroll view,
 * and keeps that row in step with an optional ViewPager. initScrollViewData must be called first:
 * it stores the adapter and pager, rebuilds the row and marks the starting item. Item clicks,
 * pager page changes and setCheckView(int) all lead into the private setCheckView(Object). That
 * method reads each item's [position, EffectResInfo] tag, notifies the observer, swaps images and
 * text colours between the old and new item, and records the new checked position in the adapter.
 * A long press on a resType 3 item sets a flag that holds back this view's scrolling until the
 * touch ends; other public methods update download progress and icons on one child by index.
 */
package com.letv.kaka.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.letv.component.utils.DebugLog;
import com.letv.kaka.R;
import com.letv.kaka.activity.AddEffectActivity;
import com.letv.kaka.adapter.EffectChoiceAdapter;
import com.letv.kaka.bean.EffectResInfo;
import com.letv.kaka.cache.LepaiCacheMannager;
import com.letv.kaka.observer.IEffectChildCheckObserver;
import com.letv.kaka.observer.IEffectChildOnLongClickObserver;
import com.letv.kaka.observer.IEffectScrollListener;
import com.letv.kaka.utils.ResInfo2DBUtil;
import com.letv.kaka.utils.ThemeUtils;
import com.letv.kaka.utils.UIs;

/**
 * 横向滚动的特效选择栏：1）条目布局由适配器给出，内部有图片和文本 2）选择item项事件通过外部实现的观察者接口处理
 * 3）选中的item滚动到屏幕中间
 */
public class LayoutAsHScrollView extends HorizontalScrollView implements
		ViewPager.OnPageChangeListener, View.OnClickListener, View.OnLongClickListener {

	public static final String TAG = "LayoutAsHScrollView";

	/**
	 * Reset to 0 by initScrollViewData; apart from that it is only read and written through its
	 * getter and setter.
	 */
	private int mClickPosition;
	private int mCurSelectPosition;
	/**
	 * Holds the raw widthMeasureSpec from the last onMeasure, not a width in pixels.
	 */
	public int mWidth = 0;
	/** 私有属性：布局 */
	private LinearLayout mContainer;
	/** 实际的适配器 */
	private EffectChoiceAdapter mAdapter;
	/** Item的数量 */
	private int mItemCount;
	/**
	 * Last position passed to ScrollByPosition, whether or not that call scrolled.
	 */
	private int mCurrentPageNum = 1;
	/** 屏幕宽度 */
	private int mScreenWidth;
	/**
	 * 跳到了第几页
	 */
	private int mJumpPageNum;
	
	/** 回馈接口 */
	private IEffectChildCheckObserver mObserver;
	private IEffectChildOnLongClickObserver mLongClickObserver;

	private Context mContext;

	/**
	 * Set by a long press on a resType 3 item. Cleared by ACTION_UP on that child, or 300 ms after
	 * an up or move on this view. While set, drag moves on this view are consumed and
	 * onScrollChanged is not forwarded.
	 */
	private boolean mIsLongClickState;

	/**
	 * Handed to the adapter in bindLinearLayout, so it is attached to the item views rather than
	 * to this scroll view.
	 */
	private View.OnTouchListener mOnTouchListener = new OnTouchListenerImpl();

	private final long TIMEANIMATION = 100;

	private IEffectScrollListener mScrollListener;

	private ViewPager mViewPager;

	/**
	 * Created on the thread that builds the view; it is used only to clear the long-press flag
	 * after a delay.
	 */
	private Handler handler = new Handler();
	private int mScrollViewWidth;
	private int mItemWidth;

	/**
	 * True while the starting selection comes from initScrollViewData with a nonzero position; it
	 * stops that selection from notifying mObserver. A user click clears it.
	 */
	public boolean isPlay = false;

	private class OnTouchListenerImpl implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Expects the child's tag to be an Object[] holding the position at index 0 and the
			// EffectResInfo at index 1, the same layout that onLongClick and setCheckView read.
			Object[] arr = (Object[]) v.getTag();
			EffectResInfo resInfo = (EffectResInfo) arr[1];
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				Log.i("ChildView", "ACTION_DOWN");
				break;
			case MotionEvent.ACTION_MOVE:
				Log.i("ChildView", "ACTION_MOVE");
				break;
			case MotionEvent.ACTION_UP:
				Log.i("ChildView", "ACTION_UP");
				if (resInfo != null && resInfo.getResType() == 3) {
					mIsLongClickState = false;
				}
				break;
			}
			// Returning false lets the child's click and long-click listeners still receive the
			// event.
			return false;
		}

	}

	public LayoutAsHScrollView(Context context) {
		this(context, null);
		mContext = context;
	}

	public LayoutAsHScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initContainer();
		// Uses the private no-argument overload below, which installs a touch listener on this
		// scroll view itself.
		setOnTouchListener();
	}

	private void setOnTouchListener() {
		setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Log.i(TAG, "ACTION_DOWN");
					return false;
				case MotionEvent.ACTION_MOVE:
					Log.i(TAG, "ACTION_MOVE");
					// During a long press, consuming the move keeps the row from scrolling under
					// the finger.
					if (mIsLongClickState) {
						return mIsLongClickState;
					}
					// 非长按状态时按抬起处理
				case MotionEvent.ACTION_UP:
					Log.i(TAG, "ACTION_UP");
					// The flag stays set for 300 ms after release, so scroll changes in that
					// window are still not passed to mScrollListener.
					handler.postDelayed(new Runnable() {
							@Override
							public void run() {
							mIsLongClickState = false;
						}
					}, 300);
					// Returns the flag's value now, before the delayed reset, so the up event that
					// ends a long press is consumed.
					return mIsLongClickState;
				}
				return false;
			}
		});
	}

	public void setScrollViewListener(IEffectScrollListener scollViewListener) {
		this.mScrollListener = scollViewListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mScrollListener != null && !mIsLongClickState) {
			mScrollListener.onScrollChanged(this, l, t, oldl, oldt);
		}
	}
	/**
	 * The LinearLayout becomes this scroll view's only child; ScrollByPosition relies on that when
	 * it reads getChildAt(0).
	 */
	private void initContainer() {
		mContainer = new LinearLayout(mContext);
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		mContainer.setLayoutParams(params);
		mContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(mContainer);
		mScreenWidth = UIs.getScreenWidth();
	}

	/**
	 * Appends one new view per adapter position at index i and removes nothing, so callers must
	 * clear mContainer first, as initScrollViewData does. The click, long-click and touch handlers
	 * are handed to the adapter before any view is created.
	 */
	public void bindLinearLayout(int checkPosition) {
		if (mAdapter == null) {
			return;
		}
		mAdapter.setOnclickListener(this);
		mAdapter.setOnLongClickListener(this);
		mAdapter.setOntouchListener(mOnTouchListener);
		int count = mAdapter.getCount();
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < count; i++) {
			// Passing a null convertView and parent asks the adapter for a fresh view each time.
			View v = mAdapter.getView(i, null, null);
			mContainer.addView(v, i);
		}
	}

	public ListAdapter getAdpater() {
		return mAdapter;
	}

	public void initScrollViewData(ViewPager viewpager,
			EffectChoiceAdapter adpater, int checkPosition) {
		// A nonzero start position means the row opens on a preselected item, and that selection
		// must not notify the observer.
		if (checkPosition != 0) {
			isPlay = true;
		}
		mAdapter = adpater;
		this.mViewPager = viewpager;
		if (mViewPager != null) {
			// This view becomes the pager's page listener, so every page selection comes back
			// through onPageSelected.
			mViewPager.setOnPageChangeListener(this);
		}
		if (mAdapter != null) {
			mContainer.removeAllViews();
			mCurSelectPosition = checkPosition;
			mClickPosition = 0;
			bindLinearLayout(checkPosition);
		}
		// For a nonzero start, the item is scrolled to and selected through the normal path. For
		// position 0, the row scrolls back to its start and only the first child's text colour and
		// pressed image are set; the adapter's checked position is left unchanged.
		if (checkPosition != 0) {
			setCheckView(checkPosition);
		} else {
			scrollTo(0, 0);
			View orgView = mContainer.getChildAt(0);
			if (orgView == null)
				return;
			TextView tv = (TextView) orgView
					.findViewById(R.id.id_effect_type_name_tv);
			// Theme 0 shows the selected label in black; any other theme uses the lighter
			// grey-blue.
			if (ThemeUtils.getThemeId() == 0) {
				tv.setTextColor(Color.parseColor("#000000"));
			} else {
				tv.setTextColor(Color.parseColor("#8990A2"));
			}

			ImageView iv = (ImageView) orgView
					.findViewById(R.id.id_effect_type_iv);
			if (iv != null) {
				int size = 0;
				size = mAdapter.getmResInfoList().size();
				if (size <= 0)
					return;
				if (mAdapter.getmResInfoList().get(0).resType == 5
						|| mAdapter.getmResInfoList().get(0).resType == 3) {
					String press = "file://"
							+ mAdapter.getmResInfoList().get(0).smallPicPress;
					LepaiCacheMannager.getInstance().loadImage(press, iv);
				} else if (mAdapter.getmResInfoList().get(0).resType == 6) {
					String press = "file://"
							+ mAdapter.getmResInfoList().get(0).smallPicPress;
					LepaiCacheMannager.getInstance().loadImage(press, iv);
				} else {
					String press = "file://"
							+ mAdapter.getmResInfoList().get(0).smallPicPress;
					LepaiCacheMannager.getInstance().loadImage(press, iv);
				}
			}
		}
		// When the first item is resType 6 and the list holds more than one item, the first
		// child's pressed image is loaded a second time.
		if (mAdapter.getmResInfoList() != null
				&& mAdapter.getmResInfoList().size() > 1
				&& checkPosition == 0
				&& mAdapter.getmResInfoList().get(0).resType == 6) {
			ImageView id_effect_type_iv = (ImageView) mContainer
					.getChildAt(0).findViewById(R.id.id_effect_type_iv);
			String press = "file://"
					+ mAdapter.getmResInfoList().get(0).smallPicPress;
			LepaiCacheMannager.getInstance().loadImage(press,
					id_effect_type_iv);
		}
	}

	public int getmCurSelectPosition() {
		return mCurSelectPosition;
	}

	public void setmCurSelectPosition(int mCurSelectPosition) {
		this.mCurSelectPosition = mCurSelectPosition;
	}

	public int getmClickPosition() {
		return mClickPosition;
	}

	public void setmClickPosition(int mClickPosition) {
		this.mClickPosition = mClickPosition;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		DebugLog.log("lepai", "onPageScrollStateChanged .." + state);
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		DebugLog.log("lepai", "onPageScrolled ..arg0=" + arg0 + ", arg1:"
				+ arg1 + ", arg2:" + arg2);
	}

	@Override
	public void onPageSelected(int arg0) {
		// The page index is used directly as the item index, so pages and items must line up one
		// to one.
		setCheckView(arg0);

	}

	/** 滚动到所在的位置 */
	public View ScrollByPosition(int position) {

		Log.i(TAG, "onPageSelected ..arg0=" + position);

		mJumpPageNum = position;
		// Item width here is the container's width divided by the item count, for example 1200 /
		// 10 = 120. It is only logged; the scroll target below uses
		// AddEffectActivity.mItem_effect_width.
		mScrollViewWidth = getChildAt(0).getWidth();
		int container_with = mContainer.getMeasuredWidth();
		mItemCount = mAdapter.getCount();
		if (mItemCount != 0) {
			Log.i(TAG, "mScrollViewWidth:" + mScrollViewWidth);
			mItemWidth = mScrollViewWidth / mItemCount;
		}
		Log.i(TAG, "LayoutAsHScrollView width:" + container_with
				+ " paddingRight:" + getPaddingRight() + " itemCount:"
				+ mItemCount + " mItemWidth:" + mItemWidth);

		// Only positions with at least three items on the left and two on the right scroll. With
		// 10 items that means positions 3 to 7; the items near either end stay where they are.
		if (position > 2 && position < mItemCount - 2) {
			// The target puts the right edge of the item at position+1 at the screen centre. For
			// example, position 4 with width 120 on a 720 px screen gives 5*120 - 360 = 240.
			final int positionX = (mJumpPageNum + 1) * AddEffectActivity.mItem_effect_width;

			final int centerInScreen = UIs.getScreenWidth1() / 2;

			final int abs = positionX - centerInScreen;
			// Posting runs smoothScrollTo later on the UI thread's message queue instead of during
			// this call.
			post(new Runnable() {
				@SuppressLint("NewApi")
				@Override
				public void run() {
					smoothScrollTo(abs, 0);
				}
			});
		}
		mCurrentPageNum = position;
		// Returns null if position is not a valid child index.
		View view = mContainer.getChildAt(position);
		return view;

	}

	@Override
	public void onClick(View v) {
		// Clearing isPlay first makes sure that selections the user makes always reach mObserver.
		isPlay = false;
		setCheckView(v.getTag());
	}

	@Override
	public boolean onLongClick(View v) {
		Object[] arr = (Object[]) v.getTag();

		int clickPosition = (Integer) arr[0];

		EffectResInfo resInfo = (EffectResInfo) arr[1];
		if (resInfo != null && resInfo.getResType() == 3) {
			mLongClickObserver.childOnLongClickObserver(clickPosition, resInfo,
					v);
			mIsLongClickState = true;
		}

		return true;
	}

	public IEffectChildCheckObserver getmObserver() {
		return mObserver;
	}

	public void setmObserver(IEffectChildCheckObserver mObserver) {
		this.mObserver = mObserver;
	}

	public IEffectChildOnLongClickObserver getLongClikObserver() {
		return mLongClickObserver;
	}

	public void setOnLongClickObserver(
			IEffectChildOnLongClickObserver mObserver) {
		this.mLongClickObserver = mObserver;
	}

	/**
	 * Position must be a valid child index; otherwise ScrollByPosition returns null and reading
	 * its tag throws.
	 */
	public void setCheckView(int position) {
		View view = ScrollByPosition(position);
		setCheckView(view.getTag());
	}

	/**
	 * Does nothing when the target is already the adapter's checked position. The observer is told
	 * before the download check, so it hears about items that are not yet downloaded, but the
	 * visual switch happens only for downloaded ones.
	 */
	private void setCheckView(Object convertViewTag) {
		Object[] arr = (Object[]) convertViewTag;
		int orgPosition = mAdapter.getCurCheckPosition();

		int clickPosition = (Integer) arr[0];

		EffectResInfo resInfo = (EffectResInfo) arr[1];

		if (orgPosition != clickPosition) {

			if (mObserver != null && !isPlay) {
				mObserver.childCheckObserver(clickPosition, resInfo);
			}
			if (resInfo.isDownLoadComplete == 1) {
				// When canGoDown is false, a downloaded selection only sets it to true and skips
				// the restyling and the checked-position update.
				if (!AddEffectActivity.canGoDown) {
					Log.i("AddEffectActivity", "not canGoDown");
					AddEffectActivity.canGoDown = true;
				} else
				{
				View orgView = mContainer.getChildAt(orgPosition);
				ImageView id_effect_type_iv = (ImageView) orgView
						.findViewById(R.id.id_effect_type_iv);

				TextView id_effect_type_name_tv = (TextView) orgView
						.findViewById(R.id.id_effect_type_name_tv);
				
				EffectResInfo effectResInfo = mAdapter.getmResInfoList().get(orgPosition);
				String imgPath = effectResInfo.smallPic;
				// The unselected image path comes from mvFolder plus the adapter's normal image
				// for this item's id. The id must parse as an integer, or parseInt throws
				// NumberFormatException.
				imgPath = "file://" + ResInfo2DBUtil.mvFolder + mAdapter.getNormalImageRes(Integer.parseInt(effectResInfo.id));
				LepaiCacheMannager.getInstance()
						.loadImage(imgPath, id_effect_type_iv);
				id_effect_type_iv.invalidate();
				id_effect_type_name_tv.setTextColor(Color.GRAY);

				View clickView = mContainer.getChildAt(clickPosition);
				ImageView type_ed = (ImageView) clickView
						.findViewById(R.id.id_effect_type_iv);
				TextView tv_title = (TextView) clickView
						.findViewById(R.id.id_effect_type_name_tv);
				String imgPathPress = effectResInfo.smallPicPress;
				if (imgPathPress != null && !imgPathPress.startsWith("http://"))
					imgPathPress = "file://" + imgPathPress;
				EffectResInfo choiseEffect = mAdapter.getmResInfoList().get(
						clickPosition);
				imgPathPress = choiseEffect.smallPicPress;

				// The selected image path is built from the clicked item's id in the same way,
				// using the adapter's focus image.
				imgPathPress = "file://" + ResInfo2DBUtil.mvFolder + mAdapter.getFocusImageRes(Integer.parseInt(resInfo.id));
				LepaiCacheMannager.getInstance().loadImage(
imgPathPress, type_ed);
				type_ed.invalidate();
				if (ThemeUtils.getThemeId() == 0) {
					tv_title.setTextColor(Color.parseColor("#000000"));
				} else {
					tv_title.setTextColor(Color.parseColor("#8990A2"));
				}
				// Recorded before the pager moves: setCurrentItem calls back into onPageSelected
				// and then setCheckView, which finds the positions equal and returns without doing
				// anything.
				mAdapter.setCurCheckPosition(clickPosition);
				// Only resType 1 items move the ViewPager.
				if (mViewPager != null && resInfo.resType == 1) {
					mViewPager.setCurrentItem(clickPosition, true);
				}
			}
		}
		}
	}

	/**
	 * Returns an ARGB colour for types 3, 5, 6, 7 and 8, and 0 for any other type.
	 */
	private int getTextColor(int type) {
		int colorId = 0;
		switch (type) {
		case 3:
			colorId = 0xFFFFC500;
			break;
		case 5:
		case 7:
			colorId = 0xFF00CFA6;
			break;
		case 6:
			colorId = 0xFF2F9EF7;
			break;
		case 8:
			colorId = 0xFFFFC500;
			break;
		}
		return colorId;
	}

	private int getFocusBgImageRes(int type) {
		int resId = -1;
		return resId;
	}

	private int getLoseFocusBgImageRes(int type) {
		int resId = -1;
		return resId;
	}

	public LinearLayout getmContainer() {
		return mContainer;
	}

	public void setmContainer(LinearLayout mContainer) {
		this.mContainer = mContainer;
	}

	/**
	 * Hides the download overlay of one item; an index with no child is ignored.
	 */
	public void flushUI(int pos) {
		View view = mContainer.getChildAt(pos);
		if(view!=null)
		{
			view.findViewById(R.id.download_container).setVisibility(View.INVISIBLE);
			mContainer.invalidate();
			view.invalidate();
			this.invalidate();
		}
	}
	public int getPosition()
	{
		return mAdapter.getCurCheckPosition();
	}
	/**
	 * Shows the item's progress bar and sets its value; an index with no child is ignored.
	 */
	public void flushUIInDownloading(int pos,int progress)
	{
		Log.i("downloadmaterial", "pos-->"+pos+",progress-->"+progress);
		View view = mContainer.getChildAt(pos);
		if(view!=null)
		{
			ProgressBar r_view = ((ProgressBar)view.findViewById(R.id.progress_horizontal));
			r_view.setVisibility(View.VISIBLE);
			r_view.setProgress(progress);
			mContainer.invalidate();
			view.invalidate();
			this.invalidate();
		}
	}
	/**
	 * Unlike flushUI, there is no null check, so the position must be an existing child.
	 */
	public void showDownloadProgress(int position)
	{
		View view = mContainer.getChildAt(position);
		((ProgressBar)view.findViewById(R.id.progress_horizontal)).setVisibility(View.VISIBLE);
		mContainer.invalidate();
		view.invalidate();
		this.invalidate();
	}
	public void hiddenDownloadProgress(int position)
	{
		View view = mContainer.getChildAt(position);
		ImageView download_running = ((ImageView)view.findViewById(R.id.download_running));
		
		ImageView effect_image = (ImageView)view.findViewById(R.id.id_effect_type_iv);
		
		String url = mAdapter.getmResInfoList().get(position).smallPic;
		if(url!=null && !url.startsWith("http://"))
		{
			url="file://" + url;
		}
		LepaiCacheMannager.getInstance().loadImage(url,effect_image);
		download_running.setImageResource(R.drawable.pause);
		mContainer.invalidate();
		view.invalidate();
		this.invalidate();
	}
	/**
	 * Puts an item back in the not-downloaded state: normal image, hidden progress bar, and the
	 * download icon that matches the theme.
	 */
	public void changeUI(int position)
	{
		View view = mContainer.getChildAt(position);
		ImageView download_running = ((ImageView)view.findViewById(R.id.download_running));
		
		ImageView effect_image = (ImageView)view.findViewById(R.id.id_effect_type_iv);
		ProgressBar progress_horizontal = (ProgressBar)view.findViewById(R.id.progress_horizontal);
		
		String url = mAdapter.getmResInfoList().get(position).smallPic;
		if(url!=null && !url.startsWith("http://"))
		{
			url="file://" + url;
		}
		LepaiCacheMannager.getInstance().loadImage(url,effect_image);
		progress_horizontal.setVisibility(View.INVISIBLE);
		download_running.setImageResource(ThemeUtils.getThemeId() == 0 ? R.drawable.icon_download1 : R.drawable.icon_download);
		mContainer.invalidate();
		view.invalidate();
		this.invalidate();
	}
	/**
	 * 记录宽度的MeasureSpec
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mWidth = widthMeasureSpec;
		
	}

	/**
	 * Changes only the download icon, using the theme-0 or other-theme version; the progress bar
	 * is left unchanged.
	 */
	public void resumeDownloadProgress(int position) 
	{
		View view = mContainer.getChildAt(position);
		ImageView download_running = ((ImageView)view.findViewById(R.id.download_running));
		download_running.setImageResource(ThemeUtils.getThemeId() == 0 ? R.drawable.icon_download1 : R.drawable.icon_download);
		mContainer.invalidate();
		view.invalidate();
		this.invalidate();
		
	}
	/**
	 * Hides the progress bar after a failed download; the progress argument is not read.
	 */
	public void flushUIInError(int pos,int progress)
	{
		View view = mContainer.getChildAt(pos);
		if(view!=null)
		{
			ProgressBar r_view = ((ProgressBar)view.findViewById(R.id.progress_horizontal));
			r_view.setVisibility(View.INVISIBLE);
			mContainer.invalidate();
			view.invalidate();
			this.invalidate();
		}
	}

}
