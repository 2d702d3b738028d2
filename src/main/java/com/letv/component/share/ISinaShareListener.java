/*
 * One method, onSend, passes the edited text and float coordinates together.
 */
package com.letv.component.share;

/**
 * 新浪微博编辑框点发送时的回调: 编辑的文字和位置 (没有位置时为 0)
 */
public interface ISinaShareListener {

	void onSend(String content, float lat, float lng);
}
