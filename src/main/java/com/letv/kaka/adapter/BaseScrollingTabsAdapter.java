/*
 * Abstract source of tab views: subclasses report the tab count, build the view for a given index,
 * and restyle the old and new views when selection moves, using the stored context.
 */
package com.letv.kaka.adapter;

import android.content.Context;
import android.view.View;

public abstract class BaseScrollingTabsAdapter {
    protected final Context context;

    public BaseScrollingTabsAdapter(Context context) {
        this.context = context;
    }

    public abstract int getCount();

    public abstract View getView(int index);

    public abstract void updateView(final View selectedTabView, final View newlySelectedTabView, int newlySelectedTabIndex, int oldSelectedTabIndex);

}
