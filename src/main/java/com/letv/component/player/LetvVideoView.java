/*
 * Keeps two states: mCurrentState is what the MediaPlayer has reached, and mTargetState is what
 * the caller last asked for, so a start() issued while preparing is replayed by the prepared
 * callback. openVideo builds a new player for each path and points its callbacks at private
 * wrapper listeners, which update state first and then pass events to the listeners set through
 * the interface. Methods that need a prepared player check isInPlaybackState and otherwise return
 * neutral values or store the request. stopPlayback, a new path or detaching from the window
 * releases the player and falls back to idle.
 */
package com.letv.component.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.letv.component.player.Interface.OnVideoViewStateChangeListener;
import com.letv.component.utils.DebugLog;

import java.io.IOException;

/**
 * 播放器画面，在 SurfaceView 上用系统 MediaPlayer 播放，状态同 VideoView。
 * 设置地址后立即开始准备；画面在 Surface 建好后接上，所以 Surface 建好之前也能准备和播放(只出声音)。
 * 每次状态变化都通知 OnVideoViewStateChangeListener。
 */
public class LetvVideoView extends SurfaceView implements LetvMediaPlayerControl, SurfaceHolder.Callback {

	private static final String TAG = "LetvVideoView";

	public static final int STATE_ERROR = -1;
	public static final int STATE_IDLE = 0;
	public static final int STATE_PREPARING = 1;
	public static final int STATE_PREPARED = 2;
	public static final int STATE_PLAYING = 3;
	public static final int STATE_PAUSED = 4;
	public static final int STATE_PLAYBACK_COMPLETED = 5;

	public static final int ZOOM_FIT = 0;
	public static final int ZOOM_FILL = 1;

	/** 快进快退一次的时长(毫秒) */
	private static final int SEEK_STEP = 15000;

	/**
	 * Only appears in the openVideo log line; playback does not branch on it.
	 */
	private final LetvVideoViewBuilder.Type mType;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private String mPath;
	private MediaPlayer mMediaPlayer;
	private SurfaceHolder mSurfaceHolder;
	private int mCurrentState = STATE_IDLE;
	/**
	 * Requested state; start, pause and the callbacks set it even when the player cannot act yet.
	 */
	private int mTargetState = STATE_IDLE;
	/**
	 * Pending seek in milliseconds, 0 meaning none; applied in the prepared callback.
	 */
	private int mSeekWhenPrepared;
	/**
	 * Video size stays 0 until prepare or a size callback, and onMeasure skips aspect fitting
	 * while either is 0.
	 */
	private int mVideoWidth;
	private int mVideoHeight;
	private int mZoomMode = ZOOM_FIT;

	private OnVideoViewStateChangeListener mStateChangeListener;
	private MediaPlayer.OnPreparedListener mOnPreparedListener;
	private MediaPlayer.OnCompletionListener mOnCompletionListener;
	private MediaPlayer.OnErrorListener mOnErrorListener;
	private MediaPlayer.OnInfoListener mOnInfoListener;

