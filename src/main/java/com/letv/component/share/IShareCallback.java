package com.letv.component.share;

/**
 * 分享菜单各入口的点击回调 (ShareMenuDialog, DefaultDialog 调用)
 */
public interface IShareCallback {

	/** 微信朋友圈 */
	void onShareToWeixinMoment();

	/** 微信好友 */
	void onShareToWeixinFriend();

	/** 新浪微博 */
	void onShareToSina();

	/** QQ好友 */
	void onShareToQQ();

	/** QQ空间 */
	void onShareToZone();

	/** 复制链接 */
	void onShareToCopy();

	/** 声传 */
	void onShareToShengchuan();

	/** 更多平台 */
	void onShareToMorePlatform();

	/** 取消 */
	void onShareCancel();
}
