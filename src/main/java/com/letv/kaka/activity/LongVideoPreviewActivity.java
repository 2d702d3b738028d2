/*
 * Full-screen player that fetches a stream address for the video id in its launch intent and loops
 * that video, reporting each player event to the statistics manager. initView builds the player
 * view, listeners, handler and animations, then getVideoPlay requests the address asynchronously
 * and initVideoPlayer starts playback when it arrives. Once the player reports state 3, a
 * one-second Timer posts PROGRESS_VALUE messages to mHandler, which refreshes the time label and
 * seek bar on the UI thread. The bottom progress panel slides in on a tap, and every slide-in
 * schedules a PROGRESS_INVISIBLE message that slides it out three seconds later.
 */
package com.letv.kaka.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.datastatistics.manager.LetvDatastatisticsManager;
import com.letv.component.player.Interface.OnVideoViewStateChangeListener;
import com.letv.component.player.LetvMediaPlayerControl;
import com.letv.component.player.LetvVideoViewBuilder;
import com.letv.component.userlogin.utils.LoginUtil;
import com.letv.component.utils.DebugLog;
import com.letv.kaka.LepaiApplication;
import com.letv.kaka.R;
import com.letv.kaka.bean.VideoPlayUrlInfo;
import com.letv.kaka.http.request.HttpGetPlayUrlRequest;
import com.letv.kaka.utils.CdeUtils;
import com.letv.kaka.utils.HttpUtils;
import com.letv.kaka.utils.ThemeUtils;
import com.letv.kaka.utils.ToastUtil;
import com.letv.kaka.utils.ToolUtil;
import com.letv.kaka.utils.Tools;

import java.text.SimpleDateFormat;
import java.util.Formatter;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 长视频预览页面
 */
