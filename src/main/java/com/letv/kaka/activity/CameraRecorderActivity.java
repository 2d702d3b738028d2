/*
 * Runs a full-screen camera screen that records either a square short clip, built from several
 * press-and-hold segments and capped at MAX milliseconds, or a single long clip with a running
 * clock, then hands the result to an editing screen. Touch, click and sensor callbacks change the
 * on-screen state and post messages to the main-thread handler, which starts and stops the shared
 * recorder controller, keeps the segment list in step with the controller's file list, and polls
 * until the segments are encoded. A background TimeThread adds 10 ms steps to the short-clip
 * total, while a one-second Runnable drives the long-clip clock. Recorded short segments are
 * merged by the effect manager, whose progress observer reports back through the same handler
 * before the edit screen opens. The flags isRecording, isCombining and videoType are read by
 * nearly every path, so the order in which they are set matters.
 */
package com.letv.kaka.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.FloatMath;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.letv.component.camera.CameraEngine;
import com.letv.component.camera.CameraRecorderController;
import com.letv.component.camera.CameraSurfaceView;
import com.letv.component.camera.Interface.RecordCallbackListener;
import com.letv.component.camera.bean.VideoFileInfo;
import com.letv.component.camera.util.StringUtils;
import com.letv.component.datastatistics.manager.FrontiaManager;
import com.letv.component.datastatistics.manager.LetvDatastatisticsManager;
import com.letv.component.effect.EffectManagerImpl;
import com.letv.component.effect.bean.EffectInfoBean;
import com.letv.component.effect.inf.IEffectStateObserver;
import com.letv.component.http.bean.LoginUserInfo;
import com.letv.component.userlogin.utils.LoginUtil;
import com.letv.component.utils.DebugLog;
import com.letv.kaka.LepaiApplication;
import com.letv.kaka.R;
import com.letv.kaka.bean.VideoInfo;
import com.letv.kaka.datastatistics.DataReportAgent;
import com.letv.kaka.jni.VideoDealFilter;
import com.letv.kaka.ui.dialog.CustomAlertDialog;
import com.letv.kaka.utils.BitmapUtils;
import com.letv.kaka.utils.KeysUtil;
import com.letv.kaka.utils.PreferencesUtil;
import com.letv.kaka.utils.ResInfo2DBUtil;
import com.letv.kaka.utils.ThemeUtils;
import com.letv.kaka.utils.ToastUtil;
import com.letv.kaka.utils.ToolUtil;
import com.letv.kaka.utils.Tools;
import com.letv.kaka.utils.UIs;
import com.letv.kaka.view.CloseMenuDialog;
import com.letv.kaka.view.CustomProgressDialog;
import com.letv.kaka.view.DrawCaptureRect;
import com.letv.kaka.view.ProgressRoundView;
import com.letv.kaka.view.VerticalTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 拍摄界面
 */
@SuppressLint("NewApi")
public class CameraRecorderActivity extends SensitiveActivity{
    /**
     * Log tag used by the thumbnail loader when closing its MediaStore cursor fails.
     */
    private static final String TAG = "CameraRecorderActivity";
    
    /**
     * 10毫秒
     */
    private static final int sleep = 10;

    /**
     * 最大值 10s
     */
    private static final float MAX = 10000;

    /**
     * 最小值 3s
     */
    private static final float MIN = 3000;
    /**
     * Message codes for the two handlers: handlerProgress reacts to UPDATE_PROGRESS, and handler
     * reacts to the rest. DELETE_LAST, ADD_LAST and DELETE_ALL are not posted as messages; they
     * are passed straight to syncVideoFile as its mode argument. The values only need to stay
     * distinct within the handler that receives them.
     */
    private final static int UPDATE_PROGRESS = 2001;
    private final static int START_RECORD = 2002;
    private final static int END_RECORD = 2003;
    private final static int RECOD_FAILED = 4002;
    private final static int NOT_SURPPORT_CURRENT_MODEL = 4001;
    private final static int COMBILE_FINISH = 1001;
    private final static int COMBILE_FAILURE = 1002;
    private final static int DELETE_LAST = 3001;
    private final static int ADD_LAST = 3002;
    private final static int DELETE_ALL = 3003;
    private final static int REMOVE_CAPTURE = 4003;
    private final static int ADD_CAPTURE = 4004;
    private final static int AUTO_FOCUS = 4005;
    private final static int MSG_START_DEAL_VIDEOS = 4006;
    /**
     * Re-posted every 200 ms until every short segment shown in the progress view has been encoded
     * by the controller, then it hands over to MSG_START_DEAL_VIDEOS to start the merge.
     */
    private static final int CHECK_ALL_ENCODE = 4007;
    
    /**
     * Sent by RecordListenerImpl when the controller reports a failed stop; the handler drops the
     * last progress segment and resets the bottom bar.
     */
    private static final int MSG_VIDEO_RECORD_FAIL = 4008;    
    /**
     * Posted 500 ms after the switch-camera button is pressed, and removed again by a newer press,
     * by onPause or by a new recording, so a burst of presses results in one camera switch.
     */
    private static final int SWITCH_CAMERA = 4009;
    /**
     * Sent once CHECK_ALL_FILE_CAN_DELETE finds every segment encoded; the handler then wipes all
     * segments with syncVideoFile(DELETE_ALL).
     */
    private static final int MSG_START_DELETE_VIDEOS = 4011;
    
    /**
     * CheckTask multiplies this by 100, giving a threshold of 102400, the same number the other
     * free-space checks compare against before recording starts.
     */
    private final static int MEGABYTES = 1024;

    /**
     * Sent by closeSlide so the view flipper changes page while the two cover panels slide shut.
     */
    private static final int START_SWITCH_ANIM = 5012;
    
    /**
     * Polled like CHECK_ALL_ENCODE, but for discarding: segments are deleted only after the
     * controller has finished encoding all of them.
     */
    private static final int CHECK_ALL_FILE_CAN_DELETE = 4010;	
    
    /**
     * The merged file name is this prefix, then the device id, then System.currentTimeMillis(),
     * then COMBILE_FILE_SUFFIX, so each merge gets a new name inside the activity's uuid folder.
     */
    private static final String COMBILE_FILE = "lepai";

    private static final String COMBILE_FILE_SUFFIX = ".mp4";
    
    /**
     * Default preview size from the camera engine. mWidth / mHeight turns the screen width into
     * the preview's height on screen, and mWidth - mHeight is the number of preview rows that must
     * be cropped away to get a square short clip.
     */
    private static final float mWidth = CameraEngine.CAMERA_DEFAULT_PREVIEWSIZE_WIDTH;
    private static final float mHeight = CameraEngine.CAMERA_DEFAULT_PREVIEWSIZE_HEIGHT;
    
    /**
     * Last angle delivered by the orientation callback, compared against 0, 90, 180 and 270; it is
     * passed to the controller when a recording starts and used to place the long-clip timer.
     */
    private int currentScreenAngle;
    
    /**
     * Carries the thumbnail Bitmap from GetLocalVideoPicAsyncTask to the handler in msg.obj; a
     * null bitmap leaves the button unchanged.
     */
    private final static int UPDATE_LOCALVIDEOPIC = 5013;

    /**选择界面*/
    private ViewFlipper viewFlipper;
    /**
     * Page animations for the view flipper: the left pair moves to the long-clip page, the right
     * pair moves back to the short-clip page.
     */
    private Animation leftInAnimation;
    private Animation leftOutAnimation;
    private Animation rightInAnimation;
    private Animation rightOutAnimation;
    /**
     * Plain colour panels, created once by switchAnimation, that slide over the preview from the
     * top and bottom to hide the layout change during a mode switch.
     */
    private ImageView bottomImageView;
    private ImageView topImageView;  //  过渡视图，用于动画
    /**
     * Despite the name, these are the heights of the top and bottom panels and also their slide
     * distances; they are computed only when the panels are first created.
     */
    private int topImageViewWidth;
    private int bottomImageViewWidth;
    /**
     * False until the first mode switch, so the tip text set during start-up appears without the
     * cross-fade used by later switches.
     */
    private boolean isShowAnimation;
    /**
     * Top margin applied to the camera layout by changeCameraTopMargin after the flip: -cropConst
     * in short mode, shifting the preview up so the cropped square sits where the screen shows it,
     * and 0 in long mode.
     */
    private int topMargin;  //顶部布局距离
    /**对焦的正方形*/
    private Rect focusRect;

    /**视图*/
    private RelativeLayout mCameraRecordLayout;
    private RelativeLayout mCameraRecordTopControlLayout;
    private RelativeLayout mCameraRecordBottomLayout;
    private RelativeLayout mCameraRecordBottomLayout2;
    private RelativeLayout mLongVideoRecordingControlLayout;
    private LinearLayout mRecordFinishlLayout;
    private RelativeLayout mShortVideoProgressLayout;
    private ProgressRoundView mShortVideoProgressView;
    private RelativeLayout mDynamicTipLayout;
    private TextView mDynamicTipTextView;
    private ImageView mCloseRecordImg;
    private ImageView mSwitchFlashImg;
    private ImageView mLongVideoStopRecordingImg;
    private ImageView mSwitchCameraImg;
    private RelativeLayout mShortTimeLayout;
    private TextView mShortTimeTextView;
    private ImageView mShortVideoDeleteImg;
    private LinearLayout mShortVideoDeleteLayout;
    private LinearLayout mLocalVideoLayout;
    private LinearLayout mSwitchVideoLayout;
    private LinearLayout mSwitchVideoLayout2;
    private RelativeLayout mSwitchVideoLayoutLayout;
    
    /**
     * Covers the preview while the camera is closed; the onClose and onOpen callbacks toggle it,
     * and its touch listener swallows touches so nothing reaches the preview underneath.
     */
    private RelativeLayout mMask;

    /**长视频计时显示的边距*/
    private final int LONG_TIMER_MARGIN = 45;

    private ImageView mRecordFinishtImageView;
    private ImageView mShortVideoRecorderImg;
    private ImageView mLongVideoRecorderImg;

    /**长视频时间显示*/
    private  VerticalTextView mTimeTipTextView;
    /**
     * Blinking icon shown next to the long-clip time; it is created and removed together with
     * mTimeTipTextView.
     */
    private ImageView mTimeTipImageView;
    /**
     * Shared blink animation reused for each timer icon; hideTimer cancels it before the icon is
     * removed.
     */
    private AlphaAnimation alphaAnimation;
    
    /**切换闪光灯*/
    private boolean mFlashLight;

    /**视频类型*/
    private int videoType = 3;

    /**进度条*/
    private float currentScale = 0;

    /**录制是否在录制*/
    private boolean isRecording;

    /**录制是否在拼接之中*/
    private boolean isCombining;

    /**最短录制时间*/
    private int minTime = 480.0F == mHeight ? 70 : 93;

    /**录制失败后重试的次数*/
    private int count;

    /**
     * Single listener reattached after every switchPreviewSize call, since the controller may drop
     * its listener when the preview size changes.
     */
    private RecordListenerImpl listenerImpl = new RecordListenerImpl();
    /** 操作dataBuilder对象 **/

    private ViewClickListener mViewsClickListerner = new ViewClickListener();
    private ViewsOnTouchListener mViewsTouchListener = new ViewsOnTouchListener();

    /**话题及来源页面*/
    public static String mTopic;
    /**
     * Static, so other code can read the entry point of the latest resumed screen. It is refreshed
     * from the intent in onResume and compared with "from_topic" and "LetvCamera" to decide where
     * closing leads.
     */
    public static String mFromWhere;

    /**
     * Receives touches that reach the activity itself, so a horizontal fling outside the preview
     * also switches mode.
     */
    private GestureDetector gestureDetector;

    /**
     * Path of the long clip most recently taken by stopAndGoNext; it is emptied when a new long
     * recording starts, when switching to short mode, or after the discarded file is deleted.
     */
    private String preLongVideoFilePath = "";

    /**进度条*/
    private CustomProgressDialog progressDialog;
    
    /**
     * Generated once per activity instance; it names the folder lepaiFolder + uuid + "/" that
     * holds all recordings and the merged file, and becomes the id of the VideoInfo handed on.
     */
    private String uuid = ToolUtil.generalId();

    /**
     * Last start code reported by the recorder (1 or 2), reset to 0 when a long recording starts;
     * pause() shows its dialog only when the recorder has answered, meaning the value is above 0.
     */
    private int recordListenerCode;

