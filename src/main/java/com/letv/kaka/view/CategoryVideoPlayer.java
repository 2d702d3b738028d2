/*
 * Plays one video inline inside a list item's view group and drives that item's cover, loading
 * spinner, play button and error overlay. attatchVideoView or clickPlay binds a root and a video
 * id and builds a player view; requestVideoURl then fetches the play URL asynchronously and starts
 * playback. A timer posts message 10000 to the caller's handler if playback has not begun within
 * two minutes, and the ready state change in onChange cancels it. A tap toggles pause, a double
 * tap moves playback to a preview dialog, and completion or error restarts the same URL. Audio
 * focus is requested on attach and abandoned on detach.
 */
package com.letv.kaka.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.player.Interface.OnVideoViewStateChangeListener;
import com.letv.component.player.LetvMediaPlayerControl;
import com.letv.component.player.LetvVideoViewBuilder;
import com.letv.component.sharedpreference.SettingManager;
import com.letv.component.utils.DebugLog;
import com.letv.kaka.LepaiApplication;
import com.letv.kaka.R;
import com.letv.kaka.bean.VideoPlayUrlInfo;
import com.letv.kaka.http.request.HttpGetPlayUrlRequest;
import com.letv.kaka.utils.CdeUtils;
import com.letv.kaka.utils.HttpUtils;
import com.letv.kaka.utils.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

public class CategoryVideoPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnErrorListener, OnVideoViewStateChangeListener {
	private final String TAG = "CategoryVideoPlayer";
	private boolean isVideoPrepare = false;
	/**
	 * Set by the owner when its activity is left; a late URL result then starts and immediately
	 * pauses, and onChange skips starting.
	 */
	public boolean isStopActivity = false;// 用于检测是否离开Activity
	/**
	 * Set when a URL request begins and compared against loadVideoMaxTime both in the request
	 * callback and in onChange.
	 */
	private long startTime;
	private Context mContext;
	private ViewGroup mRoot;
	private int vid;// 视频ID
	private ImageView mCover;
	private FrameLayout mVideoLayout;
	private LetvMediaPlayerControl mMediaControl;
	private ImageView mProgress;
	private AnimationDrawable mAnimation;
	private ImageView mPlayOrPauseBtn;
	private RelativeLayout mErrorLayout;
	private TextView mErrorTextView;
	private Handler mHandler;
	private AudioManager mAudioManager;

	private Timer timer;
	private TimerTask timeTask;
	/**
	 * 2 * 60 * 1000 = 120000 ms, the load deadline.
	 */
	private long loadVideoMaxTime = 2 * 60 * 1000;
	private boolean isPlayVideoIn2Min = true;
	private VideoPlayUrlInfo mVideoPlayUrlInfo;

	private int netType;
	private boolean isNeedReSetVideoPath = false;
	/**
	 * Last resolved play URL, reused for replay, error retry, the restart on completion and the
	 * preview dialog.
	 */
	private String playUrlFromCDE;

	public CategoryVideoPlayer(Context context, Handler handler) {
		mContext = context;
		mHandler = handler;
	}

	/**
	 * Any pending task is cancelled before a new one is scheduled, so only the latest deadline
	 * fires. The Timer is recreated here because cancelTimerAndTimerTask cancels and nulls it, and
	 * a cancelled Timer cannot schedule again.
	 */
	public void check2MinPlayVideo() {
		if (timer == null) {
			timer = new Timer();
		}
		if (timeTask != null)
			timeTask.cancel();
		timeTask = new TimerTask() {
			public void run() {
				Message msg = new Message();
				// Message 10000 is the timeout signal; onChange removes it from the handler once
				// playback is ready.
				msg.what = 10000;
				mHandler.sendMessage(msg);
			}
		};
		timer.schedule(timeTask, loadVideoMaxTime);
	}

	public void initStartTime() {
		startTime = System.currentTimeMillis();
	}

