/*
 * Callback contract that reports a page change with an integer position.
 */
package com.letv.kaka.mypage;

/**
 * 上下分页切换监听
 */
public interface ChangeViewListener {
	public void onChangeView(int cur);
}
