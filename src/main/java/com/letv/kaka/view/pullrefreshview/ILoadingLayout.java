/*
 * Declares the setters a pull-to-refresh loading header or footer offers for its labels, loading
 * drawable and text typeface, letting callers restyle it without knowing its concrete class.
 */
package com.letv.kaka.view.pullrefreshview;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {

	public void setLastUpdatedLabel(CharSequence label);

	public void setLoadingDrawable(Drawable drawable);

	public void setPullLabel(CharSequence pullLabel);

	public void setRefreshingLabel(CharSequence refreshingLabel);

	public void setReleaseLabel(CharSequence releaseLabel);

	public void setTextTypeface(Typeface typeface);

}