    /**根据当前相机刷新闪光灯按钮*/
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mSwitchFlashImg.setVisibility(isShowSwitchFlashImg());
        }
    };
    
    /**
     * Starts this screen from the main page only when external storage is mounted; otherwise a
     * toast is shown and nothing starts.
     */
    public static void launchFromMain(Context context) {
    	
    	if(ExistSDCard())
    	{
    		Intent intent = new Intent(context, CameraRecorderActivity.class);
    		intent.putExtra("from_where", "from_main");
    		context.startActivity(intent);
    	}else{
    		ToastUtil.showMessage(context, R.string.no_sdcard);
    	}
    }

    /**
     * Packs the topic into one extra as id + "_topic_" + topic, so id "12" with topic "dance"
     * becomes "12_topic_dance"; onResume copies this string into mTopic, which is later stored on
     * the produced VideoInfo.
     */
    public static void launchFromTopic(Context context, String id, String topic) {
    	
    	if(ExistSDCard())
    	{
        String fromTopic = id + "_topic_" + topic;
        Intent intent = new Intent(context, CameraRecorderActivity.class);
        intent.putExtra("from_topic", fromTopic);
        intent.putExtra("from_where", "from_topic");
        context.startActivity(intent);
    	}else{
    		ToastUtil.showMessage(context, R.string.no_sdcard);
    	}
    }

    /**
     * True only when Environment reports MEDIA_MOUNTED; read-only or removed storage counts as
     * missing.
     */
    private static boolean ExistSDCard()
    {
    	return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Order matters: findViews must run before initRecordController, which adds the camera surface
     * into mCameraRecordLayout, and settingViews needs the controller because it may switch
     * straight into long mode.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtils.onActivityCreateSetTheme(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ThemeUtils.onActivityCreateSetTheme(this);
        // Raises screen brightness by 51 steps, capped at 255; for example 230 + 51 = 281 is
        // clamped to 255, while 100 becomes 151.
        int currentBright = ToolUtil.getScreenBrightness(this);
        currentBright += 51;
        if (currentBright > 255) {
        	currentBright = 255;
        }
        ToolUtil.setScreenBrightness(this, currentBright);
        setContentView(R.layout.camera_recorder);
        // Registers with the application so exitAllActivity in letvCameraExit can close this
        // screen; onDestroy removes it again.
        LepaiApplication.getContext().addActivity(this);
        
        // findViews must come first, since every later step reads the view fields it assigns.
        findViews();
        initRecordController();
        initAudio();
        settingViews();
        setClickListener();
        
        //注册广播
        IntentFilter intentFilter = new IntentFilter(KeysUtil.CLOSE_ACTIVITY_BROAD);
        // Paired with unregisterReceiver in onDestroy, so the receiver lives for the whole life of
        // the activity, not only while it is in front.
        registerReceiver(closeActivityReceiver, intentFilter);
        
        //初始化动画
        initAnimation();
        
        //上传数据统计 
        intiUploadDatastatistics();

        //初始化本地上一次的视频图片
        initLocalVideoPic();
    }

    
    /**初始化本地上一次的视频图片*/
    private void initLocalVideoPic()
    {
    	// The MediaStore query and thumbnail decode run off the UI thread; the result comes back
    	// through UPDATE_LOCALVIDEOPIC.
    	new GetLocalVideoPicAsyncTask().execute();
    }
    
    /**
     * 初始化录音
     */
    private void initAudio(){

    	int bufferSizeInBytes = AudioRecord.getMinBufferSize(44100,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
         new AudioRecord(MediaRecorder.AudioSource.MIC, 44100,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSizeInBytes);
    }
    
    /**
     * Reports that the camera screen was opened. The user id is passed when someone is logged in,
     * and the last argument is 1 when no login info exists and 0 otherwise, the same pattern every
     * statistics call in this class uses.
     */
    private void intiUploadDatastatistics(){
		LetvDatastatisticsManager.getInstance().sendCameraTable(this, LoginUtil.getLoginUserInfo(this) != null ? LoginUtil.getLoginUserInfo(this).uid : null,LoginUtil.getLoginUserInfo(this) == null ? 1 : 0);
    }
    
    
    /**关闭进入应用的receiver*/
    private final BroadcastReceiver closeActivityReceiver = new BroadcastReceiver() {
    	// On the close broadcast, both the controller's file list and the activity's segment list
    	// are cleared in memory before finishing; delVideos does not touch files on disk.
    	@Override
    	public void onReceive(Context context, Intent intent) {
    		if (intent.getAction().equals(KeysUtil.CLOSE_ACTIVITY_BROAD)) {
    			DebugLog.log("lepai","receiver broad close CameraRecorderShortActivity....");
    			ArrayList<VideoFileInfo> infos = recorderController.getFileInfos();
    			delVideos(infos);
    			delVideos(videoFileInfos);
    			CameraRecorderActivity.this.finish();
    		}
    	}
    };
    
    
    /**初始化动画*/
    private void initAnimation(){
    	// Blinks between half and full opacity: 200 ms each way with REVERSE and infinite repeats,
    	// so one full blink takes 400 ms.
    	alphaAnimation = new AlphaAnimation(0.5f, 1.0f);
        alphaAnimation.setDuration(200);
        alphaAnimation.setRepeatCount(-1);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        
        // Press and release feedback for the short-record button: shrinks to 90% around its centre
        // in 120 ms, and fillAfter keeps it shrunk until mScaleAnimationOut restores it.
        mScaleAnimationIn =  new ScaleAnimation(1f,0.9f,1f,0.9f,
        		Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        mScaleAnimationIn.setDuration(120);
        mScaleAnimationIn.setFillAfter(true);
        
        mScaleAnimationOut =  new ScaleAnimation(0.9f,1f,0.9f,1f,
        		Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        mScaleAnimationOut.setDuration(120);
        mScaleAnimationOut.setFillAfter(true);
    }


	private ScaleAnimation mScaleAnimationIn;
	private ScaleAnimation mScaleAnimationOut;

    /**
     * Stops whatever is recording when the screen is backgrounded or back is pressed. Long mode
     * asks whether to keep the clip, or drops it if under 3 s; short mode simply ends the current
     * segment.
     */
    private void pause() {
        if (isRecording) {
            if (videoType == 2) {
            	
            	// A value above 0 means the recorder has already answered this long recording;
            	// before that there is nothing to stop or keep.
            	if(recordListenerCode >0){
            		
            		// Read before stopLongVideoRecorder, which zeroes hour, minute and second; for
            		// example 0 h 1 min 5 s gives 65.
            		int time = hour * 3600 + minute * 60 + second;
            		stopLongVideoRecorder();
                    if(time >= 3){
                    	// which 1 reports a cancel, deletes the clip through stopAndGoNext(false)
                    	// and re-enables the record buttons; which 2 reports a submit and opens
                    	// the edit screen through stopAndGoNext(true).
                    	class NormalDialogOnClickListener implements DialogInterface.OnClickListener {

                    		@Override
                    		public void onClick(DialogInterface dialog, int which) {
                    			switch (which) {
                    			case 1:
                    				LetvDatastatisticsManager.getInstance().sendThreePauseCancle(CameraRecorderActivity.this, LoginUtil.getLoginUserInfo(CameraRecorderActivity.this) != null ? LoginUtil.getLoginUserInfo(CameraRecorderActivity.this).uid : null,LoginUtil.getLoginUserInfo(CameraRecorderActivity.this) != null ? 0 : 1);
                    				stopAndGoNext(false);
                    				resetClickEnale();
                    				break;
                    			case 2:
                    				LetvDatastatisticsManager.getInstance().sendThreePauseSubmit(CameraRecorderActivity.this, LoginUtil.getLoginUserInfo(CameraRecorderActivity.this) != null ? LoginUtil.getLoginUserInfo(CameraRecorderActivity.this).uid : null, LoginUtil.getLoginUserInfo(CameraRecorderActivity.this) == null ? 1 : 0 );
                    				stopAndGoNext(true);
                    				break;
                    			}
                    			dialog.dismiss();
                    		}
                    	}

                    	NormalDialogOnClickListener listener = new NormalDialogOnClickListener();
                    	CustomAlertDialog customAlertDialog = new CustomAlertDialog(this);
                    	customAlertDialog.setMessage(getResources().getString(R.string.record_stoped));
                    	customAlertDialog.setLeftButton(getResources().getString(R.string.submit),listener);
                    	customAlertDialog.setRightButton(getResources().getString(R.string.re_take_picture),listener);
                    	// Dismissing the dialog without a button is treated like the discard
                    	// choice: the clip is deleted and the buttons re-enabled.
                    	customAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    		@Override
                    		public void onCancel(DialogInterface dailog) {
                    			LetvDatastatisticsManager.getInstance().sendThreePauseCancle(CameraRecorderActivity.this, LoginUtil.getLoginUserInfo(CameraRecorderActivity.this) != null ? LoginUtil.getLoginUserInfo(CameraRecorderActivity.this).uid : null, LoginUtil.getLoginUserInfo(CameraRecorderActivity.this) == null ? 1 : 0);
                    			stopAndGoNext(false);
                    			resetClickEnale();
                    		}
                    	});
                    	customAlertDialog.show();
                    	//统计
                    	LetvDatastatisticsManager.getInstance().sendThreePause(this,LoginUtil.getLoginUserInfo(this) != null ? LoginUtil.getLoginUserInfo(this).uid : null,LoginUtil.getLoginUserInfo(this) == null ? 1 : 0);
                    }else{
                    	// Clips shorter than 3 s are not kept: a toast explains why, and the file
                    	// is deleted at once.
                    	Toast.makeText(getApplicationContext(), R.string.less_three_second, Toast.LENGTH_SHORT).show();
                    	stopAndGoNext(false);
                    	resetClickEnale();
                    }
            	}
                
            } else {
                // Short mode only ends the current segment; the segments recorded so far stay for
                // when the user returns.
                stopShortVideoRecorder();
            }
        }
    }


    /**
     * Pending camera switches are dropped first, then recording is stopped before the camera is
     * closed, so the recorder is not left writing without a camera. The time thread is parked so
     * it does not spin while the screen is hidden.
     */
    @Override
    protected void onPause() {
        super.onPause();
        FrontiaManager.getInstance().activityOnPause(this);
        if(handler.hasMessages(SWITCH_CAMERA))
        {
        	handler.removeMessages(SWITCH_CAMERA);
        }
        //如果正在录制就停止录制
        pause();
        //关闭闪光灯
        closeFlashLight();
        //关闭摄像头
        if(recorderController != null)
        {
        	recorderController.getCameraEngin().closeCamera();
        }
        
        if(mTimeThread != null)
        {
        	mTimeThread.onPause();
        }
        
        
    }

	/**
     * 关闭闪光灯
     */
    private void closeFlashLight(){
        // Does nothing when the flash is already off; otherwise it resets the icon, flips the flag
        // to false and tells the controller.
        if (mFlashLight) {
            mSwitchFlashImg.setImageResource(R.drawable.nav_flashlight_off_nor);
            mFlashLight = !mFlashLight;
            recorderController.setFlashMode(mFlashLight);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }


    /**
     * Reads the entry extras again on each resume, restarts the preview that onPause closed, and
     * clears isCombining so a merge interrupted by leaving the screen does not block the next one.
     */
    @Override
    protected void onResume() {
        super.onResume();
        FrontiaManager.getInstance().activityOnResume(this);
        mTopic = getIntent().getStringExtra("from_topic");
        mFromWhere = getIntent().getStringExtra("from_where");
        //刷新页面之后打开照相机
        if (!isFirst) {
            if (recorderController != null) {
                recorderController.getCameraEngin().startPreview();
            }
        } else {
            isFirst = false;
        }
        isCombining = false;
        // Registers the accelerometer listener only once, since registerSensorListener checks for
        // an existing SensorManager.
        registerSensorListener();
        resetClickEnale();
        
        if(mTimeThread != null)
        {
        	mTimeThread.onResume();
        }
    }

    
    /**
     * 设置页面按键可点击状态
     * */
    private void resetClickEnale()
    {
        // Undoes the setClickable(false) done by stopLongVideoRecorder; only long mode needs it,
        // because only those two buttons are disabled.
        if (videoType == 2) {
        	
        	if(!mLongVideoRecorderImg.isClickable())
        	{
        		mLongVideoRecorderImg.setClickable(true);
        	}
        	
        	if(!mLongVideoStopRecordingImg.isClickable())
        	{
        		mLongVideoStopRecordingImg.setClickable(true);
        	}
        }
    }
    
    /**
     * 释放 录制控制器
     * */
    private void releaseRecorderController()
    {
    	// Closes the camera, stops any recording and releases the controller, then nulls the
    	// field, so calling it twice is harmless and the other null checks in this class see the
    	// release.
    	if (recorderController != null) {
    		recorderController.getCameraEngin().closeCamera();
    		recorderController.stopVideoRecording();
            recorderController.release();
            recorderController = null;
        }
    }   
    

    @Override
    protected void onDestroy() {
        // Releases the recorder, leaves the application's activity list, unregisters the close
        // receiver and interrupts the time thread, ending its loop.
        super.onDestroy();
        //释放所有资源
        releaseRecorderController();
        LepaiApplication.getContext().removeActivity(this); 
        
        //注销广播
        unregisterReceiver(closeActivityReceiver);
        
        if(mTimeThread != null)
        {
        	try {
        		// Interrupting ends TimeThread.run; a thread waiting in pauseThread gets an
        		// exception there, sets its interrupt flag again and leaves its loop.
        		mTimeThread.interrupt();
                mTimeThread = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
    }


    @Override
    public void currentScreenAngle(int currentAngle) 
    {
        currentScreenAngle = currentAngle;
        if (videoType == 2 && isRecording) {
               showTimer();
        }
    }


    
    
    /**
     *  显示录制时间
     */
    private void showTimer() {
        // hideTimer first removes any old timer views, so after it both fields are null and the
        // new ones are built in the new orientation.
        hideTimer();

        boolean canShow = mTimeTipTextView == null && mTimeTipImageView == null;

        if (canShow) {
                mTimeTipTextView = new VerticalTextView(this);
                // The text is the long-clip clock formatted from hour, minute and second; the
                // one-second task updates it while recording.
                mTimeTipTextView.setText(" " + Tools.formatTime(hour, minute, second));
                mTimeTipTextView.setTextSize(24);
                mTimeTipTextView.setTextColor(Color.WHITE);
                mTimeTipTextView.setPadding(94, 27, 63, 27);
                if(ThemeUtils.getThemeId() == 0)
                {
                	mTimeTipTextView.setBackgroundResource(R.drawable.corners_layout);
                }else{
                	mTimeTipTextView.setBackgroundResource(R.drawable.corners_black_layout);
                }
                mTimeTipImageView = new ImageView(this);
                mTimeTipImageView.setImageResource(R.drawable.time_recorder);
                mTimeTipImageView.setAnimation(alphaAnimation);
                alphaAnimation.start();
                // Layout params are set before the views are added, so they appear at the right
                // place from the first frame.
                changeTimerLocation();

                mCameraRecordLayout.addView(mTimeTipTextView);
                mCameraRecordLayout.addView(mTimeTipImageView);
        }
    }

    /**
     * 隐藏倒计时
     */
    private void hideTimer() {
        // Removes both views and cancels the blink; the fields become null so showTimer can build
        // fresh views.
        if (mTimeTipTextView != null && mTimeTipImageView != null) {
            mCameraRecordLayout.removeView(mTimeTipTextView);
            alphaAnimation.cancel();
            mTimeTipImageView.setAnimation(null);
            mCameraRecordLayout.removeView(mTimeTipImageView);
            mTimeTipTextView = null;
            mTimeTipImageView = null;
        }

    }

    /**
     * 转化倒计时
     */
    private void changeTimerLocation() {
        // Measures the text with UNSPECIFIED specs to get its natural size, then places text and
        // icon by angle. size[0] * scaleRatio is the preview's height on screen; since the text is
        // drawn rotated, its measured height runs across the screen at 0 and 180 degrees.
        if (mTimeTipTextView != null && mTimeTipImageView != null) {
                float scaleRatio = recorderController.getScaleRatio();
                int[] size = recorderController.getCameraEngin().getPreviewSize();
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                int w = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                mTimeTipTextView.measure(w, h);
                int height = mTimeTipTextView.getMeasuredHeight();
                int width = mTimeTipTextView.getMeasuredWidth();
                Drawable time = getResources().getDrawable(R.drawable.time_recorder);
                if (currentScreenAngle == 0) {
                        layoutParams.topMargin = LONG_TIMER_MARGIN;
                        // Centres the rotated text horizontally: on a 1080 px wide screen with a
                        // measured height of 100, (1080 - 100) >> 1 gives a left margin of 490.
                        layoutParams.leftMargin = (UIs.getScreenWidth() - height) >> 1;
                        mTimeTipTextView.setDirection(2);
                        // The icon is centred on the text's long side: half the text width less
                        // half the icon's height, offset from the text's top.
                        imageLayoutParams.topMargin = layoutParams.topMargin + width / 2 - time.getMinimumHeight() / 2;
                        imageLayoutParams.leftMargin = layoutParams.leftMargin + 55;
                } else if (currentScreenAngle == 90) {
                        // At 90 degrees the text hugs the right edge, LONG_TIMER_MARGIN in from
                        // it, and is centred vertically within the preview's on-screen height.
                        layoutParams.leftMargin = UIs.getScreenWidth() - LONG_TIMER_MARGIN - width;
                        layoutParams.topMargin = (((int) (size[0] * scaleRatio) - height)) >> 1;
                        mTimeTipTextView.setDirection(0);
                        imageLayoutParams.topMargin = layoutParams.topMargin + 55;
                        imageLayoutParams.leftMargin = layoutParams.leftMargin + width / 2 - time.getMinimumHeight() / 2;
                } else if (currentScreenAngle == 180) {
                        layoutParams.leftMargin = (UIs.getScreenWidth() - height) >> 1;
                        // At 180 degrees the text sits LONG_TIMER_MARGIN above the bottom of the
                        // preview area, horizontally centred.
                        layoutParams.topMargin = ((int) (size[0] * scaleRatio)) - LONG_TIMER_MARGIN - width;
                        mTimeTipTextView.setDirection(3);
                        imageLayoutParams.topMargin = layoutParams.topMargin + width / 2 - time.getMinimumHeight() / 2;
                        imageLayoutParams.leftMargin = layoutParams.leftMargin + height - LONG_TIMER_MARGIN - 35;
                } else if (currentScreenAngle == 270) {
                        // At 270 degrees the text hugs the left edge and is centred vertically,
                        // mirroring the 90-degree case.
                        layoutParams.leftMargin = LONG_TIMER_MARGIN;
                        layoutParams.topMargin = (((int) (size[0] * scaleRatio)) - height) >> 1;
                        mTimeTipTextView.setDirection(1);
                        imageLayoutParams.topMargin = layoutParams.topMargin + height - LONG_TIMER_MARGIN - 35;
                        imageLayoutParams.leftMargin = layoutParams.leftMargin + width / 2 - time.getMinimumHeight() / 2;
                }
                mTimeTipTextView.setLayoutParams(layoutParams);
                mTimeTipImageView.setLayoutParams(imageLayoutParams);
                
        }
    }

    @Override
    public int initOrientation(int degree) 
    {
        int oritentation = currentScreenAngle;
        if (degree < 10 && degree >= 0 || degree <= 360 && degree > 350) {
                oritentation = 0;
        }
        if (degree >= 80 && degree <= 100) {
                oritentation = 90;
        }
        if (degree > 170 && degree < 190) {
                oritentation = 180;
        }
        if (degree >= 260 && degree <= 280) {
                oritentation = 270;
        }
        return oritentation;
    }


    @Override
    public void screenRotateAngleChange(int fromDegree, int toDegree) 
    {
        if (fromDegree == 0 && toDegree == 270) {
            fromDegree = 360;
        } else if (fromDegree == 270 && toDegree == 0) {
            toDegree = 360;
        }
        rotateAllImg(fromDegree, toDegree);        
    }
    
    private void findViews() {

        mSwitchVideoLayoutLayout = (RelativeLayout)findViewById(R.id.switch_video_type_layout);
        // Lets the mode-switch layout draw behind the system bars, matching the full-screen window
        // set in onCreate.
        mSwitchVideoLayoutLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        mCameraRecordLayout = (RelativeLayout) findViewById(R.id.camera_record_layout);
        mCameraRecordTopControlLayout = (RelativeLayout) findViewById(R.id.camera_record_top_control_layout);
        mCameraRecordBottomLayout = (RelativeLayout) findViewById(R.id.camera_record_bottom_layout);
        mCameraRecordBottomLayout2 = (RelativeLayout) findViewById(R.id.camera_record_bottom_layout2);
        mLongVideoRecordingControlLayout = (RelativeLayout) findViewById(R.id.long_video_recording_control_layout);

        mLongVideoStopRecordingImg = (ImageView) findViewById(R.id.long_video_stop_recording_iv);
        mRecordFinishlLayout = (LinearLayout) findViewById(R.id.record_finish_layout);
        mRecordFinishtImageView = (ImageView) findViewById(R.id.record_finish_iv);
        mShortVideoProgressLayout = (RelativeLayout) findViewById(R.id.short_video_progressview_layout);
        mShortVideoProgressView = (ProgressRoundView) findViewById(R.id.short_video_progressview);
        mDynamicTipLayout = (RelativeLayout) findViewById(R.id.dynamic_tip_layout);
        mDynamicTipTextView = (TextView) findViewById(R.id.dynamic_tip_tv);
        mCloseRecordImg = (ImageView) findViewById(R.id.close_record_iv);
        mSwitchFlashImg = (ImageView) findViewById(R.id.switch_flash_iv);
        mSwitchCameraImg = (ImageView) findViewById(R.id.switch_camera_iv);
        mShortTimeLayout = (RelativeLayout) findViewById(R.id.short_time_layout);
        mShortTimeTextView = (TextView) findViewById(R.id.short_time_tv);

        mLocalVideoImg = (ImageView) findViewById(R.id.local_video_iv);
        mLocalVideoLayout = (LinearLayout) findViewById(R.id.local_video_layout);
        mSwitchVideoLayout = (LinearLayout) findViewById(R.id.switch_video_layout);
        mSwitchVideoLayout2 = (LinearLayout) findViewById(R.id.switch_video_layout2);
        mShortVideoDeleteImg = (ImageView) findViewById(R.id.short_video_delete_iv);
        mShortVideoDeleteLayout = (LinearLayout) findViewById(R.id.short_video_delete_layout);
        mShortVideoRecorderImg = (ImageView) findViewById(R.id.video_recorder_iv);
        mLongVideoRecorderImg = (ImageView) findViewById(R.id.video_recorder_iv2);

        viewFlipper = (ViewFlipper) findViewById(R.id.camera_viewflipper);
        
        mMask = (RelativeLayout) findViewById(R.id.mask);
        // Returning true consumes every touch while the mask is visible, so taps cannot reach the
        // preview or the controls beneath it.
        mMask.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return true;
			}
		});

    }
//拍摄页面控制器
    private void initRecordController(){
    	
    	//释放摄像机
    	releaseRecorderController();
    	
     	// The controller is a shared instance, so any earlier camera is released first; it is then
     	// set up to write into this activity's uuid folder for the current videoType.
     	recorderController = CameraRecorderController.getInstance();
    	recorderController.initParameters(this, ResInfo2DBUtil.lepaiFolder +uuid+"/", videoType);
    	recorderController.setRecordListener(listenerImpl);
    	
    	cs = (CameraSurfaceView) recorderController.getCameraSurfaceView();
        // Both camera callbacks hop to the UI thread before touching views: opening hides the mask
        // and refreshes the flash button for the opened camera, closing shows the mask.
        cs.setOnCameraListener(new com.letv.component.camera.CameraSurfaceView.CameraListener() {
			
			@Override
			public void onOpen() {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						mMask.setVisibility(View.GONE);
						mSwitchFlashImg.setVisibility(isShowSwitchFlashImg());
					}
				});
			}
			
			@Override
			public void onClose() {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						mMask.setVisibility(View.VISIBLE);
					}
				});
			}
		});
        
    	
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    	// The preview surface fills mCameraRecordLayout; the crop offset in short mode comes from
    	// shifting that whole layout with topMargin, not from resizing the surface.
    	mCameraRecordLayout.addView(cs, layoutParams);
    	
    	// handTouch handles tap-to-focus, horizontal mode swipes and pinch zoom on the preview.
    	recorderController.getCameraSurfaceView().setOnTouchListener(handTouch);
    }   
    
    private CameraSurfaceView cs;

    private CameraRecorderController recorderController;
    
    /**手势事件*/
    private OnTouchListener handTouch = new OnTouchListener() {

        // Set as soon as two fingers are seen and cleared only on the next ACTION_DOWN, so the
        // rest of a pinch cannot be read as a swipe.
        private boolean isScaleMode;
        // 变倍时记录初始值
        private float baseValue;
        // Raw X of the first finger at ACTION_DOWN; ACTION_MOVE measures the swipe distance from
        // it.
        private float moveStartX;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                isScaleMode = false;
                // A single-finger press removes the previous focus square and, if touch focus is
                // supported, prepares a new one; drawing and focusing are delayed 200 ms through
                // ADD_CAPTURE so a swipe can still cancel them.
                if (event.getPointerCount() == 1) {
                    moveStartX = event.getRawX();
                    mCameraRecordLayout.removeView(mDraw);
                    if (recorderController.isSupportedTouchFocus()) {
                        // The focus square is 160 px on each side, centred on the touch.
                        float focusAreaSize = 160;
                        float x = event.getRawX();
                        float y = event.getRawY();

                        // In short mode the camera layout is moved up by cropConst, so the touch's
                        // screen Y is cropConst pixels less than its Y inside the layout; adding
                        // it back aligns the square with the preview.
                        if (videoType != 2) {
                                        y += cropConst;
                        }
                        Rect rect = calculateTapArea(x, y, focusAreaSize);
                        focusRect = calculateFocusArea(rect);
                        // The square is drawn in layout pixels from rect, while focusRect holds
                        // the same area in camera coordinates for the delayed focus call.
                        mDraw = new DrawCaptureRect(CameraRecorderActivity.this, rect.left, rect.top, rect.right, rect.bottom, Color.WHITE);
                        //这里相当于给个延时
                        handler.sendEmptyMessageDelayed(ADD_CAPTURE,200);
                    }
                }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // A horizontal drag of more than 100 px cancels the pending focus and switches
                // mode: dragging right goes from long to short, dragging left from short to long.
                if (event.getPointerCount() == 1 && !isScaleMode) {
                    float x = event.getRawX() - moveStartX;
                    if (x > 100) {
                        if(handler.hasMessages(ADD_CAPTURE)){
                            handler.removeMessages(ADD_CAPTURE);
                        }      
                        longVideo2ShortVideo();
                    } else if (x < -100) {
                        if(handler.hasMessages(ADD_CAPTURE)){
                            handler.removeMessages(ADD_CAPTURE);
                        }      
                        shortVideo2LongVideo();
                    }
                } else if (event.getPointerCount() == 2) {
                    // 放大和缩小
                    isScaleMode = true;
                    if(handler.hasMessages(ADD_CAPTURE)){
                        handler.removeMessages(ADD_CAPTURE);
                	}          		           
                    // The distance between the two fingers is compared with baseValue; a change of
                    // 20 px or more zooms one step in or out, then baseValue is reset so the next
                    // move starts a new comparison.
                    float x = event.getX(0) - event.getX(1);
                    float y = event.getY(0) - event.getY(1);
                    float value = FloatMath.sqrt(x * x + y * y);// 计算两点的距离
                    // A baseValue of 0 means no reference yet, so the current distance is stored
                    // first and zooming starts with the next move.
                    if(baseValue==0){
                        baseValue = value;	
                    }else{
                        if((value-baseValue) >= 20){
                        	recorderController.zoomOnTouch(1f);
                         baseValue = 0f;
                        }else if((value-baseValue) <=-20){
                            recorderController.zoomOnTouch(-1f);
                            baseValue = 0f;
                        }
                    }
                }
            }
            return true;
        }
    };

    private DrawCaptureRect mDraw;
    
    /**
     * Builds a square around the touch and slides it back inside the preview area without
     * shrinking it. For example, on a 1080 px wide screen a tap at x = 30 first gives left = -50
     * and right = 110, which is shifted to 0..160.
     */
    private Rect calculateTapArea(float x, float y, float focusAreaSize){
    	int cameraRecordLayoutWidth = UIs.getScreenWidth();
		// The layout height is the screen width times mWidth / mHeight, the on-screen height of
		// the preview.
		int cameraRecordLayoutHeight = (int) (cameraRecordLayoutWidth * (mWidth / mHeight));
    	int left = (int) (x - focusAreaSize / 2);
		int right = (int) (focusAreaSize / 2 + x);
		int top = (int) (y - focusAreaSize / 2);
		int bottom = (int) (focusAreaSize / 2 + y);
		
        if (left < 0) {
            right = right - left;
            left = 0;
        }

        if (right > cameraRecordLayoutWidth) {
            left = left - (right - cameraRecordLayoutWidth);
            right = cameraRecordLayoutWidth;
        }

        if (top < 0) {
            bottom = bottom - top;
            top = 0;
        }

        if (bottom > cameraRecordLayoutHeight) {
            top = top - (bottom - cameraRecordLayoutHeight);
            bottom = cameraRecordLayoutHeight;
        }
        return new Rect(left, top, right, bottom);
    }
	
    /**
     * Maps a layout rectangle to the camera's focus coordinates, which run from -1000 to 1000 with
     * 0 at the centre of the preview. For example, with a 1080 px wide screen a square from x 0 to
     * 160 becomes -540..-380 around the centre, then -1000..-703 after scaling.
     */
    private Rect calculateFocusArea(Rect rect) {
    	int cameraRecordLayoutWidth = UIs.getScreenWidth();
		int cameraRecordLayoutHeight = (int)(cameraRecordLayoutWidth * (mWidth / mHeight));
		
    	int centerX = cameraRecordLayoutWidth / 2;
    	int centerY = cameraRecordLayoutHeight / 2;
    	int left = rect.left - centerX;
    	int right = rect.right - centerX;
    	int top = rect.top - centerY;
    	int bottom = rect.bottom - centerY;
    	
        int cameraFocusLeftTop = -1000;
        int cameraFocusRightBottom = 1000;
        
        // One factor from the width is used for both axes; 2000 / 1080 is about 1.85, so half the
        // screen width maps to 1000.
        float scale = 2000f / cameraRecordLayoutWidth; //1000 / (cameraRecordLayoutWidth / 2);
        left = (int) (left * scale);
        right = (int) (right * scale);
        top = (int) (top * scale);
        bottom = (int) (bottom * scale);
        
        // Clamping keeps the result within the camera's -1000..1000 range; a top edge of -720
        // layout pixels on a 1440 px high preview scales to about -1333 and is clamped to -1000.
        if (left < cameraFocusLeftTop) {
            left = cameraFocusLeftTop;
        }

        if (right > cameraFocusRightBottom) {
            right = cameraFocusRightBottom;
        }

        if (top < cameraFocusLeftTop) {
            top = cameraFocusLeftTop;
        }

        if (bottom > cameraFocusRightBottom) {
            bottom = cameraFocusRightBottom;
        }

        return new Rect(left, top, right, bottom);
    }
    
    /**初始化*/
    private void settingViews() {

        // Sizes the view flipper under the preview from the last used mode, sets the progress
        // limits and crop values, then enters that mode.
        int type = 2;
        int height = 0;
        if (type == 1) {
            height = UIs.getScreenHeight() - UIs.getScreenWidth();
        } else {
            // In long mode the flipper fills the space under the full-height preview; otherwise it
            // fills the space under a square the width of the screen, so a 1080 x 1920 screen
            // gives 840 px.
            int last = PreferencesUtil.getLastRecorderType(getApplicationContext());
            if (last == 2) {
                height = (int) (UIs.getScreenHeight() - UIs.getScreenWidth() * (mWidth / mHeight));
            } else {
                height = UIs.getScreenHeight() - UIs.getScreenWidth();
            }
            // The flipper is never smaller than 160 dp, even when the preview leaves less room.
            if (height <= UIs.dipToPx(160)) {
                height = UIs.dipToPx(160);
            }
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewFlipper.getLayoutParams();
        params.height = height;
        viewFlipper.setLayoutParams(params);

        leftInAnimation = AnimationUtils.loadAnimation(this, R.anim.viewflipper_left_in);
        leftOutAnimation = AnimationUtils.loadAnimation(this, R.anim.viewflipper_left_out);
        rightInAnimation = AnimationUtils.loadAnimation(this, R.anim.viewflipper_right_in);
        rightOutAnimation = AnimationUtils.loadAnimation(this, R.anim.viewflipper_right_out);

        // The progress ring runs to MAX (10 s) and treats MIN (3 s) as the point from which a
        // short clip may be finished.
        mShortVideoProgressView.setMax(MAX);
        mShortVideoProgressView.setMinScale(MIN);
        
        // On devices in the fixed list the camera cannot be shifted, so all mWidth - mHeight rows
        // are cropped from the bottom and no layout shift is needed; elsewhere the crop is split
        // evenly between top and bottom.
        if(!isSupportMoveCamera()){
            cropTop = 0;
            cropBottom = (int) (mWidth - mHeight);
            cropConst = 0; 	
        }else{
        	cropTop = (int) ((mWidth - mHeight) / 2);
        	cropBottom =  (int) ((mWidth - mHeight) / 2);
        	// Converts the top crop from preview rows to screen pixels: for instance a difference
        	// of 160 rows gives cropTop = 80, and with mHeight 480 on a 1080 px wide screen
        	// cropConst = 80 * 1080 / 480 = 180.
        	cropConst = (int) (cropTop * UIs.getScreenWidth() / mHeight); //转换
    	}
        
        // Opens in whichever mode was used last, as saved by PreferencesUtil; the value 2 means
        // long mode.
        int lastRecordType = PreferencesUtil.getLastRecorderType(getApplicationContext());
        if(lastRecordType == 2){
            shortVideo2LongVideo();
        }else{
            switchToShortVideo();
        }
    }
    
    /**
     * 设置点击事件
     */
    private void setClickListener() {

        mCloseRecordImg.setOnClickListener(mViewsClickListerner);
        mLocalVideoImg.setOnClickListener(mViewsClickListerner);
        mShortVideoDeleteImg.setOnClickListener(mViewsClickListerner);
        mRecordFinishtImageView.setOnClickListener(mViewsClickListerner);
        // The finish button stays disabled until the progress view reports MIN has been reached
        // through setOnMinScaleListener.
        mRecordFinishtImageView.setEnabled(false);
        mShortVideoProgressView.setOnChangeListener(new ProgressViewChangeListener());
        mLongVideoStopRecordingImg.setOnClickListener(mViewsClickListerner);
        mSwitchVideoLayout.setOnClickListener(mViewsClickListerner);
        mSwitchVideoLayout2.setOnClickListener(mViewsClickListerner);

        // Feeds onFling, used by onTouchEvent for touches that reach the activity.
        gestureDetector = new GestureDetector(this, onGestureListener);
        //闪光灯按钮
        mSwitchFlashImg.setOnTouchListener(new OnTouchListener() {
            // The flash toggles on ACTION_DOWN, which shows the pressed icon of the old state;
            // ACTION_UP or ACTION_CANCEL then shows the normal icon of the new state.
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        if(mFlashLight){
                        	mSwitchFlashImg.setImageResource(R.drawable.nav_flashlight_nor);
                        }else {
                        	mSwitchFlashImg.setImageResource(R.drawable.nav_flashlight_off_nor);
						}
                        break;
                    // Flips mFlashLight and tells the controller immediately, so the flash follows
                    // the press even if the finger slides off.
                    case MotionEvent.ACTION_DOWN: {
						if (mFlashLight) {
							mSwitchFlashImg.setImageResource(R.drawable.nav_flashlight_press);
						} else {
							mSwitchFlashImg.setImageResource(R.drawable.nav_flashlight_off_press);
						}
						mFlashLight = !mFlashLight;
						recorderController.setFlashMode(mFlashLight);
                        break;
                    }
                }
                return true;
            }
        });
        //切换摄像机按钮
        mSwitchCameraImg.setOnTouchListener(new OnTouchListener() {

            // On press the flash is switched off and hidden first, then the camera switch is
            // posted 500 ms later; a further press within that time replaces the pending switch.
            @Override
            public boolean onTouch(View view, MotionEvent event) {
            	
                int action = event.getAction();
                switch (action) {

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                    	mSwitchCameraImg.setImageResource(R.drawable.nav_turn_nor);
                        break;
                    case MotionEvent.ACTION_DOWN: {
                    	mSwitchCameraImg.setImageResource(R.drawable.nav_turn_press);
                    	if(mFlashLight)
                    	{
                    		mSwitchFlashImg.setVisibility(View.GONE);
                    		mFlashLight = !mFlashLight;
                            recorderController.setFlashMode(mFlashLight);
                    	}
                    	
                    	if(handler.hasMessages(SWITCH_CAMERA))
                    	{
                    		handler.removeMessages(SWITCH_CAMERA);
                    	}
                    	
                    	
                    	handler.sendEmptyMessageDelayed(SWITCH_CAMERA,500);
                        break;
                    }
                }

                return true;
            }
        });
        
        mShortVideoRecorderImg.setOnTouchListener(mViewsTouchListener);
        mLongVideoRecorderImg.setOnClickListener(mViewsClickListerner);
    }
    
    
    /**
     * 录制事件监听
     */
    class ViewsOnTouchListener implements OnTouchListener{
        /**
         * Press and hold records one short segment: ACTION_DOWN starts it, and ACTION_UP or
         * ACTION_CANCEL ends it.
         */
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // 手指离开屏幕
                    stopShortVideoRecorder();
                    break;
                case MotionEvent.ACTION_DOWN: {
                    // 手指压住屏幕
                    startShortVideoRecorder();
                    break;
                }
            }
            return true;
        }
    }
    
    /**
     * 切换短视频
     */
    private void switchToShortVideo() {
        // Saves 3 as the last mode and makes sure a TimeThread is running, since short mode alone
        // measures segments with it.
        PreferencesUtil.setLastRecorderType(getApplicationContext(), 3);
        if (mTimeThread == null) {
        	try
        	{
                mTimeThread = new TimeThread();
                mTimeThread.start();
        	}catch(Exception ex)
        	{
        		ex.printStackTrace();
        	}
        }

        if (mShortVideoProgressView.getVisibility() == View.GONE) {
            mShortVideoProgressView.setVisibility(View.VISIBLE);
        }

        // In short mode the camera layout is moved up by cropConst so the square crop sits at the
        // top of the visible preview; changeCameraTopMargin applies it after the flip animation.
        topMargin = -1 * cropConst;
        
        switchAnimation();

        // After the first switch, a visible tip cross-fades to the new text and a hidden one is
        // simply shown; when the first-swipe tip has already been seen, any visible tip fades out
        // instead.
        if (isShowAnimation) {
            if (PreferencesUtil.getFirstShortFlingTip(this)) {
                if (mDynamicTipLayout.getVisibility() == View.VISIBLE) {
                    switchDynamicTipAnimation(2, R.string.dynamic_tip_a);
                } else {
                    mDynamicTipTextView.setText(R.string.dynamic_tip_a);
                    mDynamicTipLayout.setVisibility(View.VISIBLE);
                }
            } else {
                disappearDynamicTipAnimation();
            }
        } else {
            isShowAnimation = true;
            if (PreferencesUtil.getFirstShortFlingTip(this)) {
                mDynamicTipTextView.setText(R.string.dynamic_tip_a);
                mDynamicTipLayout.setVisibility(View.VISIBLE);
            } else {
                disappearDynamicTipAnimation();
            }
        }
        // Restores the idle bottom bar only if it is not already shown, resetting the delete icon
        // and hiding the finish button.
        if (mLocalVideoLayout.getVisibility() == View.GONE) {
            mLocalVideoLayout.setVisibility(View.VISIBLE);
            mShortVideoDeleteLayout.setVisibility(View.GONE);
            mShortVideoDeleteImg.setImageResource(ThemeUtils.getDrawable(new int[]{R.drawable.del_btn_before_selector,R.drawable.del_btn_black_before_selector}));
            mSwitchVideoLayout.setVisibility(View.VISIBLE);
            mRecordFinishlLayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * 立即切换动画
     */
    private void switchAnimation() {
        // The two cover panels are created once and kept in the layout; their heights use the
        // topMargin of the first call.
        if (topImageView == null || bottomImageView == null) {
            int screenWidth = UIs.getScreenWidth();
            int screenHeight = UIs.getScreenHeight();
            topImageView = new ImageView(this);
            bottomImageView = new ImageView(this);
             // The top panel covers half the screen width plus the crop shift, and the bottom
             // panel covers from half the screen width to the bottom of the screen.
             topImageViewWidth = screenWidth / 2 - topMargin;
            bottomImageViewWidth = screenHeight - screenWidth / 2;
            if(ThemeUtils.getThemeId() == 0)
            {
            	topImageView.setBackgroundColor(Color.WHITE);
            	bottomImageView.setBackgroundColor(Color.WHITE);
            }else{
            	topImageView.setBackgroundColor(Color.BLACK);
            	bottomImageView.setBackgroundColor(Color.BLACK);
            }
            RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, topImageViewWidth);
            topParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            topImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            topImageView.setLayoutParams(topParams);
            RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bottomImageViewWidth);
            bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bottomImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            bottomImageView.setLayoutParams(bottomParams);
            mCameraRecordLayout.addView(topImageView);
            mCameraRecordLayout.addView(bottomImageView);
        }
        // Each mode switch plays the same close-then-open slide.
        closeSlide();
    }
    
    /**
     * 顶部和底部缩回中间
     */
    private void closeSlide(){
        // Both panels slide in from off screen to their resting place in 200 ms; only the bottom
        // one has isHide set, so it alone resizes the flipper and reopens the panels.
        slideview(topImageView, -topImageViewWidth, 0, 200,false);
        slideview(bottomImageView, bottomImageViewWidth, 0, 200,true);
        // Posted right away so the flipper changes page while the panels are closing.
        handler.sendEmptyMessage(START_SWITCH_ANIM);
    }
    
    /**
     * 顶部和底部张开
     */
    private void openSlide(){
        // Slides both panels back off screen in 200 ms without resizing anything again.
        slideview(topImageView, 0, -topImageViewWidth, 200,false);
        slideview(bottomImageView, 0, bottomImageViewWidth, 200,false);
    }
    
    /**
     * 上下平移动画
     * @param view
     * @param fromY
     * @param toY
     * @param milsec
     * @param isHide 结束后是否调整布局并重新张开
     */
    
    public void slideview(final View view,float fromY,float toY,final int milsec,final boolean isHide) {
        // fillAfter holds the end position. When the animation ends the view is made INVISIBLE,
        // and with isHide the flipper height is recomputed for the current mode, using the same
        // rule as settingViews, before openSlide runs.
        TranslateAnimation animation = new TranslateAnimation(0, 0, fromY, toY);
        animation.setDuration(milsec);
        animation.setFillAfter(true);

        animation.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) { }

            @Override
            public void onAnimationRepeat(Animation animation) { }


            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.INVISIBLE);
                if(isHide){
                	int type = 2;
                	int height = 0;
                    if (type == 1) {
                        height = UIs.getScreenHeight() - UIs.getScreenWidth();
                    } else {
                        if (PreferencesUtil.getLastRecorderType(getApplicationContext()) == 2) {
                            height = (int) (UIs.getScreenHeight() - UIs.getScreenWidth() * (mWidth / mHeight));
                        } else {
                            height = UIs.getScreenHeight() - UIs.getScreenWidth();
                        }
                        if (height <= UIs.dipToPx(160)) {
                            height = UIs.dipToPx(160);
                        }
                    }

                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewFlipper.getLayoutParams();
                    params.height = height;
                    viewFlipper.setLayoutParams(params);
                	openSlide();
               }
            }
        });
        view.startAnimation(animation);
    }
    
    /**
     * 切换提示文字 
     */
    private void switchDynamicTipAnimation(int type, final int textId) {
        // Fades the tip to 20% opacity over 500 ms, swaps its text, then fades it back to full
        // over another 500 ms; nothing happens when the tip is hidden.
        if (mDynamicTipLayout.getVisibility() == View.VISIBLE) {
            Animation alphaOut = new AlphaAnimation(1f, 0.2f);
            alphaOut.setDuration(500);
            alphaOut.setAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) { }

                @Override
                public void onAnimationRepeat(Animation arg0) { }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    mDynamicTipTextView.setText(getResources().getString(textId));
                    Animation alphaOut = new AlphaAnimation(0.2f, 1f);
                    alphaOut.setDuration(500);
                    alphaOut.setAnimationListener(new AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation arg0) { }

                        @Override
                        public void onAnimationRepeat(Animation arg0) { }

                        @Override
                        public void onAnimationEnd(Animation arg0) {
                            mDynamicTipLayout.clearAnimation();
                        }
                    });
                    mDynamicTipLayout.setAnimation(alphaOut);
                }
            });
            mDynamicTipLayout.setAnimation(alphaOut);
        }
    }
    
    /**
     * Fades a visible tip out over 500 ms and only then sets it GONE, so it does not vanish
     * abruptly.
     */
    private void disappearDynamicTipAnimation() {
        if (mDynamicTipLayout.getVisibility() == View.VISIBLE) {
            Animation alphaOut = new AlphaAnimation(1f, 0f);
            alphaOut.setDuration(500);
            alphaOut.setAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) { }

                @Override
                public void onAnimationRepeat(Animation arg0) { }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    mDynamicTipLayout.setVisibility(View.GONE);
                }
            });
            mDynamicTipLayout.setAnimation(alphaOut);
        }
    }
    
    
    /**
     * 切换长视频
     */
    private void switchToLongVideo() {
        // Saves 2 as the last mode and stops the TimeThread; a new one, starting again from 0, is
        // made the next time short mode is entered.
        PreferencesUtil.setLastRecorderType(getApplicationContext(),2);
        if (mTimeThread != null) {
        	try
        	{
                mTimeThread.interrupt();
                mTimeThread = null;
        	}catch(Exception ex)
        	{
        		ex.printStackTrace();
        	}
        }
        if (mShortVideoProgressView.getVisibility() == View.VISIBLE) {
            mShortVideoProgressView.setVisibility(View.GONE);
        }
        // Long mode records the full preview height, so the camera layout is not shifted.
        topMargin = 0;
        switchAnimation();
        if (isShowAnimation) {
            if (PreferencesUtil.getFirstLongFlingTip(this)) {
                if (mDynamicTipLayout.getVisibility() == View.VISIBLE) {
                    switchDynamicTipAnimation(2, R.string.dynamic_tip_c);
                } else {
                    mDynamicTipTextView.setText(R.string.dynamic_tip_c);
                    mDynamicTipLayout.setVisibility(View.VISIBLE);
                }
            } else {
                disappearDynamicTipAnimation();
            }
            // The finish button belongs to short mode, so it is hidden whether or not this is the
            // first switch.
            if (mRecordFinishlLayout.getVisibility() == View.VISIBLE) {
                mRecordFinishlLayout.setVisibility(View.GONE);
            }
        } else {
            isShowAnimation = true;
            if (mRecordFinishlLayout.getVisibility() == View.VISIBLE) {
                mRecordFinishlLayout.setVisibility(View.GONE);
            }
            if (PreferencesUtil.getFirstLongFlingTip(this)) {
                mDynamicTipTextView.setText(R.string.dynamic_tip_c);
                mDynamicTipLayout.setVisibility(View.VISIBLE);
            } else {
                disappearDynamicTipAnimation();
            }
        }
        if (mRecordFinishlLayout.getVisibility() == View.VISIBLE) {
            mRecordFinishlLayout.setVisibility(View.GONE);
        }
        // Restores the idle bottom bar of long mode, showing the switch-to-short control.
        if (mLocalVideoLayout.getVisibility() == View.GONE) {
        	mLocalVideoLayout.setVisibility(View.VISIBLE);
            mShortVideoDeleteLayout.setVisibility(View.GONE);
            mShortVideoDeleteImg.setImageResource(ThemeUtils.getDrawable(new int[]{R.drawable.del_btn_before_selector,R.drawable.del_btn_black_before_selector}));
            mSwitchVideoLayout2.setVisibility(View.VISIBLE);
            mRecordFinishlLayout.setVisibility(View.GONE);
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches not consumed by child views reach here and go to the fling detector.
        return gestureDetector.onTouchEvent(event);
    }

    
    /**
     * 监听点击事件
     */
    class ViewClickListener implements OnClickListener{
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.close_record_iv:
                    cancelOrBack(R.string.confirm_drop_video_prompt);
                    break;
                case R.id.short_video_delete_iv:
                	// deleteLast reports whether the progress view actually removed a segment; the
                	// segment file is deleted only then, and only if a matching entry exists in
                	// videoFileInfos.
                	boolean isTrueDelete = mShortVideoProgressView.deleteLast();                        
                	 DebugLog.log("CameraRecorderActivity", "--->>20150127 isTrueDelete:"+isTrueDelete+" videoFileInfos.size():"+videoFileInfos.size());
                	if(isTrueDelete){
                		if(videoFileInfos != null && videoFileInfos.size() >0){
                        	syncVideoFile(DELETE_LAST);
                        }
                	}else{
                		mShortVideoDeleteImg.setImageResource(R.drawable.del_btn_after_nor);	
                	}
                	break;
                case R.id.record_finish_iv:
                    // Finishing the short clip. If a segment is still recording it is ended first;
                    // END_RECORD is queued before CHECK_ALL_ENCODE, so the new segment is added to
                    // videoFileInfos before the encode check counts them.
                    if (mDynamicTipLayout.getVisibility() == View.VISIBLE && videoType != 2) {
                        mDynamicTipLayout.setVisibility(View.GONE);
                    }
                    LoginUserInfo loginUserInfo2 = LoginUtil.getLoginUserInfo(getApplicationContext());
                    String userID2 = null;
                    int isLogin2 = 1;
                    if (loginUserInfo2 != null && !TextUtils.isEmpty(loginUserInfo2.uid)) {
                     	userID2 = loginUserInfo2.uid;
                    	isLogin2 = 0;
                    }
                    //短视频拍摄下一步
                    FrontiaManager.getInstance().onEvent(CameraRecorderActivity.this,"micronext", "短视频拍摄下一步");
					LetvDatastatisticsManager.getInstance().sendCameraEffects(CameraRecorderActivity.this, userID2,isLogin2);
                    if (isRecording) {
                    	
                        mCloseRecordImg.setVisibility(View.VISIBLE);
                        mSwitchCameraImg.setVisibility(View.VISIBLE);
                        mSwitchFlashImg.setVisibility(isShowSwitchFlashImg());
                        mShortTimeLayout.setVisibility(View.GONE);
                        mShortVideoDeleteImg.setImageResource(ThemeUtils.getDrawable(new int[]{R.drawable.del_btn_before_selector,R.drawable.del_btn_black_before_selector}));
                        mShortVideoDeleteLayout.setVisibility(View.VISIBLE);
                        mRecordFinishtImageView.setImageResource(ThemeUtils.getDrawable(new int[]{R.drawable.next_selector,R.drawable.next_black_selector}));
                        mRecordFinishlLayout.setVisibility(View.VISIBLE);
                        stopProgressDialog();
                        handler.sendEmptyMessage(END_RECORD);
                        
                    }
                    handler.sendEmptyMessage(CHECK_ALL_ENCODE);
                    break;
                case R.id.switch_video_layout:
                	shortVideo2LongVideo();
                	break;
                case R.id.local_video_iv:
                	//判断内存卡空间时候满足
	               	if (ToolUtil.freeSpaceOnSd() <= 102400) {
	                                Toast.makeText(getApplicationContext(), R.string.sdcard_lack_space, Toast.LENGTH_SHORT).show();
	                } else {
                        //关闭闪光灯
                        closeFlashLight();
                        Intent intent = new Intent(CameraRecorderActivity.this, ChooseVideoActivity.class);
                        startActivity(intent);
                        //选择本地点击统计
                        LetvDatastatisticsManager.getInstance().sendCameraLocal(CameraRecorderActivity.this, LoginUtil.getLoginUserInfo(CameraRecorderActivity.this) != null ? LoginUtil.getLoginUserInfo(CameraRecorderActivity.this).uid : null,LoginUtil.getLoginUserInfo(CameraRecorderActivity.this) == null ? 1 : 0);
	                }
                    break;
                case R.id.video_recorder_iv2:
                	 LoginUserInfo loginUserInfo = LoginUtil.getLoginUserInfo(getApplicationContext());
                     String userID = null;
                     if (loginUserInfo != null && !TextUtils.isEmpty(loginUserInfo.uid)) {
                     	userID = loginUserInfo.uid;
                     }
                     startLongVideoRecorder();
                    break;
                case R.id.switch_video_layout2:
                	longVideo2ShortVideo();
                	break;
                case R.id.long_video_stop_recording_iv:
                	// Up to 3 s of long recording the stop button only shows a toast, so a stop is
                	// accepted from the fourth second on.
                	if(second <= 3 && minute == 0 && hour == 0){
                		ToolUtil.showToast(CameraRecorderActivity.this, getResources().getString(R.string.less_three_second));
                		return;
                	}
                	stopLongVideoRecorder();
                    stopAndGoNext(true);
                	break;
                default:
                    break;
            }
        }    
    }
    
    /**
     * 进度条状态监听
     */
    class ProgressViewChangeListener implements ProgressRoundView.ICoallBack {
        @Override
        public void setOnMinScaleListener(boolean bool) {
            if (bool) {
                mRecordFinishtImageView.setImageResource(ThemeUtils.getDrawable(new int[]{R.drawable.next_selector,R.drawable.next_black_selector}));
                mRecordFinishtImageView.setEnabled(true);
            } else {
                mRecordFinishtImageView.setImageResource(ThemeUtils.getDrawable(new int[]{R.drawable.next_disable,R.drawable.next_black_disable}));
                mRecordFinishtImageView.setEnabled(false);
            }
        }

        @Override
        public void setOnProgressFinishListener(boolean bool) {
            if (bool) {
                if (mDynamicTipLayout.getVisibility() == View.VISIBLE && videoType != 2) {
                    mDynamicTipLayout.setVisibility(View.GONE);
                }
                mCloseRecordImg.setVisibility(View.VISIBLE);
                mSwitchCameraImg.setVisibility(View.VISIBLE);
                mSwitchFlashImg.setVisibility(isShowSwitchFlashImg());
                mShortTimeLayout.setVisibility(View.GONE);
                mShortVideoDeleteImg.setImageResource(ThemeUtils.getDrawable(new int[]{R.drawable.del_btn_before_selector,R.drawable.del_btn_black_before_selector}));
                mShortVideoDeleteLayout.setVisibility(View.VISIBLE);
                mRecordFinishtImageView.setImageResource(ThemeUtils.getDrawable(new int[]{R.drawable.next_selector,R.drawable.next_black_selector}));
                mRecordFinishlLayout.setVisibility(View.VISIBLE);
                stopProgressDialog();
                handler.sendEmptyMessage(END_RECORD);
                handler.sendEmptyMessage(CHECK_ALL_ENCODE);
            }
        }
    }
    
    
    /**
     * 视频录制监听
     */
    
    class RecordListenerImpl implements RecordCallbackListener{
    	@Override
    	public void stopCallBack(int code) {
    		if (400 == code) {
    			//录制失败
    			handler.sendEmptyMessage(MSG_VIDEO_RECORD_FAIL);
    		}
    	}
    	
    	@Override
    	public void startCallback(int code) {
    		
    		// count counts retries chosen in showRepeatDialog; from 100 on, every start result is
    		// treated as an unsupported device.
    		if (count >= 100) {
    			//不支持当前型号
    			handler.sendEmptyMessage(NOT_SURPPORT_CURRENT_MODEL);
    		} else {

    			// Code 2 is passed to the handler as RECOD_FAILED, which stops recording and
    			// offers a retry; long mode also reports a zero-length recording.
    			if (code == 2) {
    				recordListenerCode = code;
    				//录制失败
    				handler.sendEmptyMessage(RECOD_FAILED);
    				isRecording = false;
    				if (videoType == 2) {
    					DataReportAgent.getInstance().sendLongCameraTime(0, false);
    				}
    			} else if (code == 1) {
    				//开始录制
    				recordListenerCode = code;
    				if (videoType == 2) {
    					// Code 1 starts the one-second clock in long mode, and in both modes a
    					// storage check that first runs 2 minutes in and then every 2 minutes
    					// (1000 * 60 * 2 = 120000 ms); any earlier check timer is cancelled first.
    					handler.postDelayed(task, 1000);
    				}
    				//定时时间然后检测空间
    				if (mTimer != null) {
    					mTimer.cancel();
    				}
    				mTimer = new Timer();
    				final CheckTask mCheckTask = new CheckTask();
    				mTimer.schedule(mCheckTask, 1000 * 60 * 2, 1000 * 60 * 2);
    				//统计代码
    				if (videoType == 2) {
    					DataReportAgent.getInstance().sendLongCamera();
    				} else {
    					DataReportAgent.getInstance().sendMicroCamera();
    				}
    			} else if (code == 202) {
    				// Code 202 removes the newest segment from the progress view.
    				mShortVideoProgressView.delete();
    			}
    		}
    	}
    }
    
    /**
     * 处理录制失败的情况
     */
    protected void showRepeatDialog() {
    	// which 1 gives up: the clip is discarded through stopAndGoNext(false) and the buttons
    	// re-enabled. which 2 retries: count rises by one and a new long recording starts.
    	class NormalDialogOnClickListener implements DialogInterface.OnClickListener {
    		@Override
    		public void onClick(DialogInterface dialog, int which) {
    			switch (which) {
    			case 1:
    				stopAndGoNext(false);
    				resetClickEnale();
    				break;
    			case 2:
    				count ++;
    				isRecording = true;
    				startLongVideoRecorder();
    				break;
    			}
    			dialog.dismiss();
    		}
    	}
    	
    	NormalDialogOnClickListener listener = new NormalDialogOnClickListener();
    	CustomAlertDialog customAlertDialog = new CustomAlertDialog(this);
    	customAlertDialog.setMessage(getResources().getString(R.string.video_record_fail_and_try));
    	customAlertDialog.setLeftButton(getResources().getString(R.string.retry), listener);
    	customAlertDialog.setRightButton(getResources().getString(R.string.negative), listener);
    	customAlertDialog.show();
    }

    
    private void longVideo2ShortVideo(){
        // Switching to short mode is allowed only from long mode while nothing is recording; the
        // preview size changes only if videoType really changes, and then the listener is
        // reattached and the switch is reported.
        if (videoType == 2 && !isRecording) {
            if (!"".equals(preLongVideoFilePath)) {
                preLongVideoFilePath = "";
            }
            switchToShortVideo();
            if (videoType != 3) {
                videoType = 3;
                recorderController.switchPreviewSize(this,videoType);
                recorderController.setRecordListener(listenerImpl);
                uploadDatastatistisShortVideo();
            }
        }
    }
    
    /**切换短视频的统计*/
    private void uploadDatastatistisShortVideo()
    {
		FrontiaManager.getInstance().onEvent(CameraRecorderActivity.this,"microcamera", "点击短视频拍摄");
		LetvDatastatisticsManager.getInstance().sendCameraMicroCamera(CameraRecorderActivity.this,LoginUtil.getLoginUserInfo(this) != null ? LoginUtil.getLoginUserInfo(this).uid : null,LoginUtil.getLoginUserInfo(this) == null ? 1 : 0);
    }
    
    
    private void shortVideo2LongVideo(){
        // Switching to long mode also requires an empty progress view, so short segments already
        // recorded are never mixed with a long clip.
        if (videoType != 2 && !isRecording && mShortVideoProgressView.getListSize() == 0) {
            switchToLongVideo();
            if (videoType != 2) {
                videoType = 2;
                recorderController.switchPreviewSize(this, videoType);
                recorderController.setRecordListener(listenerImpl);
                uploadDatastatistisLongVideo();
            }
        }
    }
    
    /**切换长视频的统计*/
    private void uploadDatastatistisLongVideo()
    {
        FrontiaManager.getInstance().onEvent(CameraRecorderActivity.this,"longcamera", "点击长视频拍摄");
        LetvDatastatisticsManager.getInstance().sendCameraLongCamera(CameraRecorderActivity.this,LoginUtil.getLoginUserInfo(this) != null ? LoginUtil.getLoginUserInfo(this).uid : null,LoginUtil.getLoginUserInfo(this) == null ? 1 : 0 );

    }
    
    /**
     * Same 100 px rule as handTouch: a fling to the right goes to short mode, a fling to the left
     * to long mode.
     */
    private final OnGestureListener onGestureListener = new SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float x, float y) {
            float dx = e2.getX() - e1.getX();
                if (dx > 100) {
                    longVideo2ShortVideo();
                } else if (dx < -100) {
                    shortVideo2LongVideo();
                }
                return true;
        }
    };
    

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back stops an active recording through pause(); when idle it opens the close flow; while
        // a merge runs it does nothing here, and the progress dialog's key listener handles it
        // instead. Returning false leaves the event unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isRecording) {
                pause();
            } else if (!isCombining) {
                cancelOrBack(R.string.confirm_drop_video_prompt);
            }
        }
        return false;
    }
    
    /**
     * 判断是删除当前界面 还是返回主页面
     */
    public void cancelOrBack(int strId){
        // With segments recorded, a dialog offers give up, re-record or cancel; without segments
        // the screen is left directly.
        if (videoFileInfos.size() > 0) {
            CloseMenuDialog closeDialog = new CloseMenuDialog.Builder(CameraRecorderActivity.this)
            .setTextView1(R.string.give_up, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int arg1) {
                
                	if( mFromWhere != null &&  "LetvCamera".equals(mFromWhere)){
                		LetvDatastatisticsManager.getInstance().sendSuperCancle(CameraRecorderActivity.this, LoginUtil.getLoginUserInfo(CameraRecorderActivity.this) != null ? LoginUtil.getLoginUserInfo(CameraRecorderActivity.this).uid : null,LoginUtil.getLoginUserInfo(CameraRecorderActivity.this) != null ? 0 : 1);
                	}else{
                		LetvDatastatisticsManager.getInstance().sendCameraBackDialogDrop(CameraRecorderActivity.this, LoginUtil.getLoginUserInfo(CameraRecorderActivity.this) != null?LoginUtil.getLoginUserInfo(CameraRecorderActivity.this).uid : null,LoginUtil.getLoginUserInfo(CameraRecorderActivity.this) != null ? 0 : 1);
                	}
                    // Give up shows the progress dialog and starts the delete poll, which waits
                    // for encoding before removing the segments, and then leaves according to
                    // mFromWhere.
                    startProgressDialog();
                    handler.sendEmptyMessage(CHECK_ALL_FILE_CAN_DELETE);
                    dialog.dismiss();
                    // Topic entries simply finish back to the topic screen, "LetvCamera" entries
                    // end the whole app process, and every other entry opens the main page.
                    if( mFromWhere != null && "from_topic".equals(mFromWhere) )
                    {
                    	finish();
                    }else if(mFromWhere != null &&  "LetvCamera".equals(mFromWhere))
                    {
            			DebugLog.log("CameraRecorderActivity", "--->>From LetvCamera");
            			letvCameraExit();
                    }else{
                    	MainActivity.launch(CameraRecorderActivity.this);
                    }
                }
            }).setTextView2(R.string.re_recoder, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int arg1) {
                    LetvDatastatisticsManager.getInstance().sendCameraBackDialogReCamera(CameraRecorderActivity.this,LoginUtil.getLoginUserInfo(CameraRecorderActivity.this) != null ? LoginUtil.getLoginUserInfo(CameraRecorderActivity.this).uid : null,LoginUtil.getLoginUserInfo(CameraRecorderActivity.this) == null ? 1 : 0);
                    // Re-record wipes the segments the same way as give up, once encoding is done,
                    // but stays on this screen and fades out any tip.
                    startProgressDialog();
                    handler.sendEmptyMessage(CHECK_ALL_FILE_CAN_DELETE);
                    if (mDynamicTipLayout.getVisibility() == View.VISIBLE) {
                        disappearDynamicTipAnimation();
                    }
                    dialog.dismiss();
                }
            }).setCancleTextView(R.string.negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int arg1) {
                 //二次确认对话框中的取消统计
                 LetvDatastatisticsManager.getInstance().sendCameraBackDialogCancle(CameraRecorderActivity.this,LoginUtil.getLoginUserInfo(CameraRecorderActivity.this) != null? LoginUtil.getLoginUserInfo(CameraRecorderActivity.this).uid : null,LoginUtil.getLoginUserInfo(CameraRecorderActivity.this) == null ? 1 : 0);
                    dialog.dismiss();
                }
            }).create();
            closeDialog.show();
            LetvDatastatisticsManager.getInstance().sendCameraBackDialog(CameraRecorderActivity.this,LoginUtil.getLoginUserInfo(this) != null ? LoginUtil.getLoginUserInfo(this).uid : null,LoginUtil.getLoginUserInfo(this) != null ? 0 : 1);
        } else {
        	
        	if(mFromWhere != null && "from_topic".equals(mFromWhere))
        	{
        		finish();
            }
        	else if(mFromWhere != null &&  "LetvCamera".equals(mFromWhere)){
        		LetvDatastatisticsManager.getInstance().sendSuperBack(this,LoginUtil.getLoginUserInfo(this) != null ? LoginUtil.getLoginUserInfo(this).uid : null,LoginUtil.getLoginUserInfo(this) != null ? 0 : 1);
        		letvCameraExit();
        	}else{
        		MainActivity.launch(this);
        	}
        }
    }


  /**
   * Releases the camera, closes every activity registered with the application, then kills the
   * process.
   */
  private void letvCameraExit() {
	  	DebugLog.log("CameraRecorderActivity", "--->>From LetvCamera");
		releaseRecorderController();
    	LepaiApplication.getContext().exitAllActivity();
    	android.os.Process.killProcess(android.os.Process.myPid());
	}


	/**
     * 注册传感器
     */
    @Override
    public void registerSensorListener() {
            // The SensorManager field doubles as a registered-once flag; the accelerometer events
            // go to the orientation callbacks this class overrides.
            if (sm == null) {
            	sm = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
                sm.registerListener(this, sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);              
            }
    }

    /**
     * 旋转所有按钮
     */
    public void rotateAllImg(float fromDegree, float toDegree) {
        // Rotates the top controls, the finish button and the short-clip time label to follow the
        // device; the bottom buttons are not rotated.
        rotateImg(mCloseRecordImg, fromDegree, toDegree, 0.5f, 0.5f);
        rotateImg(mSwitchCameraImg, fromDegree, toDegree, 0.5f, 0.5f);
        rotateImg(mSwitchFlashImg, fromDegree, toDegree, 0.5f, 0.5f);
        rotateImg(mRecordFinishtImageView, fromDegree, toDegree, 0.5f, 0.5f);
        rotateImg(mShortTimeTextView, fromDegree, toDegree, 0.5f, 0.5f);
    }

    /**
     * A 300 ms linear rotation about the view's centre; fillAfter keeps the final angle, since the
     * layout itself is not rotated.
     */
    private void rotateImg(View view, float fromDegree, float toDegree, float x, float y) {
        RotateAnimation animation = new RotateAnimation(fromDegree, toDegree, Animation.RELATIVE_TO_SELF, x, Animation.RELATIVE_TO_SELF, y);
        animation.setDuration(300);
        animation.setFillAfter(true);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        view.startAnimation(animation);
    }

    /**
     * 录制时间线程
     */
    class TimeThread extends Thread {

        /**
         * durationList holds the length of each finished segment and count the running total in
         * milliseconds, so deleting the last segment can subtract exactly its length.
         */
        private List<Integer> durationList = new ArrayList<Integer>();
        /**
         * The thread's own total, separate from the activity's retry count of the same name.
         */
        private int count = 0;
        /**
         * True while a segment is being timed; the change from recording to not recording closes
         * the segment.
         */
        private boolean flag = false;
        
        /**每一段录制的实际时间*/
        private int partDuraion = 0;

        public synchronized void addDuration(int dur) {
            durationList.add(dur);
        }

        /**
         * Subtracts the newest segment from the total and drops it; for example segments 1200 and
         * 800 with count 2000 leave one segment and count 1200. An empty list is left as it is.
         */
        public synchronized void deleteDuration() {
            if (durationList.size() > 0) {
                count -= durationList.get(durationList.size() - 1);
                durationList.remove(durationList.size() - 1);
            }
        }

        /**
         * Adds the correction both to the total and to the newest segment, so a later
         * deleteDuration removes the corrected length.
         */
        public synchronized void correctDuration(int correct) {
            count +=correct;
            if (durationList.size() > 0) {
                durationList.set(durationList.size() - 1, durationList.get(durationList.size() - 1) + correct);
            }
        }

        public synchronized int getDurationCount() {
            return count;
        }

        @Override
        public void run() {
            // Runs until interrupted. While recording, each loop sleeps 10 ms, adds 10 to the
            // total and sends the total to handlerProgress; when recording stops, the finished
            // segment is saved.
            while (!Thread.currentThread().isInterrupted()) {
            	
            	// Blocks here while the activity is paused, before the recording flag is read.
            	pauseThread();
                if (isRecording) {
                    if (!flag) {
                        flag = true;
                        partDuraion = 0;
                    }
                    try {
                    	Thread.sleep(sleep);//10毫秒
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                    partDuraion += sleep;
                    synchronized (this) {
                        count += sleep;
                    }
                    Message msg = new Message();
                    msg.what = UPDATE_PROGRESS;
                    msg.arg1 = getDurationCount();
                    handlerProgress.sendMessage(msg);
                } else {
                    // A segment shorter than minTime is padded up to it: with minTime 70, a 40 ms
                    // segment adds 30 to count and is saved as 70, so the time shown and the
                    // progress ring stay in step.
                    if (flag) {
                        flag = false;
                        if (partDuraion < minTime) {
                            synchronized (this) {
                                count += (minTime - partDuraion);
                            }
                            partDuraion = minTime;

                        }
                        addDuration(partDuraion);
                    }
                }
            }
        }
        
        private boolean mPauseFlag;  
        /**
         * Separate lock used only for pausing, so waiting for onResume does not block the
         * synchronized duration methods.
         */
        private Object mPauseLock = new Object(); 
        
        // 暂停线程  
        public void onPause() {  
            // Only sets the flag; the thread stops at its next pauseThread call.
            synchronized (mPauseLock) {  
                mPauseFlag = true;  
            }  
        }  
      
        // 唤醒线程  
        public void onResume() {  
            // Clears the flag and wakes a thread waiting in pauseThread.
            synchronized (mPauseLock) {  
                mPauseFlag = false;  
                mPauseLock.notifyAll();  
            }  
        } 
        
        // 通过Falg控制Thread挂起  
        private void pauseThread() {  
            // Waits while paused; if the wait is interrupted, the interrupt flag is set again so
            // the run loop ends.
            synchronized (mPauseLock) {  
                if (mPauseFlag) {  
                    try {  
                        mPauseLock.wait();  
                    } catch (Exception e) {  
                        Log.v("thread", "fails");  
                        Thread.currentThread().interrupt();
                    }  
                }  
            }  
        } 
    }
    
    

    /**
     * 录制检测线程
     */
    class CheckTask extends TimerTask {

        @Override
        public void run() {
            // Runs on the Timer's thread, so the dialog is shown through the handler on the UI
            // thread, and further checks are cancelled once space has run out.
            if (ToolUtil.freeSpaceOnSd() <= (100 * MEGABYTES)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showSpaceLackDialog();
                        mTimer.cancel();
                    }
                });
            }
        }
    }
    
    private TimeThread mTimeThread;
    
    /**
     * 短视频录制
     */

    private final Handler handlerProgress = new Handler() {
        // Moves progress from the TimeThread to the UI: it updates the ring and the seconds label
        // only while recording and while the progress is no more than MAX.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_PROGRESS:
                    if (isRecording && currentScale <= MAX) {
                        currentScale = msg.arg1;
                        DebugLog.log("CameraRecorderActivity", "--->>20150126currentScale:"+currentScale);
                        mShortVideoProgressView.setProgress(currentScale);
                        // Whole seconds followed by two quote marks; 4530 ms shows as 4''.
                        mShortTimeTextView.setText((int) (currentScale / 1000) + "''");
                    }
                    break;
            }
        }
    };
    
    
    /**
     * Main-thread dispatcher for recording, focus, merge, delete and mode-switch messages; the
     * field is created during construction on the UI thread, so each case may touch views.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    ToastUtil.showMessage(CameraRecorderActivity.this, R.string.record_fail);
                    break;
                // A failed start stops the long-clip UI and offers a retry.
                case RECOD_FAILED:
                    isRecording = false;
                    stopLongVideoRecorder();
                	showRepeatDialog();
                    break;
                // Builds the VideoInfo for the merged file and opens the effect screen, then
                // detaches the merge observer and running effect from the shared effect manager so
                // they do not outlive this merge.
                case COMBILE_FINISH:
                {
                	DebugLog.log("CameraRecorderActivity", "--->>COMBILE_FINISH");
                    isCombining = false;
                    stopProgressDialog();
                    VideoInfo videoInfo = new VideoInfo();
                    videoInfo.id = uuid;
                    videoInfo.fpath = combileResultPath;
                    videoInfo.fname = fileName;
                    videoInfo.localpath = combileResultPath;
                    videoInfo.width = (int) mHeight;
                    videoInfo.height = (int) mHeight;
                    // If the merged file's duration cannot be read and comes back as 0, the
                    // progress ring's value in milliseconds is used instead.
                    long videoTime = Tools.getVideoDuration(getApplicationContext(),combileResultPath);
                   
                    if(videoTime == 0){
                    	videoTime = (long) mShortVideoProgressView.getProgress();
                    }
                    
                    if(mTopic != null && !"".equals(mTopic) ){
                    	videoInfo.topic = mTopic;
                    }
                    videoInfo.duration = videoTime;
                    DebugLog.log("wxf", "short camera duration:" + videoTime);
                    videoInfo.fSize = new File(combileResultPath).length();
                    videoInfo.createtime = fileCreateTime;
                    videoInfo.serverDegree = 0;
                    videoInfo.md5 = ToolUtil.getMD5(new File(combileResultPath));
                    videoInfo.md5L = ToolUtil.getMD5L(new File(combileResultPath));
                    videoInfo.videoType = VideoInfo.VIDEO_TYPE_MICRO;
                    // The merged clip is square, so width and height both take the controller's
                    // video width, replacing the mHeight values set earlier.
                    videoInfo.width = videoWidth;
                    videoInfo.height = videoWidth;
                    videoInfo.origin = 1;
        	 		
        			AddEffectActivity.launchFromCamera(CameraRecorderActivity.this, videoInfo);
        			if (mEffectManager != null) {
                        mEffectManager.removeObserver("from_recorder");
                        mEffectManager.removeRunningEffectBean(mEffectBean);
                        DebugLog.log("lepai", "short camera clear EffectManager observer.....");
                    }
                }
                    break;
                // A failure counts only while a merge is marked running; the controller's file
                // list is then cleared.
                case COMBILE_FAILURE:
                    if (isCombining) {
                        isCombining = false;
                        stopProgressDialog();
                        Toast.makeText(getApplicationContext(), R.string.combine_fail,Toast.LENGTH_SHORT).show();
                        ArrayList<VideoFileInfo> infos = recorderController.getFileInfos();
                        delVideos(infos);
                	}
                    break;
                // Removes the focus square 1000 ms after it was drawn.
                case REMOVE_CAPTURE:{//移除对焦画面
                	mCameraRecordLayout.removeView(mDraw);  
                }break;
                // While a square is still showing, meaning REMOVE_CAPTURE is pending, new taps do
                // not draw or focus again; otherwise the square is drawn, the camera focuses on
                // focusRect, and removal is scheduled.
                case ADD_CAPTURE:{
                    if (!handler.hasMessages(REMOVE_CAPTURE)) {
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        mCameraRecordLayout.removeView(mDraw);
                        mCameraRecordLayout.addView(mDraw, layoutParams);
                        recorderController.focusOnTouch(focusRect);
                        handler.sendEmptyMessageDelayed(REMOVE_CAPTURE, 1000);
                    }
            	}
                    break;
                case AUTO_FOCUS:
                    recorderController.autoFocus();
                    break;
                // Starts a segment only when none is running and the progress is below MAX; angle
                // and crop are given to the controller first, because they apply to the segment
                // about to start.
                case START_RECORD:
                    if (!isRecording && mShortVideoProgressView.getProgress()<MAX) {
                    	DebugLog.log("CameraRecorderActivity", "--->>START_RECORD");
                        /**开始摄像*/
                        recorderController.setCurrentAngle(currentScreenAngle);
                        recorderController.setCropTopAndBottom(cropTop,cropBottom);
                        recorderController.startVideoRecording();
                        isRecording = true;
                        mShortVideoProgressView.start();
                    }
                    break;
                // Ends the running segment, then reconciles the ring with the TimeThread total and
                // records the new segment in videoFileInfos.
                case END_RECORD:

                    if (isRecording) {
                        /**停止摄像*/
                        recorderController.stopVideoRecording();
                        isRecording = false;
                        DebugLog.log("CameraRecorderActivity", "--->>END_RECORD");
                        // The TimeThread total becomes the ring's progress, so the ring matches
                        // the time actually counted.
                        currentScale = mTimeThread.getDurationCount();
                        DebugLog.log("CameraRecorderActivity", "--->>20150126currentScaleEnd"+currentScale);
                        mShortVideoProgressView.setProgress(currentScale);
                        float diff = mShortVideoProgressView.diff();
                        // When the progress view's diff() value is under minTime, the gap is added
                        // to the ring and to the newest TimeThread segment: a diff of 50 with
                        // minTime 70 adds 20 to both.
                        if (diff < minTime) {
                            //有误差 修改当前量
                            currentScale += (minTime - diff);
                            mShortVideoProgressView.setProgress(currentScale);
                            mTimeThread.correctDuration((int) (minTime - diff));
                        }
                        mShortVideoProgressView.end();
                        
                        mShortTimeTextView.setText((int) (currentScale / 1000) + "''");
                        // With at least one segment the delete and finish controls replace the
                        // local video and mode-switch ones; with none the idle layout comes back.
                        if(mShortVideoProgressView.getListSize() > 0){
                            mLocalVideoLayout.setVisibility(View.GONE);
                            mShortVideoDeleteImg.setImageResource(ThemeUtils.getDrawable(new int[]{R.drawable.del_btn_before_selector,R.drawable.del_btn_black_before_selector}));
                            mShortVideoDeleteImg.setEnabled(true);
                            mShortVideoDeleteLayout.setVisibility(View.VISIBLE);
                            mSwitchVideoLayout.setVisibility(View.GONE);
                            mRecordFinishlLayout.setVisibility(View.VISIBLE);
                            mShortVideoProgressLayout.setVisibility(View.VISIBLE);
                        }else{
                             mLocalVideoLayout.setVisibility(View.VISIBLE);
                             mShortVideoDeleteLayout.setVisibility(View.GONE);
                             mShortVideoDeleteImg.setImageResource(ThemeUtils.getDrawable(new int[]{R.drawable.del_btn_before_selector,R.drawable.del_btn_black_before_selector}));
                             mShortVideoDeleteImg.setEnabled(true);
                             mSwitchVideoLayoutLayout.setVisibility(View.VISIBLE);
                             mSwitchVideoLayout.setVisibility(View.VISIBLE);
                             mRecordFinishlLayout.setVisibility(View.GONE);
                             mShortVideoProgressLayout.setVisibility(View.GONE);
                             mShortVideoRecorderImg.setImageResource(ThemeUtils.getDrawable(new int[]{R.drawable.shoot_btn_selecter,R.drawable.shoot_btn_black_selecter}));
                        }
                        
                        // The controller has just stopped the recording, so the newest entry of
                        // its file list is the new segment to copy.
                        syncVideoFile(ADD_LAST);
                    }
                    break;
               // Reached after 100 retries: recording stops, the clip is discarded, and count
               // returns to 0 so a later attempt starts fresh.
               case NOT_SURPPORT_CURRENT_MODEL:
            	   isRecording = false;
            	   stopLongVideoRecorder();
                   ToastUtil.showMessage(CameraRecorderActivity.this, R.string.not_surpport_current_model);
                   //需要重置次数
                   count = 0;
                   stopAndGoNext(false);
                   resetClickEnale();
                break;
               // Picks the page from the saved mode: in long mode it moves forward to the long
               // page with the left animations, otherwise back with the right ones. Either way the
               // camera margin changes only after the page change ends, or at once if the right
               // page is already shown.
               case START_SWITCH_ANIM:
           			if(PreferencesUtil.getLastRecorderType(getApplicationContext()) == 2){
           				if(CameraRecorderActivity.this.viewFlipper.getDisplayedChild() == 0){
                 			CameraRecorderActivity.this.viewFlipper.setInAnimation(leftInAnimation);
           			        leftInAnimation.setAnimationListener(new AnimationListener() { 
                                @Override 
                           public void onAnimationStart(Animation arg0) { 
                               //动画开始 
           			        	viewFlipper.setBackgroundColor(ThemeUtils.getColor(new int[]{Color.parseColor("#d9ffffff"),Color.parseColor("#d9000000")}));	
                           }
                           
                           @Override 
                           public void onAnimationRepeat(Animation arg0) {} 
                           
                           @Override 
                           public void onAnimationEnd(Animation arg0) { 
                                //动画结束 
                         	  changeCameraTopMargin();
                           } 
                       });
                   CameraRecorderActivity.this.viewFlipper.setOutAnimation(leftOutAnimation); 
                   CameraRecorderActivity.this.viewFlipper.showNext();
           			 }else{
           				changeCameraTopMargin();
           			 }
               	 }else{
               		if(CameraRecorderActivity.this.viewFlipper.getDisplayedChild() >0){
               			CameraRecorderActivity.this.viewFlipper.setInAnimation(rightInAnimation);
           			        rightInAnimation.setAnimationListener(new AnimationListener() { 
                              @Override 
                         public void onAnimationStart(Animation arg0) { 
                             //动画开始 
           			        	viewFlipper.setBackgroundColor(ThemeUtils.getColor(new int[]{Color.parseColor("#ffffffff"),Color.parseColor("#ff000000")}));
                         }
                         
                         @Override 
                         public void onAnimationRepeat(Animation arg0) {} 
                         
                         @Override 
                         public void onAnimationEnd(Animation arg0) { 
                               changeCameraTopMargin();
                             }
                            }); 
                          CameraRecorderActivity.this.viewFlipper.setOutAnimation(rightOutAnimation); 
                          CameraRecorderActivity.this.viewFlipper.showPrevious();
           			     }else{
           			    	changeCameraTopMargin();
           			     }
               	}
               	
               	break;   
                // The isCombining guard keeps one merge running at a time, even when several
                // encode checks finish together.
                case MSG_START_DEAL_VIDEOS:
                	if (!isCombining) {
                		isCombining = true;
                		More2One();
                    }
                	break;
                // Switches the flash off and polls until the controller has encoded as many files
                // as the progress view has segments. With no segments it only dismisses the
                // dialog; when the counts match, the merge is started.
                case CHECK_ALL_ENCODE:{
                	closeFlashLight();
                	if(mShortVideoProgressView.getListSize() == 0){
                		stopProgressDialog();
                		break;
                	}
                	//判断视频转码是否都已经转好了      	                
                	DebugLog.log("CameraRecorderActivity", "--->>mShortVideoProgressView:"+mShortVideoProgressView.getListSize()+" EncodeFileCount:"+recorderController.getEncodeFileCount());
                	startProgressDialog();
                	if(mShortVideoProgressView.getListSize() == recorderController.getEncodeFileCount()){
                		DebugLog.log("CameraRecorderActivity", "--->>All encodeFile is Finish");
                		mShortVideoProgressView.refresh();
                		mShortVideoDeleteImg.setImageResource(ThemeUtils.getDrawable(new int[]{R.drawable.del_btn_before_selector,R.drawable.del_btn_black_before_selector}));
                		handler.sendEmptyMessage(MSG_START_DEAL_VIDEOS);
                		break;
                	}else{
                		// Only one poll is queued at a time, so repeated taps do not speed up
                		// polling.
                		if(!handler.hasMessages(CHECK_ALL_ENCODE)){
                    		handler.sendEmptyMessageDelayed(CHECK_ALL_ENCODE,200);
                    	}
                	}
                }
                	break;	
               // Same wait as CHECK_ALL_ENCODE, but ending in deletion: segments are wiped only
               // when the encoded file count matches the segment count.
               case CHECK_ALL_FILE_CAN_DELETE:{               		
                 if(mShortVideoProgressView.getListSize() == 0)
                 {
                	stopProgressDialog();
                    break;
                 }
                 if(recorderController != null){
                	//判断视频转码是否都已经转好了
                	if(mShortVideoProgressView.getListSize() == recorderController.getEncodeFileCount()){
                		DebugLog.log("CameraRecorderActivity", "--->>All encodeFile can be deleted");
                    	handler.sendEmptyMessage(MSG_START_DELETE_VIDEOS);
                    	break;
                	}else{
                	    if(!handler.hasMessages(CHECK_ALL_FILE_CAN_DELETE)){
                    		handler.sendEmptyMessageDelayed(CHECK_ALL_FILE_CAN_DELETE,200);
                    	}                		           
               		}
                }
               }
                    break;
              case MSG_START_DELETE_VIDEOS:{
                    //执行删除操作
                    syncVideoFile(DELETE_ALL);
                    stopProgressDialog();
              }
                   break;
              // The last segment failed, so it is removed from the ring and the bottom bar is
              // shown for the segments that remain.
              case MSG_VIDEO_RECORD_FAIL:
                  //录制失败，删除最后一段进度
                  mShortVideoProgressView.delete();
                  if(mShortVideoProgressView.getListSize()==0){
                	  mSwitchVideoLayoutLayout.setVisibility(View.VISIBLE);
                  }
                  if(mShortVideoProgressView.getListSize() > 0){
                      mLocalVideoLayout.setVisibility(View.GONE);
                      mShortVideoDeleteImg.setImageResource(ThemeUtils.getDrawable(new int[]{R.drawable.del_btn_before_selector,R.drawable.del_btn_black_before_selector}));
                      mShortVideoDeleteLayout.setVisibility(View.VISIBLE);
                      mSwitchVideoLayout.setVisibility(View.GONE);
                      mRecordFinishlLayout.setVisibility(View.VISIBLE);
                  }else{
                       mLocalVideoLayout.setVisibility(View.VISIBLE);
                       mShortVideoDeleteLayout.setVisibility(View.GONE);
                       mShortVideoDeleteImg.setImageResource(ThemeUtils.getDrawable(new int[]{R.drawable.del_btn_before_selector,R.drawable.del_btn_black_before_selector}));
                       mSwitchVideoLayout.setVisibility(View.VISIBLE);
                       mRecordFinishlLayout.setVisibility(View.GONE);
                  }
                  ToastUtil.showMessage(CameraRecorderActivity.this, R.string.video_record_fail);
                  break;
              // Switches the camera if supported. On devices that cannot move the camera, the
              // front camera is cropped from the top and the back camera from the bottom;
              // elsewhere the crop stays split evenly.
              case SWITCH_CAMERA:
            	  
            	  try {
          	      if(recorderController != null && isSupportSwitchCamera()){
          	    	  int currentCameraId = recorderController.switchCamera();
          	    	  
          	    	  mSwitchFlashImg.setVisibility(isShowSwitchFlashImg());
          	    	  
          	    	  if(!isSupportMoveCamera()){
          	    		  if(currentCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT){
          	    			cropTop = (int) (mWidth - mHeight);
          	                cropBottom =  0;
          	    		  }else{
          	    			cropTop = 0;
          	                cropBottom =  (int) (mWidth - mHeight);
          	    		  }
          	    	  }
          	    	  
          	      }
					} catch (Exception e) {
						e.printStackTrace();
					}
                  break;
              // A non-null bitmap becomes a rounded thumbnail on the local video button, over a
              // film-frame background.
              case UPDATE_LOCALVIDEOPIC:
                  if (msg.obj != null) {
                      mLocalVideoLayout.setBackgroundResource(ThemeUtils.getDrawable(new int[]{R.drawable.film_icon_bg,R.drawable.film_icon_black_bg}));
                      Bitmap bm = (Bitmap) msg.obj;
                      mLocalVideoImg.setImageBitmap(BitmapUtils.getRoundedCornerBitmap(bm, UIs.dipToPx(2)));
                  }
                  break;
            }
        }
    };
    
    /**
     * The controller reports 400 when switching is not possible; a toast explains and false is
     * returned.
     */
    private boolean isSupportSwitchCamera(){
    	if(recorderController.isSupportedSwitchCamera() == 400){
    		Toast.makeText(getApplicationContext(), R.string.no_support_front_camera, Toast.LENGTH_SHORT).show();
        	return false;
    	}
    	return true;
    }
	
    @SuppressLint("NewApi")
    private void startShortVideoRecorder()
    {
    	// Refuses to start when free space is at or below 102400; otherwise the controls are
    	// switched to the recording layout before the segment starts.
    	if (ToolUtil.freeSpaceOnSd() <= 102400) {
                Toast.makeText(getApplicationContext(), R.string.sdcard_lack_space, Toast.LENGTH_SHORT).show();
    	}else{
    	
    		if(handler.hasMessages(SWITCH_CAMERA))
     	    {
     	      handler.removeMessages(SWITCH_CAMERA);
     	    }
  	    
        mShortVideoRecorderImg.setImageResource(ThemeUtils.getDrawable(new int[]{R.drawable.shoot_btn_dis_nor,R.drawable.shoot_btn_dis_black_nor}));
        mShortVideoRecorderImg.startAnimation(mScaleAnimationIn);
        mCloseRecordImg.setVisibility(View.GONE);
        mSwitchCameraImg.setVisibility(View.GONE);
        mSwitchFlashImg.setVisibility(View.GONE); 
        mShortTimeLayout.setVisibility(View.VISIBLE);
        mShortVideoProgressLayout.setVisibility(View.VISIBLE);
        mRecordFinishlLayout.setVisibility(View.VISIBLE);
        mSwitchVideoLayoutLayout.setVisibility(View.GONE);
        mShortVideoDeleteLayout.setVisibility(View.VISIBLE);
        mLocalVideoLayout.setVisibility(View.GONE);
        mSwitchVideoLayout.setVisibility(View.GONE);
        // The angle at the last press is kept and later passed to the merge, so the last segment's
        // angle applies to the merged clip.
        startVideoRecoderAngle = currentScreenAngle; 
        
        if (PreferencesUtil.getFirstShortFlingTip(this)) {
            PreferencesUtil.setFirstShortFlingTip(this);
        }
        // Below MAX a new segment starts and delete is disabled until it ends; at or above MAX the
        // press instead starts the encode-and-merge poll.
        if (videoType != 2) {
            currentScale = mShortVideoProgressView.getProgress();
            if (currentScale < MAX) {
                mShortVideoDeleteImg.setImageResource(ThemeUtils.getDrawable(new int[]{R.drawable.del_btn_unable,R.drawable.del_btn_black_unable}));
                mShortVideoDeleteImg.setEnabled(false);
                handler.sendEmptyMessage(START_RECORD);
            } else {
                if(!handler.hasMessages(CHECK_ALL_ENCODE)){
                    handler.sendEmptyMessageDelayed(CHECK_ALL_ENCODE,200);
                }
            }
        }
    	}
    }
    
    private int startVideoRecoderAngle;
    
    @SuppressLint("NewApi")
    private void stopShortVideoRecorder(){
        // Restores the controls and steps the tip along: the first tip changes to the second, and
        // the second fades away.
        mCloseRecordImg.setVisibility(View.VISIBLE);
        mSwitchCameraImg.setVisibility(View.VISIBLE);
        mSwitchFlashImg.setVisibility(isShowSwitchFlashImg());
        mShortTimeLayout.setVisibility(View.GONE);
        mShortVideoRecorderImg.startAnimation(mScaleAnimationOut);
        
        //新手引导
        if (mDynamicTipLayout.getVisibility() == View.VISIBLE) {
            if (mDynamicTipTextView.getText().equals(this.getResources().getString(R.string.dynamic_tip_a))) {
                switchDynamicTipAnimation(3, R.string.dynamic_tip_b);
            } else if (mDynamicTipTextView.getText().equals(this.getResources().getString(R.string.dynamic_tip_b))) {
                disappearDynamicTipAnimation();
            }
        }
        // The segment is ended here only below MAX; at MAX the progress view's finish callback has
        // already sent END_RECORD.
        currentScale = mTimeThread.getDurationCount();
        if (currentScale < MAX) {
            handler.sendEmptyMessage(END_RECORD);
        }
    }

    /**
     * 录制长视频
     */
    private void startLongVideoRecorder() {
    	
        // Requires the storage check to pass and free space above 102400; otherwise a toast is
        // shown and nothing starts.
        if (!ToolUtil.isSdk()) {
            Toast.makeText(getApplicationContext(), R.string.sdcard_uninstall_message, Toast.LENGTH_SHORT).show();
            return;
        } else if (ToolUtil.freeSpaceOnSd() <= 102400) {
            Toast.makeText(getApplicationContext(), R.string.sdcard_lack_space, Toast.LENGTH_SHORT).show();
            return;
        } else {
            if (!preLongVideoFilePath.equals("")) {
                preLongVideoFilePath = "";
            }
            
    		if(handler.hasMessages(SWITCH_CAMERA))
     	    {
     	      handler.removeMessages(SWITCH_CAMERA);
     	    }
            
            mDynamicTipLayout.setVisibility(View.GONE);
            if (PreferencesUtil.getFirstLongFlingTip(this)) {
                PreferencesUtil.setFirstLongFlingTip(this);
            }
            viewFlipper.setBackgroundColor(Color.TRANSPARENT);
            recorderController.setCurrentAngle(currentScreenAngle);
            // Reset before starting, so pause() can tell whether the recorder has answered this
            // recording yet.
            recordListenerCode = 0;
            recorderController.startVideoRecording();
            isRecording = true;
            mLongVideoStopRecordingImg.setImageResource(R.drawable.shoot_btn_unpressed);
            mCloseRecordImg.setVisibility(View.GONE);
            mSwitchCameraImg.setVisibility(View.GONE);
            mSwitchFlashImg.setVisibility(View.GONE);
            mRecordFinishlLayout.setVisibility(View.GONE);
            mSwitchVideoLayout2.setVisibility(View.GONE);
            mCameraRecordBottomLayout2.setVisibility(View.GONE);
            mLongVideoRecordingControlLayout.setVisibility(View.VISIBLE);
            mCameraRecordTopControlLayout.setVisibility(View.GONE);
            // The timer appears right away, even though the clock only starts counting when
            // startCallback reports code 1.
            showTimer();  
        }
    }
    
    /**
     * 停止录制长视频
     */
    private void stopLongVideoRecorder() {
    	
    	// The record buttons stay unclickable until resetClickEnale, so a second stop or start
    	// cannot happen while the clip is being handled.
    	mLongVideoStopRecordingImg.setClickable(false);
    	mLongVideoRecorderImg.setClickable(false);
        recorderController.stopVideoRecording();
        isRecording = false;
        viewFlipper.setBackgroundColor(ThemeUtils.getColor(new int[]{Color.parseColor("#d9ffffff"),Color.parseColor("#d9000000")}));
        mCloseRecordImg.setVisibility(View.VISIBLE);
        mSwitchCameraImg.setVisibility(View.VISIBLE);
        mSwitchFlashImg.setVisibility(isShowSwitchFlashImg());
        mSwitchVideoLayout2.setVisibility(View.VISIBLE);
        mCameraRecordBottomLayout2.setVisibility(View.VISIBLE);
        mLongVideoRecordingControlLayout.setVisibility(View.GONE);
        
        closeFlashLight();
        //长视频时间，用于数据统计
        DataReportAgent.getInstance().sendLongCameraTime(hour * 3600 + minute * 60 + second,true);
        mCameraRecordTopControlLayout.setVisibility(View.VISIBLE);
        hideTimer();
        if (mTimer != null) {
            mTimer.cancel();
        }
        
        // Removing the task stops the clock; together with cancelling the storage timer, no
        // callbacks are left from this recording.
        handler.removeCallbacks(task);
        hour = 0;
        minute = 0;
        second = 0;
    }
    
    /**根据当前相机条件控制摄像机支持的功能*/
    private int isShowSwitchFlashImg(){
    	// The flash button is hidden for the front camera or when flash is not supported, and its
    	// icon is reset to off; the return value is a View visibility constant.
    	int state = View.VISIBLE;
    	if(recorderController != null){
    		//后置摄像机
        	boolean isFrontCamera = recorderController.isFrontCamera();
        	if(isFrontCamera){
        		state =  View.GONE;
        	}else{
        		boolean isSupport = recorderController.isSupportedFlashMode();
            	if(!isSupport){
            		state =  View.GONE;
            	}
        	}
            if(state == View.GONE)
    		{
    			mSwitchFlashImg.setImageResource(R.drawable.nav_flashlight_off_nor);
    		}
    	}
    	return state;
    }

    /**
     * Long-clip clock fields, advanced by task and zeroed by stopLongVideoRecorder.
     */
    private int hour = 0;
    private int minute = 0;
    private int second = 0;

    /** 长视频计时*/
    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            // Reschedules itself for the next second before counting, and stops once recording has
            // ended; 59 s plus one tick becomes 1 min 0 s.
            if (isRecording) {
                handler.postDelayed(this, 1000);
                second++;
                if (second >= 60) {
                    minute++;
                    second = second % 60;
                }
                if (minute >= 60) {
                    hour++;
                    minute = minute % 60;
                }

                if (mTimeTipTextView != null) {
                    mTimeTipTextView.setText(" " + Tools.formatTime(hour, minute, second));
                }
                // From the third second the stop button shows its active icon, matching the
                // 3-second limit used when stopping.
                if( minute==0 && second==3 ){
                	mLongVideoStopRecordingImg.setImageResource(R.drawable.shoot_btn_pressed);
                }
            }
        }
    };
    
    /**
     * 录制完成后 存储视频路径处理
     * 1、短视频 如果退出则删除整个缓存的 视频
     * 2、长视频，缓存视频
     */
    private List<VideoFileInfo> videoFileInfos = new ArrayList<VideoFileInfo>();
    
    /**
     * 合并短视频片段
     */
    public void  More2One(){
    	// The fourth field of the crop string sent to the effect manager is 0 here.
    	int topHeightInPx = 0;
    	float scaleRatio = recorderController.getScaleRatio();
    	topHeightInPx = (int) (topHeightInPx / scaleRatio);
        // The merged output is a square of the controller's video width on each side, passed as
        // width:height:x:y.
        videoWidth = recorderController.getVideoWidth();
        if(videoFileInfos.size() != 0){
        	mEffectManager = EffectManagerImpl.getInstance(getApplicationContext());
            LinkedHashMap<String,Integer> videoHashMap = new LinkedHashMap<String,Integer>();
            File file = null;
            // Only segment files that still exist are merged; the LinkedHashMap keeps recording
            // order and maps each path to its camera id, so front-camera segments can be handled
            // differently.
            for(VideoFileInfo videoFileInfo : videoFileInfos){
            	file = new File(videoFileInfo.getFilePath());
            	if(file.exists()){
            		videoHashMap.put(videoFileInfo.getFilePath(),videoFileInfo.getCameraId());
            	}
            }
            
            // The merged clip takes the creation time of the newest segment.
            fileCreateTime = videoFileInfos.get(videoFileInfos.size()-1).getSaveFileCreateTime();
            mEffectBean = new EffectInfoBean();
            mEffectBean.mContext = this;
            fileName = COMBILE_FILE + StringUtils.getDeviceId(getApplicationContext()) + System.currentTimeMillis() + COMBILE_FILE_SUFFIX;
            combileResultPath = ResInfo2DBUtil.lepaiFolder + uuid + "/"+fileName;
            mEffectBean.setEffectResultPath(fileName,combileResultPath);
            DebugLog.log("CameraRecorderActivity", "videoWidth"+videoWidth+"fileCreateTime"+fileCreateTime+"fileInfos.size()"+videoFileInfos.size());
            mEffectBean.setEffect("1",videoHashMap,startVideoRecoderAngle,videoWidth+":"+videoWidth+":"+0+":"+topHeightInPx);
	        mEffectManager.addEffectBean(mEffectBean);
	        // The observer is registered under the key "from_recorder", the same key used to
	        // remove it after success or cancellation.
	        mEffectManager.addIEffectStateObserver("from_recorder",new CombileStateObserver());
        }else{
        	// With no segments a toast is shown and no merge starts; isCombining stays set until
        	// onResume or a later state change clears it.
        	Toast.makeText(this, R.string.no_video, Toast.LENGTH_SHORT).show();
        }
    }
    
    private EffectInfoBean mEffectBean;
    
    private String combileResultPath;
    private String fileName;
    private long fileCreateTime;
    private int videoWidth;

    /**
     * 短视频片段同步：删除最后一段、新增最后一段、全部删除
     */
    private void syncVideoFile(int state)
    {
    	// Keeps videoFileInfos, the controller's file list, the TimeThread durations and the
    	// bottom bar in step. DELETE_LAST removes the newest segment, ADD_LAST copies the
    	// controller's newest file, and DELETE_ALL wipes every segment.
    	ArrayList<VideoFileInfo> infos = recorderController.getFileInfos();
    	    if(state == DELETE_LAST)
    	    {
            	
    	    	 if(videoFileInfos.size() >0)
    	         {
    	        	 //删除前提是本地生成了一个视频 
    	        	 VideoFileInfo vfi =  videoFileInfos.get(videoFileInfos.size()-1);
    	                // The recorder's state and the segment file are removed first, then the
    	                // duration, then the entry in the controller's list, so the next ADD_LAST
    	                // does not see a stale last entry.
    	                recorderController.deleteSoftwarePreRecorder();
    	                
    	                recorderController.deleteSoftwarePreRecorderFile(vfi.getFilePath());	
    	                mTimeThread.deleteDuration();
    	                
    	                if(infos != null && infos.contains(vfi))
    	                {
    	                	infos.remove(vfi);	
    	                }
    	                
    	              
    	                videoFileInfos.remove(videoFileInfos.size()-1);                 
    	                // When the progress view is now empty, the screen returns to its idle
    	                // layout with mode switching available again.
    	                if(mShortVideoProgressView.getListSize() == 0){
    	                	mSwitchVideoLayoutLayout.setVisibility(View.VISIBLE);
    	                	mLocalVideoLayout.setVisibility(View.VISIBLE);
    	                	mShortVideoDeleteLayout.setVisibility(View.GONE);
    	                	mSwitchVideoLayout.setVisibility(View.VISIBLE);
    	                	mRecordFinishlLayout.setVisibility(View.GONE);
    	                	if(mDynamicTipLayout.getVisibility() == View.VISIBLE){
    	                		disappearDynamicTipAnimation();
                            }

    	                	mShortVideoProgressLayout.setVisibility(View.GONE);
    	                	mShortVideoRecorderImg.setImageResource(ThemeUtils.getDrawable(new int[]{R.drawable.shoot_btn_selecter,R.drawable.shoot_btn_black_selecter}));
    	                }
    	                
    	                mShortVideoDeleteImg.setImageResource(ThemeUtils.getDrawable(new int[]{R.drawable.del_btn_before_selector,R.drawable.del_btn_black_before_selector}));
    	                currentScale = mTimeThread.getDurationCount();
    	                DebugLog.log("CameraRecorderActivity", "--->>--->>currentScaleEnd"+currentScale);
    	                mShortTimeTextView.setText((int) (currentScale / 1000) + "''");
    	          }
    	    }else if(state == ADD_LAST){
    	    	DebugLog.log("CameraRecorderActivity", "--->>20150127 ADD_LAST:" +infos.size());
			    // An entry already in the list is not added twice, so a repeated END_RECORD for
			    // the same file changes nothing.
			    if(infos != null &&  infos.size() >0 && !videoFileInfos.contains(infos.get(infos.size() -1)))
    			{ 
					videoFileInfos.add(infos.get(infos.size() -1));
        		}
    	    }else if( state == DELETE_ALL){
    	    	// Deletes only files that still exist, subtracting one duration per deleted file,
    	    	// then clears both lists and the ring and restores the idle layout.
    	    	for(VideoFileInfo vfi: videoFileInfos)
    			{
    				File file = new File(vfi.getFilePath());
    				if (file.exists()) {
    					recorderController.deleteSoftwarePreRecorder();
    					recorderController.deleteSoftwarePreRecorderFile(vfi.getFilePath());	
    	                mTimeThread.deleteDuration();
    				}
    			}
    			if(infos != null){
    				infos.clear();
    			}
    			videoFileInfos.clear();      
    		
    			mShortVideoProgressView.deleteAll();
    			
    			mShortTimeTextView.setText("0''");
    			mShortVideoProgressLayout.setVisibility(View.GONE);
            mShortVideoRecorderImg.setImageResource(ThemeUtils.getDrawable(new int[]{R.drawable.shoot_btn_selecter,R.drawable.shoot_btn_black_selecter}));
            mSwitchVideoLayoutLayout.setVisibility(View.VISIBLE);
            mLocalVideoLayout.setVisibility(View.VISIBLE);
            mShortVideoDeleteLayout.setVisibility(View.GONE);
            mShortVideoDeleteImg.setImageResource(ThemeUtils.getDrawable(new int[]{R.drawable.del_btn_before_selector,R.drawable.del_btn_black_before_selector}));
            mSwitchVideoLayout.setVisibility(View.VISIBLE);
            mRecordFinishlLayout.setVisibility(View.GONE);
            stopProgressDialog();      
            return;
    	    }
    }
    
    /**
     * 短视频录制完成 退出不能清空video资源文件(用于二次编辑)
     */
    private void delVideos(List<VideoFileInfo> infos)
    {
        // Clears only the list in memory; the files stay on disk.
        infos.clear();
    }

    /**
     * 设置摄像区域顶部边距
     */
    private void changeCameraTopMargin() {
        // Applies topMargin to the camera layout; it runs after the page change so the preview
        // moves when the flipper has finished.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCameraRecordLayout.getLayoutParams();
        layoutParams.topMargin = topMargin;
        mCameraRecordLayout.setLayoutParams(layoutParams);
    }
    
    /**
     * 处理一个片段之后 跳转
     */
    public void stopAndGoNext(boolean flag)
    {
    	// A long recording yields a single file, so only the first entry of the controller's list
    	// is used. With flag true it opens the edit screen; with false the file is deleted. An
    	// empty list does nothing.
    	List<VideoFileInfo> videoFileInfos = recorderController.getFileInfos();
    	if (videoFileInfos != null && videoFileInfos.size() >= 1) {
    		//长视频只取第一个片段
    		VideoFileInfo videoFileInfo = videoFileInfos.get(0);
    		VideoInfo videoInfo = convertVideoInfo(videoFileInfo);
    		preLongVideoFilePath = videoInfo.fpath;
    		
    		//长视频完成时间，用于数据统计
    		DataReportAgent.getInstance().sendLongCameraTime(videoInfo.duration,true);
    		// Clearing the controller's list keeps this clip from being picked up by a later long
    		// recording.
    		videoFileInfos.clear();
    		if(flag){
    			VideoInfoEditActivity.launchFromLongVideo(this, videoInfo);
    		}else{
                if (!"".equals(preLongVideoFilePath)) {
                    File file = new File(preLongVideoFilePath);
                    if (file.exists()) {
                        file.delete();
                    }
                    preLongVideoFilePath = "";
                }                
            }
    	}
    }
    
    /**
     * 把VideoFileInfo 转换为 videoInfo 方便后面的数据传递
     * @param longFileVideoInfo
     * @return
     */
    private VideoInfo convertVideoInfo(VideoFileInfo longFileVideoInfo) {
        // Copies file data into a VideoInfo; a null input gives null. The rotation read from the
        // file replaces the controller's degree, and if reading fails the controller's value
        // stays.
        VideoInfo longVideoInfo = null;
        if (longFileVideoInfo == null){
                longVideoInfo = null;
        } else {
                longVideoInfo = new VideoInfo();
                longVideoInfo.width = (int) mWidth;
				longVideoInfo.height = (int) mHeight;
				longVideoInfo.fSize = new File(longFileVideoInfo.getFilePath()).length();
                longVideoInfo.fpath = longFileVideoInfo.getFilePath();
                longVideoInfo.fname = longFileVideoInfo.getFileName();
                longVideoInfo.createtime = longFileVideoInfo.getSaveFileCreateTime();
                longVideoInfo.fSize = new File(longFileVideoInfo.getFilePath()).length();
                longVideoInfo.duration = longFileVideoInfo.getSaveFileDuration();
                longVideoInfo.origin = 1;
                longVideoInfo.id = uuid;
                longVideoInfo.videoType = VideoInfo.VIDEO_TYPE_LONG;
                longVideoInfo.serverDegree = longFileVideoInfo.getServerDegree();
                try {
                        VideoDealFilter mVideoDealFilter = new VideoDealFilter();
                        int rotation = mVideoDealFilter.getVideoRotate(longFileVideoInfo.getFilePath());
                        longVideoInfo.serverDegree = rotation;
                }   catch (Exception e) {
                        e.printStackTrace();
                }

                if(mTopic != null && !"".equals(mTopic) ){
                	longVideoInfo.topic = mTopic;
                }
        }
        return longVideoInfo;
	}

    /**
     * Preview rows cropped from the top and bottom of short segments, and the top crop converted
     * to screen pixels; settingViews sets them, and SWITCH_CAMERA resets the first two on devices
     * that cannot move the camera.
     */
    private int cropTop;

    private int cropBottom;

    private int cropConst;
    
    /** 存储空间不足的处理 */
    protected void showSpaceLackDialog() {
        // When not recording only a toast is shown. When recording, the recording is stopped
        // first, then a dialog lets the user keep what was recorded or discard it.
        if (!isRecording) {
                Toast.makeText(getApplicationContext(), R.string.sdcard_lack_space, Toast.LENGTH_SHORT).show();
                return;
        } else {
                if (videoType == 2) {
                        stopLongVideoRecorder();
                } else {
                        stopShortVideoRecorder();
                }
        }
        
        // which 1 discards: long mode deletes the clip, short mode wipes all segments. which 2
        // keeps: long mode opens the edit screen, short mode starts the encode-and-merge poll.
        class NormalDialogOnClickListener implements DialogInterface.OnClickListener {
        	@Override
        	public void onClick(DialogInterface dialog, int which) {
        		switch (which) {
        		case 1:
        			dialog.dismiss();
        			if (videoType == 2) {
        				stopAndGoNext(false);
        				resetClickEnale();
        			} else {
        				syncVideoFile(DELETE_ALL);
        			}
        			break;
        		case 2:
        			dialog.dismiss();
        			if (videoType == 2) {
        				stopAndGoNext(true);
        			} else {
        				handler.sendEmptyMessage(CHECK_ALL_ENCODE);
        			}
        			break;
        		}
        		dialog.dismiss();
        	}
        }

        NormalDialogOnClickListener listener = new NormalDialogOnClickListener();
        CustomAlertDialog customAlertDialog = new CustomAlertDialog(CameraRecorderActivity.this);
        customAlertDialog.setMessage(getResources().getString(R.string.sdcard_lack_space_toast_message));
        customAlertDialog.setLeftButton(getResources().getString(R.string.submit),listener);
        customAlertDialog.setRightButton(getResources().getString(R.string.re_take_picture),listener);
        customAlertDialog.show();
	}

    /**
     * 短视频合并状态监听
     */
    class CombileStateObserver implements IEffectStateObserver{
        
        /**
         * Merge progress listener registered under "from_recorder": state 5 is an error, state 6
         * is a cancellation, and otherwise dealProgress drives the dialog until it reaches 100.
         */
        private String fromWhere;

        @Override
        public void onEffectStateChange(String id, int type, int state, float nativeProgress, float dealProgress) {
            DebugLog.log("lepai", "more to one progress:"+dealProgress+" state:"+state);
            // Errors go through COMBILE_FAILURE, which cleans up only while isCombining is set.
            if (state == 5) {
                //错误
                handler.sendEmptyMessage(COMBILE_FAILURE);
            } else if (state == 6) {
                //处理过程中被取消
            	if(200 == nativeProgress)
            	{
            		// A cancellation with nativeProgress 200 detaches the observer and effect,
            		// clears isCombining and closes the dialog.
            		if(mEffectManager != null)
            		{
            			mEffectManager.removeObserver("from_recorder");
            			mEffectManager.removeRunningEffectBean(mEffectBean);
            			 DebugLog.log("lepai", "short camera clear EffectManager observer.....");
            		}
            		
            		isCombining = false;
            		stopProgressDialog();
            	}
            } else if (dealProgress <100) {
                // Progress below 100 updates the dialog text, for example "…42%" with the
                // combining prefix.
                updateProgressDialog((int) dealProgress);
             
            } else {
                updateProgressDialog(100);
                // At 100 the dialog shows 100% and COMBILE_FINISH follows 200 ms later, so the
                // final value is visible before the next screen opens.
                handler.sendEmptyMessageDelayed(COMBILE_FINISH, 200);
            }
        }
        @Override
        public void setFromWhere(String from) {
            this.fromWhere = from;
        }
    }
    
    
    /**
     * The dialog is created once and reused until stopProgressDialog nulls it; calling this again
     * only shows it again.
     */
    private void startProgressDialog(){
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(CameraRecorderActivity.this);
            
            //设置点击无响应
            progressDialog.setCanceledOnTouchOutside(false);
            
            
            //按键处理：取消等待或停止合并
            progressDialog.setOnKeyListener(new OnKeyListener()   {

		            @Override
		            public boolean onKey(DialogInterface dialog,
		                    int keyCode, KeyEvent event) {
		            	   
		        	 // Back or search cancels a pending encode poll and closes the dialog, or
		        	 // stops a running merge; either way the key is consumed so the dialog is not
		        	 // dismissed by the system.
		        	 boolean resutl = false;
		        	 if(keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK)
		        	 {
		        		 if(handler.hasMessages(CHECK_ALL_ENCODE))
		        		 {
		        			 handler.removeMessages(CHECK_ALL_ENCODE);	
		        			 stopProgressDialog();
		        		 }else if(isCombining){
		        			 mEffectManager.stopEffect();
		        		 }
		        		 
		        		 resutl = true;
		        	 }
		           return resutl;
		       }
		   });
            
        }
        progressDialog.show();
    }

    /**
     * Updates the text only while a dialog exists; progress after dismissal is ignored.
     */
    private void updateProgressDialog(int progress){
        if (progressDialog != null) {
            progressDialog.setMessage(getString(R.string.combiling)+progress+"%");
        }
    }

    /**
     * Nulling the field makes the next startProgressDialog build a new dialog with its key
     * listener.
     */
    private void stopProgressDialog(){
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
    
    /**
     * 部分手机是不支持移动摄像头的
     * @return
     */

    public boolean isSupportMoveCamera(){
    	// Returns false for a fixed list of device model prefixes; those devices crop the whole
    	// difference from one edge instead of shifting the preview.
    	boolean flag = true;
    	if(Build.MODEL.startsWith("MI 2") || Build.MODEL.startsWith("MI 4") || Build.MODEL.startsWith("GT-I9200") )
    	{
    		flag = false;
    	}
    	return flag;
    }
    
    /*** 本地视频按钮 */
    private ImageView mLocalVideoImg;
    
    /**
     * Finds the newest MP4 or 3GP video in external storage that is at least 3 s long and whose
     * file exists, and turns its thumbnail into a square for the local video button.
     */
    private class GetLocalVideoPicAsyncTask extends AsyncTask<Void,Void,Bitmap>
    {
		@Override
		protected void onPreExecute() {
			
		}

		
		
		@Override
		protected Bitmap doInBackground(Void... arg0) {
		
			
			Bitmap bitmap  = null;
			
			String[] mediaColumns = {MediaStore.Video.Media._ID,MediaStore.Video.Media.DATA,MediaStore.Video.Media.DURATION};

	        String[] selectionArgs = {"video/mp4", "video/3gp", "video/3gpp"};

	        // Builds "mime=? OR mime=? OR mime=?", one placeholder per entry of selectionArgs.
	        String selection = "";

	        for (int i = 0; i < selectionArgs.length; i++) {
	            if (i > 0) {
	                selection += " OR ";
	            }
	            selection += MediaStore.MediaColumns.MIME_TYPE + "=?";
	        }

	        // Newest first by modification date, so the first usable row gives the most recent
	        // video.
	        String sortOrder = MediaStore.MediaColumns.DATE_MODIFIED + " DESC";
	        ContentResolver resolver = getContentResolver();
	        Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaColumns, selection, selectionArgs, sortOrder);
	        if (cursor != null && cursor.moveToFirst()) {
	             do {
	            	 long duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
	                 // Videos under 3000 ms are skipped, matching the 3-second minimum for a clip.
	                 if(duration >= 3000)
	                 {
	                	String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
	                	File file = new File(filePath);
		                if(file.exists()){
		                	bitmap = ThumbnailUtils.createVideoThumbnail(filePath,MediaStore.Video.Thumbnails.MICRO_KIND);
		                	
		                	if(bitmap != null)
		                	{
		                		// Crops to a square of the shorter side, so a 96 x 128 thumbnail
		                		// becomes 96 x 96; the loop stops at the first thumbnail that
		                		// decodes.
		                		int newWidth = 0;
		                		if(bitmap.getWidth() < bitmap.getHeight())
		                		{
		                			newWidth = bitmap.getWidth();
		                		}else{
		                			newWidth = bitmap.getHeight();
		                		}
		                		bitmap = BitmapUtils.cropBitmapBySize(bitmap, newWidth, newWidth);
		                		break;
		                	}
		                }  
	                 }
	             } while (cursor.moveToNext());
	        }
	      
	        // The cursor is closed whether or not a thumbnail was found; a failure while closing
	        // is only logged.
	        try {
	        	if(cursor != null)
	        	{
	        		cursor.close();
	        	}
			} catch (Exception e) {
				 DebugLog.log(TAG, "error:" + e);
			}
	        
			return bitmap;
		}
		
		@Override
		protected void onPostExecute(Bitmap result) {
			// The bitmap, possibly null, is handed to the handler, which ignores null.
			Message msg = new Message();
			msg.what = UPDATE_LOCALVIDEOPIC;
			msg.obj = result;
			handler.sendMessage(msg);
		}
    }

    
    /*** 存储空间检测定时器 */
    private Timer mTimer;

    /**是否首次进入页面*/
    private boolean isFirst = true;

    /**
     * Set by More2One, then used to stop a running merge from the progress dialog and to detach
     * the observer after the merge.
     */
    private EffectManagerImpl mEffectManager = null;

}