	public int getVid() {
		return vid;
	}

	/**
	 * Detaches any earlier video first, so its player stops and audio focus is released. Autoplay
	 * happens only when the wifi-play setting is "true" and the network type is 1; otherwise the
	 * cover and play button stay until a click.
	 */
	public void attatchVideoView(ViewGroup root, int vid) {
		deattatchVideoView();
		mRoot = root;
		this.vid = vid;
		findView();
		initVideoView();
		netType = HttpUtils.getNetType(mContext);
		if (SettingManager.getWifiPlay(mContext).equals("true") && netType == 1) {
			requestVideoURl(false);

		}
		requestAudioFocus();
	}

	public void clickPlay(ViewGroup root, int vid) {
		netType = HttpUtils.getNetType(mContext);
		if (netType == 0) {
			ToastUtil.showMessage(mContext, R.string.error_toast_message_no_net);
		} else {
			// Does nothing while PreviewDialog.myDialog is set.
			if (PreviewDialog.myDialog == null) {
				check2MinPlayVideo();
				// A different vid needs a fresh view and URL; the same vid reuses the stored URL
				// if one was already fetched.
				if (this.vid != vid) {
					deattatchVideoView();
					mRoot = root;
					this.vid = vid;
					findView();
					initVideoView();
					requestVideoURl(true);
					requestAudioFocus();
				} else {
					if (mVideoPlayUrlInfo != null) {
						mMediaControl.setVideoPath(playUrlFromCDE);
						start();
					} else {
						requestVideoURl(true);
					}
				}
			}
		}
	}

	/**
	 * Acts only once a root has been bound, since the view fields are set by findView. It releases
	 * the player so initVideoView builds a new one, and clears the URL info so the next click
	 * fetches again.
	 */
	public void deattatchVideoView() {
		if (mRoot != null) {
			mCover.setVisibility(View.VISIBLE);
			mProgress.setVisibility(View.GONE);
			mPlayOrPauseBtn.setVisibility(View.VISIBLE);
			mErrorLayout.setVisibility(View.GONE);
			mVideoLayout.removeAllViews();
			if (mMediaControl != null) {
				mMediaControl.stopPlayback();
				mMediaControl = null;
			}
			mVideoPlayUrlInfo = null;
			abandonAudioFocus();
			isVideoPrepare = false;
		}
	}

