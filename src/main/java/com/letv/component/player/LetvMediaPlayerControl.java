/*
 * LetvVideoView implements every method and returns itself from getView, so the returned View is
 * the playing surface to add to a layout.
 */
package com.letv.component.player;

import android.media.MediaPlayer;
import android.view.View;

import com.letv.component.player.Interface.OnVideoViewStateChangeListener;

/**
 * 播放器的控制接口，由 LetvVideoViewBuilder 创建。用法同 VideoView：setVideoPath 后 start，
 * getView 取得要放进界面的画面
 */
public interface LetvMediaPlayerControl {

	View getView();

	void setVideoPath(String path);

	void start();

	void pause();

	void stopPlayback();

	boolean isPlaying();

	boolean isPaused();

	/**
	 * In LetvVideoView this is -1 until the player is prepared, while getCurrentPosition returns 0
	 * then.
	 */
	int getDuration();

	int getCurrentPosition();

	/**
	 * Milliseconds; LetvVideoView remembers a call made before preparation and seeks once
	 * prepared.
	 */
	void seekTo(int msec);

	/** 快进一段 */
	void forward();

	/** 快退一段 */
	void rewind();

	/** 画面缩放方式：LetvVideoView.ZOOM_FIT 保持比例, ZOOM_FILL 铺满 */
	void adjust(int mode);

	void setVideoViewStateChangeListener(OnVideoViewStateChangeListener listener);

	void setOnPreparedListener(MediaPlayer.OnPreparedListener listener);

	void setOnCompletionListener(MediaPlayer.OnCompletionListener listener);

	void setOnErrorListener(MediaPlayer.OnErrorListener listener);

	void setOnInfoListener(MediaPlayer.OnInfoListener listener);
}
