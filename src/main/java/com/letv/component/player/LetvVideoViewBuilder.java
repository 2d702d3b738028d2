/*
 * getInstants lazily makes one shared builder under the class lock; build creates a new
 * LetvVideoView on every call, and Type only reaches that view's open log.
 */
package com.letv.component.player;

import android.content.Context;

/**
 * 创建播放器。MOBILE_H264_MP4 播放本地或网络 MP4 文件，MOBILE_H264_M3U8 播放网络流(HLS)；
 * 两者都交给系统的 MediaPlayer 解码
 */
public class LetvVideoViewBuilder {

	public enum Type {
		MOBILE_H264_MP4, MOBILE_H264_M3U8
	}

	private static LetvVideoViewBuilder instance;

	public static synchronized LetvVideoViewBuilder getInstants() {
		if (instance == null) {
			instance = new LetvVideoViewBuilder();
		}
		return instance;
	}

	public LetvMediaPlayerControl build(Context context, Type type) {
		return new LetvVideoView(context, type);
	}
}