	private void findView() {
		mCover = (ImageView) mRoot.findViewById(R.id.img);
		mVideoLayout = (FrameLayout) mRoot.findViewById(R.id.videoViewLayout);
		mProgress = (ImageView) mRoot.findViewById(R.id.loading);
		mPlayOrPauseBtn = (ImageView) mRoot.findViewById(R.id.playBtn);
		mErrorLayout = (RelativeLayout) mRoot.findViewById(R.id.errorLayout);
		mErrorTextView = (TextView) mRoot.findViewById(R.id.error);

		mVideoLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Always consumes the touch, so taps are handled only through the gesture
				// detector.
				gestureDetector.onTouchEvent(event);
				return true;
			}
		});
	}

	private GestureDetector gestureDetector = new GestureDetector(mContext,
			new GestureDetector.SimpleOnGestureListener() {

				@Override
				public boolean onDoubleTap(MotionEvent e) {
					if (isVideoPrepare) {
						if (mVideoPlayUrlInfo != null) {
							pause();
							isNeedReSetVideoPath = true;
							mCover.setVisibility(View.VISIBLE);
							mMediaControl.stopPlayback();
							PreviewDialog.ShowDialog(mContext,LetvVideoViewBuilder.Type.MOBILE_H264_M3U8);
							PreviewDialog.playVideoByUrl(playUrlFromCDE);
						}
					}
					return true;
				}

				@Override
				public boolean onSingleTapConfirmed(MotionEvent e) {
					// Taps are ignored until onChange has marked the video prepared.
					if (isVideoPrepare) {
						if (mVideoPlayUrlInfo == null) {
							requestVideoURl(true);
						} else {
							if (!mMediaControl.isPaused()) {
								pause();
							} else {
								start();
							}
						}
					}
					return true;
				}
			});

	private void initVideoView() {
		// Builds a player only when none exists; deattatchVideoView nulls it, so each attach gets
		// a new instance.
		if (mMediaControl == null) {
			mMediaControl = LetvVideoViewBuilder.getInstants().build(mContext,LetvVideoViewBuilder.Type.MOBILE_H264_M3U8);
		}
		mMediaControl.setOnCompletionListener(this);
		mMediaControl.setOnPreparedListener(this);
		mMediaControl.setVideoViewStateChangeListener(this);
		mMediaControl.setOnErrorListener(this);
		View videoview = mMediaControl.getView();

		// Colour 0 is fully transparent.
		videoview.setBackgroundColor(0);
		videoview.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
		mVideoLayout.addView(videoview);
	}

	public void requestVideoURl(boolean isClick2RequestUrl) {

		netType = HttpUtils.getNetType(mContext);

		mCover.setVisibility(View.VISIBLE);

		// A click always requests. An automatic request returns early unless the wifi-play setting
		// is not "false" and the network type is 1.
		if (isClick2RequestUrl)// 点击强制请求视频地址
        {
		} else {
			if (SettingManager.getWifiPlay(mContext).equals("false") || netType != 1) {
				return;
			}
		}

		mPlayOrPauseBtn.setVisibility(View.GONE);
		showLoading();
		initStartTime();
		check2MinPlayVideo();

		// Captured so that a response for a video the user has since moved away from is dropped.
		final int requestVid = vid;
		HttpGetPlayUrlRequest httpGetPlayUrlRequest = new HttpGetPlayUrlRequest(mContext, new TaskCallBack() {

			@Override
			public void callback(int ret, String key, Object data) {

				if (requestVid != CategoryVideoPlayer.this.vid) {
					return;
				}
				try {
					// ret 0 carries a VideoPlayUrlInfo in data, while 1, 2 and 3 show the error
					// overlay with a network message. Any exception inside this callback is
					// swallowed.
					if (ret == 0) {
						/**
						 * 超过两分钟则不播放
						 */
						if (System.currentTimeMillis() - startTime > loadVideoMaxTime) {
							DebugLog.log(TAG, "httpGetPlayUrlRequest for playing");
						} else {
							mVideoPlayUrlInfo = (VideoPlayUrlInfo) data;
							CdeUtils cdeUtils = CdeUtils.getInstance();
							String linkShellUrl = cdeUtils.getLinkShellUrl(mVideoPlayUrlInfo.getVideoPlayUrl());

							// CDE入口
							if (LepaiApplication.isUseCde) {
								// With CDE enabled, the link-shell URL is converted once more
								// through CdeUtils; otherwise the link-shell URL is played
								// directly. Either way it is stored for later replays.
								playUrlFromCDE = cdeUtils.getPlayUrlFromCDE(linkShellUrl);
								mMediaControl.setVideoPath(playUrlFromCDE);
							} else {
								playUrlFromCDE = linkShellUrl;
								mMediaControl.setVideoPath(linkShellUrl);
							}

							mMediaControl.start();
							if (isStopActivity) {
								mMediaControl.pause();
							}

						}
					}
					// 网络错误
					else if (ret == 2) {
						finishLoading();
						mErrorLayout.setVisibility(View.VISIBLE);
						mErrorTextView.setText(R.string.error_toast_message_net_connect);
						mErrorTextView.setVisibility(View.GONE);
					}
					// 没有网络
					else if (ret == 3) {
						finishLoading();
						mErrorLayout.setVisibility(View.VISIBLE);
						mErrorTextView.setText(R.string.error_toast_message_no_net);
						mErrorTextView.setVisibility(View.GONE);
					} else if (ret == 1) {
						finishLoading();
						mErrorLayout.setVisibility(View.VISIBLE);
						mErrorTextView.setText(R.string.error_toast_message_net_connect);
						mErrorTextView.setVisibility(View.GONE);
					}
				} catch (Exception e) {
				}
			}
		});
		httpGetPlayUrlRequest.execute(vid, 0);
	}

	public void showLoading() {
		if (mProgress != null) {
			mProgress.setVisibility(View.VISIBLE);
		}
		// Needs findView to have run first, and the loading view's background must be an
		// AnimationDrawable.
		mAnimation = (AnimationDrawable) mProgress.getBackground();
		mAnimation.start();
	}

	public void finishLoading() {
		if (mAnimation != null) {
			mAnimation.stop();
		}
		if (mProgress != null) {
			mProgress.setVisibility(View.GONE);
		}
	}

	public boolean isVideoPlaying() {
		return mMediaControl != null && mMediaControl.isPlaying();
	}

	public boolean isVideoPause() {
		return mMediaControl != null && mMediaControl.isPaused();
	}

	public void start() {
		if (mMediaControl != null) {
			mMediaControl.start();
		}

		// Hides the cover, play button and error overlay even when no player exists.
		mCover.setVisibility(View.GONE);
		mPlayOrPauseBtn.setVisibility(View.GONE);
		mErrorLayout.setVisibility(View.GONE);
	}

	public void pause() {
		if (mMediaControl != null) {
			mMediaControl.pause();
		}

		finishLoading();
		mPlayOrPauseBtn.setVisibility(View.VISIBLE);
		mErrorLayout.setVisibility(View.GONE);
	}

	public void stop() {
		if (mMediaControl != null) {
			mMediaControl.stopPlayback();
		}

		finishLoading();
		mPlayOrPauseBtn.setVisibility(View.VISIBLE);
		mErrorLayout.setVisibility(View.GONE);
	}

	/**
	 * Called once playback is ready; after it, no timeout message is posted until
	 * check2MinPlayVideo runs again.
	 */
	public void cancelTimerAndTimerTask() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timeTask != null) {
			timeTask.cancel();
			timeTask = null;
		}

	}

	public void destroy() {
		deattatchVideoView();
	}

	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
	}

	@Override
	public void onChange(int type) {
		// Type 3 is treated as prepared. It is ignored after the two-minute limit or once the
		// activity is left. Removing message 10000 and the timer task cancels the pending timeout notice.
		if (type == 3) {
			finishLoading();
			if (System.currentTimeMillis() - startTime > loadVideoMaxTime) {
				DebugLog.log(TAG, "onprepare for playing");
			} else {
				if (!isStopActivity) {
					isVideoPrepare = true;
					mCover.setVisibility(View.VISIBLE);
					mHandler.removeMessages(10000);
					cancelTimerAndTimerTask();
					start();
				}
			}
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Loops playback by reloading the same URL with the spinner showing, until finishLoading
		// runs again.
		showLoading();
		mMediaControl.setVideoPath(playUrlFromCDE);
		start();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Retries the same URL after showing the error. Returning true marks the error as handled,
		// so the completion listener is not triggered.
		mErrorLayout.setVisibility(View.VISIBLE);
		mErrorTextView.setText(R.string.player_error);
		if (mMediaControl != null) {
			 mMediaControl.setVideoPath(playUrlFromCDE);
			 mMediaControl.start();
		}
		return true;
	}

	private void requestAudioFocus() {
		mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		// The audio focus calls are used only on API level 8 or higher. The null listener means
		// focus-loss events are not observed.
		if (Build.VERSION.SDK_INT >= 8) {
			mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
		}
	}

	private void abandonAudioFocus() {
		mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		if (Build.VERSION.SDK_INT >= 8) {
			mAudioManager.abandonAudioFocus(null);
		}
	}
}
