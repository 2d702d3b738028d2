/*
 * Shared base for the home tabs. The three click flags are static, one per tab, and are shared by
 * every instance. Each subclass must implement onFragmentSelected.
 */
package com.letv.kaka.fragment;

/**
 * 首页标签页(推荐、热门、广场)的基类。MainActivity 每次选中一个标签都调它的 onFragmentSelected；
 * 再点已选中的标签时先把该页的 ...TabClick 置为 true，该页据此强制刷新并复位。
 */
public abstract class BaseTabFragment extends BaseFragment {

	public static boolean recommentTabClick = false;
	public static boolean hotTabClick = false;
	public static boolean sqaureTabClick = false;

	/**
	 * 上次自动刷新的时间；超过设置的刷新间隔后选中该页时自动刷新。为0时首次选中即刷新。
	 */
	protected long mStartTime;

	public abstract void onFragmentSelected();
}