public class LongVideoPreviewActivity extends Activity implements
		View.OnClickListener, SeekBar.OnSeekBarChangeListener {
	private static final String TAG = "LongVideoPreviewActivity";
	private static final String INPUT_VIDEO_ID = "input_video_id";
	private RelativeLayout mProgressContainer;
	private ImageView mPlayBtn;
	private ImageView mClose;
	private SeekBar mSeekBar;
	/**
	 * Message codes for mHandler: PROGRESS_INVISIBLE hides the panel (and, by fall-through, also
	 * refreshes progress), PROGRESS_VALUE only refreshes the time and seek bar.
	 */
	private MediaPlayer mMediaPlayer;
	private LetvMediaPlayerControl mMediaContorl;
	private View mVideoView;
	private ImageView mLoadingIcon;
	private RelativeLayout mVideoContainer;
	private boolean isLoaded = false;
	private Formatter mTimerFormatter;
	private StringBuilder mTimeFormatBuilder = new StringBuilder();
	private final Object[] mTimeArgs = new Object[2];
	private TextView mCurrentTime, mTotleTime; // 当前时间，总时间

	private boolean isTouchSeek = false;
	private Handler mHandler;
	private Animation mOutAnimation, mInAnimation;
	private GestureDetector mGestureDetector;
	private int mProgress;
	private int netType;
	private Context mContext;
	private VideoPlayUrlInfo mVideoPlayUrlInfo;
	/**
	 * Filled from the launch intent by getIntentParams; sent as the first argument of the
	 * play-address request.
	 */
	private String videoId;
	private String uuid;
	private Timer mTimer;
	/**
	 * Address actually handed to the player by initVideoPlayer, kept so onCompletion can set the
	 * same path again to loop the video.
	 */
	private String playUrlFromCDE;
	/**
	 * 动画
	 */
	private AnimationDrawable animationDrawable;

	/**
	 * 进度条最大值
	 */
	private int progressTotleValue;
	/**
	 * 总时间
	 */
	private int totleDuration;
	/**
	 * Formats a millisecond count as a date with only minutes and seconds, e.g. 125000 becomes
	 * "02:05"; any hour part of the value is not shown.
	 */
	private SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
	private final int PROGRESS_INVISIBLE = 12000;
	private final int PROGRESS_VALUE = 12001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ThemeUtils.onActivityCreateSetTheme(this);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.long_video_preview_layout);
		uuid = Tools.getUUID(getApplicationContext());
		// 播放器启动
		LetvDatastatisticsManager.getInstance().sendPlayLaunch(
				LongVideoPreviewActivity.this,
				LoginUtil.getLoginUserInfo(LongVideoPreviewActivity.this) != null ? LoginUtil
						.getLoginUserInfo(LongVideoPreviewActivity.this).uid : null,
				uuid,
				LoginUtil.getLoginUserInfo(LongVideoPreviewActivity.this) == null ? "1"
						: "0",
				LoginUtil.getLoginUserInfo(LongVideoPreviewActivity.this) != null ? LoginUtil
						.getLoginUserInfo(LongVideoPreviewActivity.this).gender
						+ "" : null);


		// Builds the views and also starts the play-address request, so the init report goes out
		// after that request has been fired.
		initView();
		
		// 播放器初始化
		LetvDatastatisticsManager.getInstance().sendPlayInit(
				LongVideoPreviewActivity.this,
				LoginUtil.getLoginUserInfo(LongVideoPreviewActivity.this) != null ? LoginUtil
						.getLoginUserInfo(LongVideoPreviewActivity.this).uid : null,
				uuid,
				LoginUtil.getLoginUserInfo(LongVideoPreviewActivity.this) == null ? "1"
						: "0",
				LoginUtil.getLoginUserInfo(LongVideoPreviewActivity.this) != null ? LoginUtil
						.getLoginUserInfo(LongVideoPreviewActivity.this).gender
						+ "" : null);
	}

	/**
	 * 解析Intent中的数据
	 */
	private void getIntentParams() {
		videoId = getIntent().getStringExtra(INPUT_VIDEO_ID);
	}

	@SuppressLint("NewApi")
	private void initView() {
		// The steps below run in a set order: videoId must be read before getVideoPlay, and
		// mHandler must exist before any state callback calls autoHideProgress.
		mContext = getApplicationContext();
		getIntentParams();

		initHandler();
		initAnimation();

		mTimer = new Timer();
		mCurrentTime = (TextView) findViewById(R.id.current_time);
		mTotleTime = (TextView) findViewById(R.id.totle_time);
		mTimerFormatter = new Formatter(mTimeFormatBuilder, Locale.getDefault());
		mPlayBtn = (ImageView) findViewById(R.id.playBtn);
		mPlayBtn.setOnClickListener(this);
		// Stays disabled until the player reports state 3, so play/pause can't be pressed before a
		// duration is known.
		mPlayBtn.setEnabled(false);
		mSeekBar = (SeekBar) findViewById(R.id.seekBar_progress);
		// Cached maximum of the seek bar; it is the scale for both directions of the
		// position/progress conversion.
		progressTotleValue = mSeekBar.getMax();

		mClose = (ImageView) findViewById(R.id.close_btn);
		mVideoContainer = (RelativeLayout) findViewById(R.id.long_video);

		mVideoContainer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);// 全屏布局
		
		mProgressContainer = (RelativeLayout) findViewById(R.id.progress);
		mLoadingIcon = (ImageView) findViewById(R.id.loading_state_btn);
		animationDrawable = (AnimationDrawable) mLoadingIcon.getBackground();
		animationDrawable.start();

		mMediaContorl = LetvVideoViewBuilder.getInstants().build(mContext,
				LetvVideoViewBuilder.Type.MOBILE_H264_M3U8);
		mVideoView = mMediaContorl.getView();
		mVideoView.setBackgroundColor(getResources().getColor(
				R.color.transparent));
		mVideoContainer.addView(mVideoView);
		
		// Returns true to take every touch event, so the gesture detector sees whole tap
		// sequences; mGestureDetector is assigned further down, before any touch can arrive.
		mVideoView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mGestureDetector.onTouchEvent(event);
				return true;
			}
		});
		
		mMediaContorl.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// 播放错误的时候统计
				LetvDatastatisticsManager.getInstance().sendPlayError(
						LongVideoPreviewActivity.this,
						"",
						"",
						"200");
				return false;
			}
		});
		// Measures how long each stall lasts: the start time is stored on BUFFERING_START and the
		// difference in milliseconds is reported on BUFFERING_END.
		mMediaContorl.setOnInfoListener(new MediaPlayer.OnInfoListener() {

			// 卡顿开始时间
			private long blockStartTime;

			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				switch (what) {
				case MediaPlayer.MEDIA_INFO_BUFFERING_START: {
					blockStartTime = System.currentTimeMillis();
					break;
				}
				case MediaPlayer.MEDIA_INFO_BUFFERING_END: {
					// 发送缓冲事件
					int timeCha = (int) (System.currentTimeMillis() - blockStartTime);
					LetvDatastatisticsManager.getInstance()
							.sendPlayHuanChong(
									LongVideoPreviewActivity.this,
									LoginUtil
											.getLoginUserInfo(LongVideoPreviewActivity.this) != null ? LoginUtil
											.getLoginUserInfo(LongVideoPreviewActivity.this).uid
											: null,
									uuid,
									LoginUtil
											.getLoginUserInfo(LongVideoPreviewActivity.this) == null ? "1"
											: "0",
									LoginUtil
											.getLoginUserInfo(LongVideoPreviewActivity.this) != null ? LoginUtil
											.getLoginUserInfo(LongVideoPreviewActivity.this).gender
											+ "" : null, timeCha);
				}
					break;
				}

				return false;
			}

		});
		// Starts playback as soon as the stream is prepared and reports a play with a watched time
		// of 0; the vtype and address fall back to "-" while no address info exists.
		mMediaContorl.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					public void onPrepared(MediaPlayer mp) {
						// 启动视频播放并发送播放统计
						mMediaContorl.start();
						int playTime = 0;
						int vUtime = playTime;
						LetvDatastatisticsManager.getInstance()
								.sendPlayPlay(
										LongVideoPreviewActivity.this,
										vUtime,
										LoginUtil
												.getLoginUserInfo(LongVideoPreviewActivity.this) != null ? LoginUtil
												.getLoginUserInfo(LongVideoPreviewActivity.this).uid
												: null,
										uuid,
										mVideoPlayUrlInfo == null ? "-"
												: ToolUtil
														.getVtypeFromUrl(mVideoPlayUrlInfo
																.getVideoPlayUrl()),
										mVideoPlayUrlInfo == null ? "-"
												: mVideoPlayUrlInfo
														.getVideoPlayUrl(),
										LoginUtil
												.getLoginUserInfo(LongVideoPreviewActivity.this) == null ? "1"
												: "0",
										LoginUtil
												.getLoginUserInfo(LongVideoPreviewActivity.this) != null ? LoginUtil
												.getLoginUserInfo(LongVideoPreviewActivity.this).gender
												+ ""
												: null);
					}
				});

		mMediaContorl
				.setVideoViewStateChangeListener(new OnVideoViewStateChangeListener() {

					@Override
					public void onChange(int state) {
						// State 3 is the only state acted on: it shows the panel and arms its
						// auto-hide, enables the play button, hides the spinner, reads the total
						// duration and starts the one-second progress timer. Every arrival of
						// state 3 schedules a further repeating task on mTimer.
						if (state == 3) {
							mProgressContainer.setVisibility(View.VISIBLE);
							autoHideProgress();
							mPlayBtn.setEnabled(true);
							mLoadingIcon.setVisibility(View.INVISIBLE);
							totleDuration = mMediaContorl.getDuration();
							mTotleTime.setText(formatter
									.format(totleDuration));
							updateProgress();
						}

					}
				});

		// After reporting the end, the video is looped by setting playUrlFromCDE again and
		// starting, with the spinner shown and a new play report sent.
		mMediaContorl.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				// 停止播放
				LetvDatastatisticsManager.getInstance().sendPlayEnd(
						LongVideoPreviewActivity.this,
						LoginUtil.getLoginUserInfo(LongVideoPreviewActivity.this) != null ? LoginUtil
								.getLoginUserInfo(LongVideoPreviewActivity.this).uid
								: null,
						uuid,
						mVideoPlayUrlInfo == null ? "-" : mVideoPlayUrlInfo
								.getVideoPlayUrl(),
						LoginUtil.getLoginUserInfo(LongVideoPreviewActivity.this) == null ? "1"
								: "0",
						LoginUtil.getLoginUserInfo(LongVideoPreviewActivity.this) != null ? LoginUtil
								.getLoginUserInfo(LongVideoPreviewActivity.this).gender
								+ "" : null);
				// 当前视频播放结束后重新播放
				mLoadingIcon.setVisibility(View.VISIBLE);
				mMediaContorl.setVideoPath(playUrlFromCDE);
				mMediaContorl.start();
				// 自动播放统计数据发送
				int playTime = 0; 
				int vUtime = playTime;
				LetvDatastatisticsManager
						.getInstance()
						.sendPlayPlay(
								LongVideoPreviewActivity.this,
								vUtime,
								LoginUtil
										.getLoginUserInfo(LongVideoPreviewActivity.this) != null ? LoginUtil
										.getLoginUserInfo(LongVideoPreviewActivity.this).uid
										: null,
								uuid,
								mVideoPlayUrlInfo == null ? "-" : ToolUtil
										.getVtypeFromUrl(mVideoPlayUrlInfo
												.getVideoPlayUrl()),
								mVideoPlayUrlInfo == null ? "-"
										: mVideoPlayUrlInfo.getVideoPlayUrl(),
								LoginUtil.getLoginUserInfo(LongVideoPreviewActivity.this) == null ? "1"
										: "0",
								LoginUtil
										.getLoginUserInfo(LongVideoPreviewActivity.this) != null ? LoginUtil
										.getLoginUserInfo(LongVideoPreviewActivity.this).gender
										+ ""
										: null);
			}
		});

		// Created after the touch listener was installed; onTouchEvent still checks for null in
		// case an event arrives first.
		mGestureDetector = new GestureDetector(this, new OnClickListener());
		getVideoPlay();
		setClickListener();
	}

	/**
	 * 自动隐藏进度条
	 */
	private void autoHideProgress() {

		Message msg = new Message();
		msg.what = PROGRESS_INVISIBLE;
		mHandler.sendMessageDelayed(msg, 3000);
	}

	/**
	 * Initializes the animation.
	 * 
	 */
	private void initAnimation() {
		mOutAnimation = AnimationUtils.loadAnimation(mContext,
				R.anim.out_from_bottom);
		mInAnimation = AnimationUtils.loadAnimation(mContext,
				R.anim.in_from_bottom);
		mOutAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mProgressContainer.setVisibility(View.INVISIBLE);
			}
		});

		mInAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				mProgressContainer.setVisibility(View.VISIBLE);
				autoHideProgress();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
	}

	/**
	 * 显示进度条
	 */
	private void showProgress() {
		// Only starts the slide-in from the hidden state, so a repeated call does not restart the
		// animation.
		if (mProgressContainer.getVisibility() == View.INVISIBLE) {
			mProgressContainer.startAnimation(mInAnimation);
		}
	}

	/**
	 * 隐藏进度条
	 */
	private void hideProgress() {
		// Only starts the slide-out from the visible state.
		if (mProgressContainer.getVisibility() == View.VISIBLE) {
			mProgressContainer.startAnimation(mOutAnimation);
		}
	}

	/**
	 * Initializes the handler.
	 */
	private void initHandler() {
		// Created on the UI thread in onCreate, so messages sent from the Timer thread are handled
		// here where views may be touched.
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case PROGRESS_INVISIBLE:
					// No break: after hiding, control falls through into the progress refresh
					// below.
					hideProgress();
				case PROGRESS_VALUE:
					DebugLog.log(TAG, "TIMES");

					mCurrentTime.setText(formatter.format(mMediaContorl
							.getCurrentPosition()));
					int position = mMediaContorl.getCurrentPosition();
					// Converts playback position to seek-bar units, e.g. max 100, position 30000
					// ms, duration 120000 ms gives 100*30000/120000 = 25; the guard skips the
					// update while the duration is still 0. The product is taken in int before
					// dividing.
					if (totleDuration != 0) {
						mSeekBar.setProgress(progressTotleValue * position
								/ totleDuration);
					}
					break;

				default:
					break;
				}
				super.handleMessage(msg);
			}

		};
	}

	private void setClickListener() {

		mClose.setOnClickListener(this);
		mSeekBar.setOnSeekBarChangeListener(this);
	}

	private void getVideoPlay() {
		// The callback casts the result and starts the player without checking resultCode.
		new HttpGetPlayUrlRequest(mContext, new TaskCallBack() {
			
			@Override
			public void callback(int resultCode, String message, Object result) {
				mVideoPlayUrlInfo = (VideoPlayUrlInfo) result;
				initVideoPlayer();
			}
		}).execute(videoId,"1");
	}

	/**
	 * 初始化乐播放播放器播放
	 */
	public void initVideoPlayer() {
		
		// 播放地址不为空时，通过CDE或外链地址进行播放
		
		if (!TextUtils.isEmpty(mVideoPlayUrlInfo.getVideoPlayUrl())) {
			// The device uuid is appended as an extra query parameter before the address is turned
			// into a link-shell address.
			String videoUrl = mVideoPlayUrlInfo.getVideoPlayUrl();
			videoUrl = videoUrl + "&uuid=" + uuid;
			CdeUtils cdeUtils = CdeUtils.getInstance();
			String linkShellUrl = cdeUtils.getLinkShellUrl(videoUrl);
			// With the global CDE switch on, the link-shell address is passed through CDE to get
			// the local play address; otherwise the link-shell address is played directly. Either
			// way the chosen address is stored for looping.
			if (LepaiApplication.isUseCde) {
				playUrlFromCDE = cdeUtils.getPlayUrlFromCDE(linkShellUrl);
				mMediaContorl.setVideoPath(playUrlFromCDE);
			} else {
				playUrlFromCDE = linkShellUrl;
				mMediaContorl.setVideoPath(linkShellUrl);
			}
			mMediaContorl.start();
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches outside the video view also reach the gesture detector; before it exists the
		// event counts as handled.
		return mGestureDetector == null ? true : mGestureDetector
				.onTouchEvent(event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the progress timer so no more PROGRESS_VALUE messages are posted after the
		// activity is destroyed.
		mTimer.cancel();
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		DebugLog.log(TAG, "reload");
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
		Display display = getWindowManager().getDefaultDisplay();
		int videoWidth = display.getWidth();
		int videoHeight = display.getHeight();

		// A network type of 0 is treated as no connection and only shows a toast.
		netType = HttpUtils.getNetType(mContext);
		if (netType == 0) {
			ToastUtil.showMessage(
					mContext,
					R.string.error_toast_message_no_net);
		}
		// Requests the address again when none has arrived yet; on the first resume the request
		// started in onCreate is normally still running, so a second one goes out.
		if (mVideoPlayUrlInfo == null || mVideoPlayUrlInfo.getVideoPlayUrl().equals("")) {
			getVideoPlay();
		}

		if (mMediaContorl != null) {
			// With a connection, shows the pause icon and resumes playback, which also sends a
			// resume report.
			if (netType != 0) {
				mPlayBtn.setImageDrawable(mContext.getResources()
						.getDrawable(ThemeUtils.getDrawable(new int[] {
								R.drawable.long_video_pause, 
								R.drawable.long_video_pause_selector_black })));
				videoReStart();
			}
		}

		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Pausing in onStop lets onResume continue the same stream through videoReStart.
		if (mMediaContorl != null) {
			mMediaContorl.pause();
		}
		if (mLoadingIcon != null) {
			mLoadingIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * 启动Activity
	 * 
	 * @param context
	 * @param videoId
	 */
	public static void Launch(Context context, int videoId) {
		Intent intent = new Intent(context, LongVideoPreviewActivity.class);
		intent.putExtra(INPUT_VIDEO_ID, String.valueOf(videoId));
		((Activity) context).startActivity(intent);
	}

	class OnClickListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			if (mVideoPlayUrlInfo == null) {
				return true;
			}
			if ("".equals(mVideoPlayUrlInfo.getVideoPlayUrl())) {
				return true;
			}
			netType = HttpUtils.getNetType(mContext);
			if (netType == 0) {
				ToastUtil.showMessage(
						mContext,
						R.string.error_toast_message_no_net);
			} else {
				if (mProgressContainer.getVisibility() == View.INVISIBLE) {
					// Drops the pending auto-hide before sliding in; the in-animation's start
					// schedules a fresh one.
					if (mHandler.hasMessages(PROGRESS_INVISIBLE)) {
						mHandler.removeMessages(PROGRESS_INVISIBLE);
					}
					mProgressContainer.startAnimation(mInAnimation);
				} else {
					mProgressContainer.startAnimation(mOutAnimation);
				}
			}
			return true;
		}

	}

	private void updateProgress() {

		// Posts PROGRESS_VALUE at once and then every second on the Timer thread; the handler does
		// the UI work.
		mTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				Message msg = new Message();
				msg.what = PROGRESS_VALUE;
				mHandler.sendMessage(msg);
			}
		}, 0, 1000);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back stops playback and closes the page; false is returned for every key, including
		// back.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mMediaContorl != null) {
				mMediaContorl.pause();
				mMediaContorl.stopPlayback();
			}
			finish();
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Toggles by the player's own isPlaying state; the icon shows the action the next press
		// will take.
		case R.id.playBtn:// 点击播放暂停按钮
			if (mMediaContorl != null) {
				if (mMediaContorl.isPlaying()) {
					videoPause();
					mPlayBtn.setImageDrawable(mContext.getResources()
							.getDrawable(ThemeUtils.getDrawable(new int[] {
									R.drawable.long_video_play, 
									R.drawable.long_video_play_selector_black })));
				} else {
					videoReStart();
					mPlayBtn.setImageDrawable(mContext.getResources()
							.getDrawable(ThemeUtils.getDrawable(new int[] {
									R.drawable.long_video_pause, 
									R.drawable.long_video_pause_selector_black })));
				}

			}
			break;
		case R.id.close_btn:// 关闭当前页面
			if (mMediaContorl != null) {
				mMediaContorl.pause();
				mMediaContorl.stopPlayback();
			}
			finish();
			break;
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Records the position only while the user is dragging, so progress set by the handler
		// each second does not overwrite the seek target.
		if (isTouchSeek) {
			mProgress = progress;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		isTouchSeek = true;
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

		isTouchSeek = false;
		// Converts seek-bar units back to milliseconds, e.g. progress 50, duration 120000 ms, max
		// 100 gives 50*120000/100 = 60000 ms; then playback resumes with the pause icon and a
		// resume report.
		mMediaContorl.pause();
		mMediaContorl.seekTo(mProgress * totleDuration / progressTotleValue);
		mCurrentTime.setText(formatter.format(mMediaContorl.getCurrentPosition()));
		videoReStart();
		mPlayBtn.setImageDrawable(mContext.getResources()
				.getDrawable(ThemeUtils.getDrawable(new int[] {
						R.drawable.long_video_pause, 
						R.drawable.long_video_pause_selector_black })));
		
	}
	
	/**
	 * 视频继续
	 */
	public void videoReStart() {
		mMediaContorl.start();
		// 发送继续
		LetvDatastatisticsManager.getInstance().sendPlayRePlay(
				LongVideoPreviewActivity.this,
				LoginUtil.getLoginUserInfo(LongVideoPreviewActivity.this) != null ? LoginUtil.getLoginUserInfo(
						LongVideoPreviewActivity.this).uid : null,
				uuid,
				mVideoPlayUrlInfo == null ? "-" : mVideoPlayUrlInfo.getVideoPlayUrl(),
				LoginUtil.getLoginUserInfo(LongVideoPreviewActivity.this) == null ? "1" : "0",
				LoginUtil.getLoginUserInfo(LongVideoPreviewActivity.this) != null ? LoginUtil.getLoginUserInfo(
						LongVideoPreviewActivity.this).gender + "" : null);

	}

	/**
	 * 视频暂停
	 */
	public void videoPause() {
		mMediaContorl.pause();
		LetvDatastatisticsManager.getInstance().sendPlayPause(
				LongVideoPreviewActivity.this,
				LoginUtil.getLoginUserInfo(LongVideoPreviewActivity.this) != null ? LoginUtil.getLoginUserInfo(
						LongVideoPreviewActivity.this).uid : null,
				uuid,
				mVideoPlayUrlInfo == null ? "-" : mVideoPlayUrlInfo.getVideoPlayUrl(),
				LoginUtil.getLoginUserInfo(LongVideoPreviewActivity.this) == null ? "1" : "0",
				LoginUtil.getLoginUserInfo(LongVideoPreviewActivity.this) != null ? LoginUtil.getLoginUserInfo(
						LongVideoPreviewActivity.this).gender + "" : null);
		
	}

}