	public LetvVideoView(Context context, LetvVideoViewBuilder.Type type) {
		super(context);
		mType = type;
		getHolder().addCallback(this);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public void setVideoPath(String path) {
		mPath = path;
		// A new path starts from the beginning, discarding any seek stored for the old one.
		mSeekWhenPrepared = 0;
		openVideo();
		requestLayout();
		invalidate();
	}

	private void openVideo() {
		if (mPath == null) {
			return;
		}
		// Drops the previous player first, which also reports STATE_IDLE if there was one.
		release();
		DebugLog.log(TAG, "openVideo " + mType + ": " + mPath);
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setOnPreparedListener(mPreparedListener);
		mMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
		mMediaPlayer.setOnCompletionListener(mCompletionListener);
		mMediaPlayer.setOnErrorListener(mErrorListener);
		mMediaPlayer.setOnInfoListener(mInfoListener);
		try {
			mMediaPlayer.setDataSource(mPath);
			// Without a surface the player prepares with no display, and surfaceCreated attaches
			// it later.
			if (mSurfaceHolder != null) {
				mMediaPlayer.setDisplay(mSurfaceHolder);
			}
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mMediaPlayer.setScreenOnWhilePlaying(true);
			mMediaPlayer.prepareAsync();
			setState(STATE_PREPARING);
		} catch (IOException | IllegalArgumentException | IllegalStateException e) {
			DebugLog.log(TAG, "unable to open " + mPath + ": " + e);
			// 同 MediaPlayer 的出错一样：从消息队列通知，不在调用者的栈里；没有处理就接着通知播放完毕
			final MediaPlayer mp = mMediaPlayer;
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// The identity check drops the report if another openVideo replaced the player
					// before it ran.
					if (mp == mMediaPlayer && !mErrorListener.onError(mp, MediaPlayer.MEDIA_ERROR_UNKNOWN,
							MediaPlayer.MEDIA_ERROR_IO)) {
						mCompletionListener.onCompletion(mp);
					}
				}
			});
		}
	}

	private void release() {
		if (mMediaPlayer != null) {
			mMediaPlayer.reset();
			mMediaPlayer.release();
			mMediaPlayer = null;
			setState(STATE_IDLE);
		}
	}

	private void setState(int state) {
		if (mCurrentState != state) {
			mCurrentState = state;
			if (mStateChangeListener != null) {
				mStateChangeListener.onChange(state);
			}
		}
	}

	private boolean isInPlaybackState() {
		return mMediaPlayer != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE
				&& mCurrentState != STATE_PREPARING;
	}

	@Override
	public void start() {
		if (isInPlaybackState()) {
			mMediaPlayer.start();
			setState(STATE_PLAYING);
		}
		// Recorded even when not ready, so the prepared callback starts playback.
		mTargetState = STATE_PLAYING;
	}

	@Override
	public void pause() {
		// Only a player that is really playing is paused, but the target still becomes PAUSED so a
		// prepare in progress will not autostart.
		if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
			setState(STATE_PAUSED);
		}
		mTargetState = STATE_PAUSED;
	}

	@Override
	public void stopPlayback() {
		// Unlike release, this stops rather than resets, and it also clears the target.
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
			setState(STATE_IDLE);
			mTargetState = STATE_IDLE;
		}
	}

	@Override
	public boolean isPlaying() {
		return isInPlaybackState() && mMediaPlayer.isPlaying();
	}

	@Override
	public boolean isPaused() {
		return mCurrentState == STATE_PAUSED;
	}

	@Override
	public int getDuration() {
		return isInPlaybackState() ? mMediaPlayer.getDuration() : -1;
	}

	@Override
	public int getCurrentPosition() {
		return isInPlaybackState() ? mMediaPlayer.getCurrentPosition() : 0;
	}

	@Override
	public void seekTo(int msec) {
		if (isInPlaybackState()) {
			// Applied now, so any stored seek is cleared; before preparation the newest request
			// wins.
			mMediaPlayer.seekTo(msec);
			mSeekWhenPrepared = 0;
		} else {
			mSeekWhenPrepared = msec;
		}
	}

	@Override
	public void forward() {
		if (isInPlaybackState()) {
			// Clamped to the end: at 50000 of 60000 ms the target is min(65000, 60000) = 60000.
			seekTo(Math.min(getCurrentPosition() + SEEK_STEP, getDuration()));
		}
	}

	@Override
	public void rewind() {
		if (isInPlaybackState()) {
			// At 10000 ms the target is max(-5000, 0) = 0.
			seekTo(Math.max(getCurrentPosition() - SEEK_STEP, 0));
		}
	}

	@Override
	public void adjust(int mode) {
		// Only takes effect through onMeasure; ZOOM_FILL keeps the size the parent offers.
		mZoomMode = mode;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize takes the parent's size under AT_MOST or EXACTLY and the video size only
		// when unspecified.
		int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
		int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
		// 保持比例时，在给定的区域里按视频宽高比缩小一边
		if (mZoomMode == ZOOM_FIT && mVideoWidth > 0 && mVideoHeight > 0) {
			// Example: a 1920x1080 video in a 1080x1920 area gives 1920*1920 > 1080*1080, so
			// height becomes 1080*1080/1920 = 607 after integer division.
			if (mVideoWidth * height > width * mVideoHeight) {
				height = width * mVideoHeight / mVideoWidth;
			} else if (mVideoWidth * height < width * mVideoHeight) {
				width = height * mVideoWidth / mVideoHeight;
			}
		}
		setMeasuredDimension(width, height);
	}

	@Override
	public void setVideoViewStateChangeListener(OnVideoViewStateChangeListener listener) {
		mStateChangeListener = listener;
	}

	@Override
	public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
		mOnPreparedListener = listener;
	}

	@Override
	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		mOnCompletionListener = listener;
	}

	@Override
	public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
		mOnErrorListener = listener;
	}

	@Override
	public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
		mOnInfoListener = listener;
	}

	private MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer mp) {
			// Ignores a late callback from a player that has since been replaced.
			if (mp != mMediaPlayer) {
				return;
			}
			setState(STATE_PREPARED);
			mVideoWidth = mp.getVideoWidth();
			mVideoHeight = mp.getVideoHeight();
			// The user listener runs before the stored seek and autostart and may itself call
			// start; the state check below avoids a second start.
			if (mOnPreparedListener != null) {
				mOnPreparedListener.onPrepared(mp);
			}
			if (mSeekWhenPrepared != 0) {
				seekTo(mSeekWhenPrepared);
			}
			if (mTargetState == STATE_PLAYING && mCurrentState != STATE_PLAYING) {
				start();
			}
		}
	};

	private MediaPlayer.OnVideoSizeChangedListener mSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
		@Override
		public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
			mVideoWidth = width;
			mVideoHeight = height;
			requestLayout();
		}
	};

	private MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			// Also reached from openVideo's failure path and from MediaPlayer after an unhandled
			// error, so the state can go from ERROR to PLAYBACK_COMPLETED.
			setState(STATE_PLAYBACK_COMPLETED);
			mTargetState = STATE_PLAYBACK_COMPLETED;
			if (mOnCompletionListener != null) {
				mOnCompletionListener.onCompletion(mp);
			}
		}
	};

	/**
	 * 交给使用者的监听；它返回 false 时，同 MediaPlayer 一样接着通知播放完毕
	 */
	private MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			DebugLog.log(TAG, "error " + what + "," + extra + ": " + mPath);
			setState(STATE_ERROR);
			mTargetState = STATE_ERROR;
			// Without a user listener the result is false, so the completion path follows.
			return mOnErrorListener != null && mOnErrorListener.onError(mp, what, extra);
		}
	};

	private MediaPlayer.OnInfoListener mInfoListener = new MediaPlayer.OnInfoListener() {
		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			return mOnInfoListener != null && mOnInfoListener.onInfo(mp, what, extra);
		}
	};

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mSurfaceHolder = holder;
		if (mMediaPlayer != null) {
			// Attaches the display to a player opened before the surface existed.
			mMediaPlayer.setDisplay(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mSurfaceHolder = null;
		if (mMediaPlayer != null) {
			// The player keeps running without a display, so audio continues.
			mMediaPlayer.setDisplay(null);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// 与系统的 VideoView 一样：画面离开窗口（页面关闭）时放掉播放器
		release();
		// Cleared here because release keeps the old target.
		mTargetState = STATE_IDLE;
	}
}
