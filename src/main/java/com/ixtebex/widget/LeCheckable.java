package com.ixtebex.widget;

/**
 * This interface indicates that the implementing view can be checked.
 */
public interface LeCheckable {

	/**
	 * Change the checked state of this View.
	 *
	 * @param checked true to check the view, false to uncheck it
	 * @param animated true will animate change to alternate state, false for immediate check.
	 */
	void setChecked(boolean checked, boolean animated);
}
