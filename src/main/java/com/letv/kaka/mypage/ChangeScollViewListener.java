/*
 * Callback contract for a paged view: it reports a page change and a scroll, each with an integer
 * position.
 */
package com.letv.kaka.mypage;

/**
 * 上下分页切换监听
 */
public interface ChangeScollViewListener {

	public void onChangeView(int cur);

	public void onScollView(int cur);

}
