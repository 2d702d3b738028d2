package com.letv.component.share;

/**
 * 声传分享: 分享菜单里选了声传时调用, 为 null 时菜单不显示声传入口
 */
public interface IShareCallBackVoice {

	void oper();
}
