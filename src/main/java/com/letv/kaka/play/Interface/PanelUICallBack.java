/*
 * Contract for the player panel's actions: onOpenDownload returns an int, onZoom takes a mode, and
 * the others take and return nothing.
 */
package com.letv.kaka.play.Interface;

/**
 * 播放页面板(PlayPannel)上的操作，交给播放控制(PlayControler)处理
 */
public interface PanelUICallBack {

	void onStart();

	void onPause();

	void onBack();

	void onShare();

	void onForward();

	void onRewind();

	void onZoom(int mode);

	int onOpenDownload();

	void onCloseDownload();

	void onDelete();

	void onEdit();

	void publish();
}
