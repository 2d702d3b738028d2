package com.letv.component.player.Interface;

/**
 * 播放器状态变化的回调。状态值与 LetvVideoView 的 STATE_* 相同：-1 出错, 0 空闲, 1 准备中, 2 准备好,
 * 3 正在播放(缓冲完毕开始出画面), 4 暂停, 5 播放完毕
 */
public interface OnVideoViewStateChangeListener {

	void onChange(int state);
}
