/*
 * Shared constants: vertical view indices (top 0, list 1), touch states (rest 0, scrolling 1), and
 * four block-state keys, each string equal to its name.
 */
package com.letv.kaka.mypage;

public class MyMainConstants {

	public final static int VERTICAL_TOP_VIEW = 0;
	public final static int VERTICAL_LIST_VIEW = 1;

	public final static int TOUCH_STATE_REST = 0;
	public final static int TOUCH_STATE_SCROLLING = 1;

	public final static String BLOCK_YESTERDAY_STATE = "BLOCK_YESTERDAY_STATE";
	public final static String BLOCK_TODAY_STATE = "BLOCK_TODAY_STATE";
	public final static String BLOCK_EARLIER_STATE = "BLOCK_EARLIER_STATE";
	public final static String BLOCK_NEWEST_STATE = "BLOCK_NEWEST_STATE";

}
