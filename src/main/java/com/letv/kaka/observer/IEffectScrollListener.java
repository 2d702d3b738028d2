/*
 * Callback contract for scroll position changes of a LayoutAsHScrollView.
 */
package com.letv.kaka.observer;

import com.letv.kaka.view.LayoutAsHScrollView;

public interface IEffectScrollListener {  
    void onScrollChanged(LayoutAsHScrollView webView, int l, int t, int oldl, int oldt);    
}
