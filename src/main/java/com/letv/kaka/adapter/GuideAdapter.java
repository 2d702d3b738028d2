/*
 * Pages through a fixed array of drawable resource ids, showing one full-size stretched image per
 * page. instantiateItem builds an ImageView for the page, adds it to the ViewPager and returns the
 * view itself as the page key. That is why isViewFromObject compares by identity and destroyItem
 * removes that same object.
 */
package com.letv.kaka.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class GuideAdapter extends PagerAdapter {

	private Context mContext;

	/**
	 * A null array is allowed and gives zero pages.
	 */
	private int[] mResId;

	public GuideAdapter(Context context, int[] resId) {

		mContext = context;
		mResId = resId;
	}

	@Override
	public int getCount() {

		return mResId != null ? mResId.length : 0;
	}

	public Object instantiateItem(View container, int position) {
		
		ImageView view = new ImageView(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(params);
		view.setScaleType(ImageView.ScaleType.FIT_XY);
		view.setImageResource(mResId[position]);
		((ViewPager) container).addView(view, 0);
		return view;

	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
}
