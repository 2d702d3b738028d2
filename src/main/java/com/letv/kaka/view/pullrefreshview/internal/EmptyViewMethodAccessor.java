package com.letv.kaka.view.pullrefreshview.internal;

import android.view.View;

/**
 * This interface allows access into the setEmptyView and setEmptyViewInternal
 * methods of AdapterView.
 * <p/>
 * This is used to fake calling the setEmptyView method on non-AdapterView
 * classes that extend from AbsListView (ListView and GridView) and provide
 * their own way of showing an Empty View.
 * 
 */
public interface EmptyViewMethodAccessor {

	public void setEmptyView(View emptyView);

	/**
	 * Lets a wrapper reach the AdapterView empty-view behaviour directly while the public
	 * setEmptyView is redirected.
	 */
	public void setEmptyViewInternal(View emptyView);
}
