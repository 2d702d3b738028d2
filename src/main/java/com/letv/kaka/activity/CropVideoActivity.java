/*
 * Lets the user pick a time range and a square window of a local video, then transcodes that part
 * into a square MP4 and opens AddEffectActivity with a VideoInfo describing the result. init reads
 * the video's metadata, sizes the preview and the thumbnail strip, and starts native frame
 * extraction through VideoDealFilter. Each extracted frame is reported to EffectDealListener with
 * code 6, which posts UPDATE_THUMBNAIL so the handler can put the bitmap into the ImageView that
 * ImageAdapter registered in allImageViewMap. Dragging the two handles or scrolling the strip
 * changes cropStartTime and cropEndTime, which are shared by playback, thumbnail requests and the
 * final crop. Tapping Next runs DealVideoAsyTask under a progress dialog; on success START_EDIT
 * deletes the thumbnails, closes extraction and launches the next screen.
 */
package com.letv.kaka.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import com.letv.component.camera.CameraEngine;
import com.letv.component.camera.util.StringUtils;
import com.letv.component.datastatistics.manager.FrontiaManager;
import com.letv.component.datastatistics.manager.LetvDatastatisticsManager;
import com.letv.component.effect.inf.IEffectDealListener;
import com.letv.component.http.bean.LoginUserInfo;
import com.letv.component.userlogin.utils.LoginUtil;
import com.letv.component.utils.DebugLog;
import com.letv.kaka.R;
import com.letv.kaka.bean.VideoInfo;
import com.letv.kaka.jni.VideoDealFilter;
import com.letv.kaka.utils.BitmapUtils;
import com.letv.kaka.utils.KeysUtil;
import com.letv.kaka.utils.ResInfo2DBUtil;
import com.letv.kaka.utils.ThemeUtils;
import com.letv.kaka.utils.ToolUtil;
import com.letv.kaka.utils.Tools;
import com.letv.kaka.utils.UIs;
import com.letv.kaka.view.CustomProgressDialog;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 裁剪界面
 * 
 * 
 */
@SuppressLint("NewApi")
public class CropVideoActivity extends Activity {
    private static final String TAG = "CropVideoActivity";
    /**
     * Prefix and suffix of the output file name that nativeFunction builds, with the device id and
     * the current time in milliseconds between them.
     */
    private static final String COMBILE_FILE = "lepai";
    private static final String COMBILE_FILE_SUFFIX = ".mp4";
    /**
     * Message codes for the activity-level handler; START_NEW_TASK is posted only after a stop of
     * thumbnail extraction has finished.
     */
    private static final int VIDEO_PAUSE = 1001;
    private static final int START_EDIT = 1002;
    private static final int UPDATE_THUMBNAIL = 1003;
    private static final int START_NEW_TASK = 1004;
    /**
     * Side length in pixels of the square output: it is the scale target and crop size in the
     * filter chain, and the width and height written to VideoInfo.
     */
    private static final int VIDEO_WIDTH = CameraEngine.CAMERA_DEFAULT_PREVIEWSIZE_HEIGHT;
    private ViewClickListener mViewsClickListerner;
    private ImageOnTouchListener mImageOnTouchListener;
    private ImageView mNextLinearLayout;
    private LinearLayout mCancelLinearLayout;
    private RelativeLayout mVideoLayout;
    private VideoView mVideoView;
    private RelativeLayout mVideoViewLayout;
    private ImageView mPlayImageView;
    private GridView mGridView;
    private ScrollView mVerticalScrollView;
    private HorizontalScrollView mHorizontalScrollView;
    private RelativeLayout mLeftRelativeLayout;
    private RelativeLayout mRigthRelativeLayout;
    private HorizontalScrollView mThumbnailHorizontalScrollView;
    private ImageView mShadowImageView;
    private TextView mCropTimeTextView;
    /**
     * Source dimensions as displayed: swapped when rotation is neither 0 nor 180.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * Screen width in pixels; the thumbnail strip maps totalTime seconds onto this width, so one
     * second spans mWidth / totalTime pixels.
     */
    private int mWidth;
    /**
     * totalTime is the span shown across the strip, unitTime the seconds per thumbnail, and
     * minTime the shortest range the handles allow.
     */
    private float totalTime; // 10秒
    private float unitTime;// 2秒
    private float minTime;// 最小的可剪切的时间
    /**
     * Frame size sent to native extraction; init recomputes both from the video's aspect ratio.
     */
    private float thumbnailWidth;
    private float thumbnailHeight;
    private float cropTime;// 裁剪的总时间
    private float cropStartTime;// 裁剪的起始时间
    private float cropEndTime;// 裁剪的结束时间
    /**
     * moveLeftWidth is the left handle's layout width before any drag and acts as the zero offset
     * in every position-to-time formula; moveRightWidth is the smallest width the right handle may
     * shrink to.
     */
    private int moveLeftWidth;
    private int moveRightWidth;
    private int rotation;
    private String videoName;
    private String videoPath;
    private String previewVideoName;
    private String previewVideoPath;
    /**
     * Source duration in milliseconds, read from metadata in init.
     */
    private int videoTime;
    private List<ThumbnailInfo> thumbnailList;
    /**
     * Maps a thumbnail time in milliseconds, as a string, to the ImageView still waiting for that
     * frame; an entry is removed once its bitmap is set.
     */
    private Map<String, ImageView> allImageViewMap;
    private CustomProgressDialog progressDialog;
    private VideoDealFilter mVideoDealFilter;
    private EffectDealListener mEffectDealListener;
    /**
     * Seconds at the left edge of the visible strip, derived from the strip's scroll offset.
     */
    private float scrollStartTime; // 最左边的起始时间
    /**
     * Session id: names the output folder under lepaiFolder and becomes VideoInfo.id.
     */
    private String uuid = ToolUtil.generalId();
    /**
     * Crop start recorded at the last thumbnail check; scrollView only checks again once the strip
     * has moved at least 2 seconds away from it.
     */
    private float lastTaskTime; // 开启新任务的起始时间

    /**
     * Defaults select the whole 10-second window starting at 0; init shortens the end for videos
     * under 10 seconds.
     */
    public CropVideoActivity() {
        mViewsClickListerner = new ViewClickListener();
        mImageOnTouchListener = new ImageOnTouchListener();
        totalTime = 10.0f;
        unitTime = 2.0f;
        minTime = 3.0f;
        thumbnailWidth = 20.0f;
        thumbnailHeight = 20.0f;
        cropTime = 10.0f;
        cropStartTime = 0.0f;
        cropEndTime = 10.0f;
        scrollStartTime = 0.0f;
    }

    /**
     * Runs on the thread that created the activity, so every view update driven by background
     * tasks or native callbacks goes through here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case VIDEO_PAUSE:
                    mVideoView.pause();
                    // Drops any other queued pause so a stale one cannot interrupt a later
                    // playback.
                    if (handler.hasMessages(VIDEO_PAUSE)) {
                        handler.removeMessages(VIDEO_PAUSE);
                    }
                    // Rewinds to the crop start so the next play begins at the selected range.
                    mVideoView.seekTo((int) (cropStartTime * 1000));
                    mPlayImageView.setVisibility(View.VISIBLE);
                    break;
                case START_EDIT:
                    // Posted only after transcoding returned 0; the temporary thumbnails and the
                    // native extraction are no longer needed once the output exists.
                    new DeleteAsyTask().execute();
                    new CloseGetVideoThumbnailAsyTask().execute();
                    VideoInfo videoInfo = new VideoInfo();
                    videoInfo.id = uuid;
                    videoInfo.fpath = previewVideoPath;
                    videoInfo.localpath = previewVideoPath;
                    videoInfo.fname = previewVideoName;
                    videoInfo.width = VIDEO_WIDTH;
                    videoInfo.height = VIDEO_WIDTH;

                    // When the duration read from the output is 0, the selected crop length in
                    // seconds, truncated to a long, is used instead.
                    long videoTime = Tools.getVideoDuration(getApplicationContext(),
                            previewVideoPath);
                    if (videoTime == 0) {
                        videoTime = (long) cropTime;
                    }
                    // The topic is copied only when it is neither null nor empty.
                    if (CameraRecorderActivity.mTopic != null && !"".equals(CameraRecorderActivity.mTopic)) {
                        videoInfo.topic = CameraRecorderActivity.mTopic;
                    }
                    videoInfo.duration = videoTime;
                    DebugLog.log("wxf", "short camera duration:" + videoTime);
                    File file = new File(previewVideoPath);
                    videoInfo.fSize = file.length();
                    videoInfo.createtime = file.lastModified();
                    videoInfo.serverDegree = 0;
                    // Both hashes are computed from the output file's contents.
                    videoInfo.md5 = ToolUtil.getMD5(file);
                    videoInfo.md5L = ToolUtil.getMD5L(file);
                    videoInfo.videoType = VideoInfo.VIDEO_TYPE_MICRO;
                    videoInfo.width = VIDEO_WIDTH;
                    videoInfo.height = VIDEO_WIDTH;
                    videoInfo.origin = 1;
                    videoInfo.serverDegree = 0;
                    AddEffectActivity.launchFromCamera(CropVideoActivity.this, videoInfo);
                    break;
                case UPDATE_THUMBNAIL:
                    // arg1 carries the frame time in milliseconds; it is both the map key and part
                    // of the file name frame_<time>.bmp.
                    String time = String.valueOf(msg.arg1);
                    if (allImageViewMap.containsKey(time)) {
                        String p = ResInfo2DBUtil.tempPicturesFolder + videoName + "/frame_"
                                + time + ".bmp";
                        DebugLog.log(TAG,"--->>return path:" + p);
                        File f = new File(p);
                        // The native side may report a frame before its file is on disk, so the
                        // same message is posted again every 200 ms until the file appears; keys
                        // no longer in the map are dropped without retrying.
                        if (f.exists()) {
                            allImageViewMap.get(time).setImageBitmap(
                                    BitmapUtils.decodeFile(p));
                            allImageViewMap.remove(time);
                        } else {
                            Message msg1 = new Message();
                            msg1.what = UPDATE_THUMBNAIL;
                            msg1.arg1 = msg.arg1;
                            handler.sendMessageDelayed(msg1, 200);
                        }
                    }
                    break;
                case START_NEW_TASK:
                    // Restarts extraction for the current crop range; see
                    // StopGetVideoThumbnailAsyTask for why this arrives as a message.
                    nativeFunctionGetThumbnail();
                    break;
            }
        }
    };

    /**
     * Lets another screen close this one by broadcast; registered in onCreate and unregistered in
     * onDestroy.
     */
    private final BroadcastReceiver closeActivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(KeysUtil.CLOSE_ACTIVITY_BROAD)) {
                DebugLog.log("lepai", "receiver broad close CropVideoActivity....");
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme and window features have to be applied before setContentView, as Android requires.
        ThemeUtils.onActivityCreateSetTheme(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.crop_video);
        IntentFilter intentFilter = new IntentFilter(KeysUtil.CLOSE_ACTIVITY_BROAD);
        registerReceiver(closeActivityReceiver, intentFilter);
        // findViews must come first because the later calls use the views; initVideoDealFilter
        // must precede init, whose last step starts extraction through mVideoDealFilter.
        findViews();
        setClickListener();
        initVideoDealFilter();
        init();
        uploadStatisticsCropVideo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(closeActivityReceiver);
    }

    /**
     * Reports entry into local editing: the second argument is the logged-in uid or null, the
     * third is 1 when nobody is logged in and 0 otherwise.
     */
    private void uploadStatisticsCropVideo() {
        //大数据上报
        LetvDatastatisticsManager.getInstance().sendEditLocalTable(this,
                (LoginUtil.getLoginUserInfo(this) != null) ? LoginUtil.getLoginUserInfo(this).uid
                        : null, (LoginUtil.getLoginUserInfo(this) == null) ? 1 : 0);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        FrontiaManager.getInstance().activityOnResume(this);
    }
    
    @Override
    protected void onRestart() {
        super.onRestart();
        // A new filter object is created each time the activity returns from the stopped state;
        // the listener is reused.
        initVideoDealFilter();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        FrontiaManager.getInstance().activityOnPause(this);        
        // Playback stops when the screen is left, and the play icon is shown so the user resumes
        // by hand.
        mVideoView.pause();
        mPlayImageView.setVisibility(View.VISIBLE);
    }

    private void findViews() {
        mNextLinearLayout = (ImageView) findViewById(R.id.commonRightImageBtn);
        mVideoLayout = (RelativeLayout) findViewById(R.id.video_layout);
        mVideoLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        mVideoView = (VideoView) findViewById(R.id.video_player);
        mVideoViewLayout = (RelativeLayout) findViewById(R.id.videoview_layout);
        mPlayImageView = (ImageView) findViewById(R.id.play_icon);
        mGridView = (GridView) findViewById(R.id.grid_view);
        mVerticalScrollView = (ScrollView) findViewById(R.id.vertical_scrollview);
        mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontal_scrollview);
        mLeftRelativeLayout = (RelativeLayout) findViewById(R.id.moveLeft);
        mRigthRelativeLayout = (RelativeLayout) findViewById(R.id.moveRight);
        mCropTimeTextView = (TextView) findViewById(R.id.crop_time_tv);
        mThumbnailHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.thumbnail_scrollview);
        mShadowImageView = (ImageView) findViewById(R.id.shadow_iv);
    }

    private void setClickListener() {
        mNextLinearLayout.setOnClickListener(mViewsClickListerner);
        mPlayImageView.setOnClickListener(mViewsClickListerner);
        mVideoViewLayout.setOnClickListener(mViewsClickListerner);
        mLeftRelativeLayout.setOnTouchListener(mImageOnTouchListener);
        mRigthRelativeLayout.setOnTouchListener(mImageOnTouchListener);
        // A fling keeps scrolling after the finger lifts, so ACTION_UP starts polling scrollX;
        // only when two consecutive reads match is the final offset passed to scrollView.
        // Returning false leaves the scroll itself to the scroll view.
        mThumbnailHorizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
            private int lastX = 0;
            // Message code private to this inner handler.
            private int touchEventId = -9983761;
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    View scroller = (View) msg.obj;
                    if (msg.what == touchEventId) {
                        // Two equal reads mean the strip has stopped; otherwise the current offset
                        // is stored and the poll is sent again after 1 ms.
                        if (lastX == scroller.getScrollX()) {
                            float x = scroller.getScrollX();
                            DebugLog.log(TAG,"--->>xxxx:" + x);
                            scrollView(x);
                        } else {
                            handler.sendMessageDelayed(handler.obtainMessage(touchEventId, scroller), 1);
                            lastX = scroller.getScrollX();

                        }
                    }
                }
            };

            public boolean onTouch(View v, MotionEvent event) {
                int eventAction = event.getAction();
                switch (eventAction) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        handler.sendMessageDelayed(handler.obtainMessage(touchEventId, v), 5);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Stores the offset during the drag so the first poll after lift has
                        // something to compare against.
                        lastX = v.getScrollX();
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Converts the strip's scroll offset to seconds, then recomputes the range from both handle
     * widths. Example: mWidth 1080 gives 108 px per second; x 216 gives scrollStartTime 2.0; with
     * the left handle at moveLeftWidth the start is 2.0, and with the right handle as wide as
     * moveLeftWidth the end is 12.0, so cropTime is 10.0. The factor 10 in both formulas is the
     * seconds across the strip.
     */
    private void scrollView(float x) {
        scrollStartTime = x / (mWidth / totalTime);
        RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) mLeftRelativeLayout.getLayoutParams();
        RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) mRigthRelativeLayout.getLayoutParams();
        cropStartTime = scrollStartTime + (leftParams.width - moveLeftWidth) / ((float) mWidth) * 10;
        cropEndTime = scrollStartTime + (mWidth - rightParams.width + moveLeftWidth) / ((float) mWidth) * 10;
        cropTime = cropEndTime - cropStartTime;
        mCropTimeTextView.setText(cropTimeToString(cropTime));
        mVideoView.pause();
        mVideoView.seekTo((int) (cropStartTime * 1000));
        mPlayImageView.setVisibility(View.VISIBLE);
        // Thumbnails are re-checked only when scrollStartTime is 2 seconds or more away from
        // lastTaskTime, so small scrolls do not restart extraction.
        if (scrollStartTime <= lastTaskTime - 2 || scrollStartTime >= lastTaskTime + 2) {
            boolean needRestart = false;
            // Looks for one file per unitTime step across the range, e.g. 2.0 to 12.0 checks i 0
            // to 4, building each name from the integer part of the step's time in seconds; the
            // first missing file triggers a restart.
            for (int i = 0; i < (cropEndTime - cropStartTime) / unitTime; i++) {
                String p = ResInfo2DBUtil.tempPicturesFolder + videoName + "/frame_"
                        + (int) (cropStartTime + i * unitTime) + ".bmp";
                File file = new File(p);
                if (!file.exists()) {
                    needRestart = true;
                    break;
                }
            }
            lastTaskTime = cropStartTime;
            // Stopping is the first half of a restart: the stop task's completion posts
            // START_NEW_TASK, which requests frames for the new range.
            if (needRestart) {
                nativeFunctionStopGetThumbnail();
            }
        }
    }

    /**
     * Reads the "video" path and "rotation" extras; the path must be non-null and the rotation
     * defaults to 0.
     */
    private void init() {
        videoPath = getIntent().getStringExtra("video");
        rotation = getIntent().getIntExtra("rotation", 0);
        File file = new File(videoPath);
        String fn = file.getName();
        // videoName is the file name up to its first dot; a name without a dot makes indexOf
        // return -1 and substring throw.
        videoName = fn.substring(0, fn.indexOf("."));
        // One output folder per session and one thumbnail folder per source video are created if
        // absent.
        File f = new File(ResInfo2DBUtil.lepaiFolder + uuid + "/");
        if (!f.exists()) {
            f.mkdirs();
        }
        File file2 = new File(ResInfo2DBUtil.tempPicturesFolder + videoName + "/");
        if (!file2.exists()) {
            file2.mkdirs();
        }
        allImageViewMap = new HashMap<String, ImageView>();
        WindowManager wm = this.getWindowManager();
        mWidth = wm.getDefaultDisplay().getWidth();
        // The preview area is made a square of screen width, matching the square output.
        ViewGroup.LayoutParams para = mVideoLayout.getLayoutParams();
        para.height = mWidth;
        para.width = mWidth;
        mVideoLayout.setLayoutParams(para);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(videoPath);
        String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String height = retriever
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        // release can throw IOException, so it is wrapped here.
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Integer.valueOf throws NumberFormatException if a metadata value is missing or not
        // numeric.
        videoTime = Integer.valueOf(time);
        int tempW = Integer.valueOf(width);
        int tempH = Integer.valueOf(height);
        // Pixels per thumbnail: the strip shows totalTime / unitTime = 5 thumbnails across, so
        // mWidth 1080 gives 216.
        final float unit = mWidth / (totalTime / unitTime);
        // The short side is set to unit and the long side scaled by the aspect ratio, e.g.
        // 1920x1080 gives height 216 and width 384.
        if (tempW > tempH) {
            thumbnailHeight = unit;
            thumbnailWidth = unit / ((float) tempH / tempW);
        } else {
            thumbnailWidth = unit;
            thumbnailHeight = unit * ((float) tempH / tempW);
        }
        if (rotation == 0 || rotation == 180) {
            videoWidth = tempW;
            videoHeight = tempH;
        } else {
            videoWidth = tempH;
            videoHeight = tempW;
        }
        int temWidth = 0;
        int temHeight = 0;
        // The short side fills mWidth and the long side keeps the aspect ratio, e.g. 1080x1920 on
        // a 1080-pixel screen gives 1080x1920; the overflow is what the scroll views move to
        // choose the crop window.
        if (videoWidth == videoHeight) {
            temWidth = mWidth;
            temHeight = mWidth;
        } else if (videoWidth < videoHeight) {
            temWidth = mWidth;
            temHeight = (int) ((float) videoHeight * mWidth / videoWidth);
        } else if (videoWidth > videoHeight) {
            temWidth = (int) ((float) videoWidth / videoHeight * mWidth);
            temHeight = mWidth;
        }
        ViewGroup.LayoutParams layoutParams1 = mVideoViewLayout.getLayoutParams();
        layoutParams1.width = temWidth;
        layoutParams1.height = temHeight;
        mVideoViewLayout.setLayoutParams(layoutParams1);
        ViewGroup.LayoutParams layoutParams = mVideoView.getLayoutParams();
        layoutParams.width = temWidth;
        layoutParams.height = temHeight;
        mVideoView.setLayoutParams(layoutParams);
        // Starting and pausing at once, then seeking, leaves the preview still at the crop start
        // with the play icon showing.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                mVideoView.start();
                mVideoView.pause();
                mVideoView.seekTo((int) (cropStartTime * 1000));
                mPlayImageView.setVisibility(View.VISIBLE);
            }
        });
        // At the end of the video the preview returns to the crop start instead of staying on the
        // last frame.
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                mVideoView.start();
                mVideoView.pause();
                mVideoView.seekTo((int) (cropStartTime * 1000));
                mPlayImageView.setVisibility(View.VISIBLE);
            }
        });
        mVideoView.setVideoPath(videoPath);
        mVideoView.start();
        mPlayImageView.setVisibility(View.GONE);

        thumbnailList = new ArrayList<ThumbnailInfo>();
        // One entry per unitTime step including time 0, e.g. videoTime 7500 gives total 3 and
        // entries at 0, 2000, 4000 and 6000 ms; paths follow the same frame_<ms>.bmp pattern the
        // handler waits for.
        int total = (int) (videoTime / (unitTime * 1000));
        for (int i = 0; i < total + 1; i++) {
            int currentTime = (int) (i * unitTime * 1000);
            ThumbnailInfo thumbnailInfo = new ThumbnailInfo();
            thumbnailInfo.time = currentTime;
            thumbnailInfo.path = ResInfo2DBUtil.tempPicturesFolder + videoName + "/frame_"
                    + currentTime + ".bmp";
            // Cells are squares of side unit, whatever thumbnailWidth and thumbnailHeight are.
            thumbnailInfo.height = (int) unit;
            thumbnailInfo.width = (int) unit;
            thumbnailInfo.rotation = rotation;
            thumbnailList.add(thumbnailInfo);
        }
        // A single row wide enough for every column, so the horizontal scroll view scrolls through
        // all thumbnails.
        ViewGroup.LayoutParams para1 = mGridView.getLayoutParams();
        para1.height = (int) unit;
        para1.width = (int) (thumbnailList.size() * unit);
        mGridView.setLayoutParams(para1);
        mGridView.setColumnWidth((int) unit);
        mGridView.setNumColumns(thumbnailList.size());
        ImageAdapter adapter = new ImageAdapter(this, thumbnailList);
        mGridView.setAdapter(adapter);
        // For videos under 10 seconds the shadow covers the strip past the video's end plus 12 dp,
        // e.g. 7500 ms with unit 216 gives 864 - 810 = 54 pixels before the margin.
        if (videoTime < 10000) {
            ViewGroup.LayoutParams para2 = mShadowImageView.getLayoutParams();
            para2.width = (int) (thumbnailList.size() * unit - videoTime * unit
                    / (unitTime * 1000) + UIs.dipToPx(12));
            mShadowImageView.setLayoutParams(para2);
        }

        // Captured before any drag, since the touch handlers later overwrite these layout widths.
        moveLeftWidth = ((RelativeLayout.LayoutParams) mLeftRelativeLayout.getLayoutParams()).width;
        RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) mRigthRelativeLayout.getLayoutParams();
        moveRightWidth = rightParams.width;
        // The right handle is widened so the selection ends where the video ends, e.g. 7500 ms on
        // a 1080-pixel screen gives 270 + moveLeftWidth, cropEndTime 7.5 and label "7.5".
        if (videoTime < 10000) {
            int w = (int) (mWidth - videoTime / (totalTime * 1000) * mWidth) + moveLeftWidth;
            rightParams.width = w;
            moveRightWidth = w;
            cropEndTime = videoTime / 1000.0f;
            cropTime = cropEndTime - cropStartTime;
            mCropTimeTextView.setText(cropTimeToString(cropTime));
        }
        // The first extraction covers the initial crop range.
        nativeFunctionGetThumbnail();
    }

    /**
     * One strip cell: frame time in milliseconds, expected frame file, cell size in pixels and the
     * rotation applied to its ImageView.
     */
    public class ThumbnailInfo {
        int time;
        String path;
        int height;
        int width;
        int rotation;
    }

    /**
     * Backs the thumbnail GridView; besides building cells it registers each cell's ImageView in
     * allImageViewMap so frames that arrive later can be set by the handler.
     */
    public class ImageAdapter extends BaseAdapter {
        private Context context;
        private List<ThumbnailInfo> videoItems;

        public ImageAdapter(Context context, List<ThumbnailInfo> videoList) {
            this.context = context;
            this.videoItems = videoList;
        }

        public int getCount() {
            return videoItems.size();
        }

        public Object getItem(int position) {
            return videoItems.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.crop_video_grid_item,
                        null);
                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Rotation is set only when nonzero; every item carries the same activity rotation, so
            // a recycled view already has the right value.
            if (videoItems.get(position).rotation != 0) {
                holder.icon.setRotation(videoItems.get(position).rotation);
            }
            int time = videoItems.get(position).time;
            String path = videoItems.get(position).path;
            // Only the first ImageView seen for a time is registered; later views for that time
            // are not added.
            if (!allImageViewMap.containsKey(String.valueOf(time))) {
                allImageViewMap.put(String.valueOf(time), holder.icon);
            }
            if (videoItems.get(position).width > 0 && videoItems.get(position).height > 0) {
                ViewGroup.LayoutParams layoutParams = holder.icon.getLayoutParams();
                layoutParams.width = videoItems.get(position).width;
                layoutParams.height = videoItems.get(position).height;
                holder.icon.setLayoutParams(layoutParams);
            }
            // When the frame already exists it is shown at once; otherwise the cell stays empty
            // until UPDATE_THUMBNAIL fills it.
            if (path != null && !"".equals(path)) {
                File file = new File(path);
                if (file.exists()) {
                    holder.icon.setImageBitmap(BitmapUtils.decodeFile(path));
                }
            }
            return convertView;
        }

        class ViewHolder {
            ImageView icon;
        }
    }

    /**
     * The video area and the play icon both toggle playback; the Next button pauses, turns the
     * preview's scroll position into a crop offset and starts transcoding.
     */
    class ViewClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.videoview_layout:
                    controlVideView();
                    break;
                case R.id.play_icon:
                    controlVideView();
                    break;
                case R.id.commonRightImageBtn:
                    //大数据上报
                    LetvDatastatisticsManager.getInstance().sendEditLocalSubmit(CropVideoActivity.this,
                            (LoginUtil.getLoginUserInfo(CropVideoActivity.this) != null) ? LoginUtil.getLoginUserInfo(CropVideoActivity.this).uid
                                    : null, (LoginUtil.getLoginUserInfo(CropVideoActivity.this) == null) ? 1 : 0);
                    LoginUserInfo loginUserInfo = LoginUtil.getLoginUserInfo(getApplicationContext());
                    String uid = null;
                    if(loginUserInfo != null && !TextUtils.isEmpty(loginUserInfo.uid)) {
                    	uid = loginUserInfo.uid;
                    }
                    FrontiaManager.getInstance().onEvent(CropVideoActivity.this, "editlocal", "选取本地视频进行编辑" );
                    mVideoView.pause();
                    if (handler.hasMessages(VIDEO_PAUSE)) {
                        handler.removeMessages(VIDEO_PAUSE);
                    }
                    mVideoView.seekTo((int) (cropStartTime * 1000));
                    mPlayImageView.setVisibility(View.VISIBLE);

                    // Screen pixels are scaled to output pixels by VIDEO_WIDTH / mWidth, e.g. y
                    // equal to half of mWidth gives cropY of VIDEO_WIDTH / 2. Only the axis that
                    // has scrolled is used; with neither scrolled the crop starts at 0,0.
                    int cropX = 0;
                    int cropY = 0;
                    int x = mHorizontalScrollView.getScrollX();
                    int y = mVerticalScrollView.getScrollY();
                    if (x == 0 && y > 0) {
                        cropY = (int) (y / ((float) mWidth) * VIDEO_WIDTH);

                    } else if (x > 0 && y == 0) {
                        cropX = (int) (x / ((float) mWidth) * VIDEO_WIDTH);
                    }
                    DebugLog.log(TAG,"--->>cropX:" + cropX + " cropY:" + cropY);
                    // cropEndTime can extend past the video when the strip reaches beyond its end,
                    // so it is clamped to the duration.
                    float et = cropEndTime;
                    if (et > videoTime / 1000.0f) {
                        et = videoTime / 1000.0f;
                    }
                    nativeFunction(videoPath, cropX, cropY, cropStartTime, et);
                    break;
            }
        }
    };

    /**
     * Receives native filter events: code 400 closes the progress dialog and code 6 reports a
     * frame whose time arrives in arg1; the frame is handed to the handler rather than set here.
     */
    class EffectDealListener implements IEffectDealListener {
        @Override
        public void onEffectDealChange(Object recoder_ref, int what, int arg1, int arg2, Object obj) {
            DebugLog.log(TAG,"--->>onEffectDealChange what:" + what + " arg1:" + arg1 + " arg2:" + arg2);
            switch (what) {
                case 400:
                    stopProgressDialog();
                    break;
                case 6:
                    Message msg = new Message();
                    msg.what = UPDATE_THUMBNAIL;
                    msg.arg1 = arg1;
                    handler.sendMessageDelayed(msg, 200);
                    break;
            }
        }
    }

    /**
     * Drags the crop handles using screen X. The left handle's width follows the finger; the right
     * handle's width is the distance from the finger to the right edge. A move applies only while
     * at least minTime / totalTime * mWidth pixels remain between them, e.g. 324 pixels, 3
     * seconds, on a 1080-pixel screen.
     */
    private class ImageOnTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                int x = (int) event.getRawX();
                RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) mLeftRelativeLayout.getLayoutParams();
                RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) mRigthRelativeLayout.getLayoutParams();
                if (v.getId() == R.id.moveLeft) {
                    int move = x;
                    // The left handle never shrinks below its original width.
                    if (x < moveLeftWidth) {
                        move = moveLeftWidth;
                    }
                    // a is the pixel gap left over after the minimum span; a negative value means
                    // the drag would make the range shorter than minTime, so it is ignored.
                    int a = (int) (mWidth - rightParams.width - minTime / totalTime * mWidth - move + moveLeftWidth);
                    if (a >= 0) {
                        leftParams.width = move;
                        mLeftRelativeLayout.setLayoutParams(leftParams);
                        // Same conversion as scrollView: pixels past the rest width, as a share of
                        // mWidth, times 10 seconds, added to the strip's start.
                        cropStartTime = scrollStartTime + (move - moveLeftWidth) / ((float) mWidth) * 10;
                        cropTime = cropEndTime - cropStartTime;
                        mCropTimeTextView.setText(cropTimeToString(cropTime));
                        mVideoView.pause();
                        if (handler.hasMessages(VIDEO_PAUSE)) {
                            handler.removeMessages(VIDEO_PAUSE);
                        }
                        mVideoView.seekTo((int) (cropStartTime * 1000));
                        mPlayImageView.setVisibility(View.VISIBLE);
                    }
                } else if (v.getId() == R.id.moveRight) {
                    int move = mWidth - x;
                    // The right handle never shrinks below moveRightWidth.
                    if (move < moveRightWidth) {
                        move = moveRightWidth;
                    }
                    int a = (int) (mWidth - leftParams.width - minTime / totalTime * mWidth - move + moveLeftWidth);
                    if (a >= 0) {
                        rightParams.width = move;
                        mRigthRelativeLayout.setLayoutParams(rightParams);
                        // The end is measured from the strip's left edge to the inner side of the
                        // right handle, offset by moveLeftWidth.
                        cropEndTime = scrollStartTime + (mWidth - move + moveLeftWidth)
                                / ((float) mWidth) * 10;
                        cropTime = cropEndTime - cropStartTime;
                        mCropTimeTextView.setText(cropTimeToString(cropTime));
                        mVideoView.pause();
                        if (handler.hasMessages(VIDEO_PAUSE)) {
                            handler.removeMessages(VIDEO_PAUSE);
                        }
                        mVideoView.seekTo((int) (cropStartTime * 1000));
                        mPlayImageView.setVisibility(View.VISIBLE);
                    }
                }
            }
            // Consuming every event keeps the whole gesture, including later moves, on this
            // handle.
            return true;
        }
    }

    /**
     * Back reports a cancel, deletes the thumbnails, closes extraction and finishes; the key still
     * goes to the superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 大数据上报
            LetvDatastatisticsManager.getInstance().sendEditLocalCancle(CropVideoActivity.this,
                    (LoginUtil.getLoginUserInfo(CropVideoActivity.this) != null) ? LoginUtil.getLoginUserInfo(CropVideoActivity.this).uid
                            : null,
                    (LoginUtil.getLoginUserInfo(CropVideoActivity.this) == null) ? 1 : 0);
            new DeleteAsyTask().execute();
            new CloseGetVideoThumbnailAsyTask().execute();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Recurses into subfolders and deletes files only; the folders themselves, including root,
     * stay.
     */
    private void deleteDirectory(File root) {
        File[] files = root.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteDirectory(f); // 递规的方式删除文件夹
                } else {
                    f.delete();// 直接删除文件
                }
            }
        }
    }

    /**
     * Starting playback schedules VIDEO_PAUSE after the selected length, so it stops at the crop
     * end and rewinds, e.g. 2.0 to 7.5 seconds gives 5500 ms.
     */
    private void controlVideView() {
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
            if (handler.hasMessages(VIDEO_PAUSE)) {
                handler.removeMessages(VIDEO_PAUSE);
            }
            mPlayImageView.setVisibility(View.VISIBLE);
        } else {
            mVideoView.start();
            float et = cropEndTime;
            if (et > videoTime / 1000.0f) {
                et = videoTime / 1000.0f;
            }
            handler.sendEmptyMessageDelayed(VIDEO_PAUSE,
                    (long) ((et - cropStartTime) * 1000));
            mPlayImageView.setVisibility(View.GONE);
        }
    }

    /**
     * The listener is created once and reused; the filter is rebuilt on every call.
     */
    private void initVideoDealFilter() {
        if (mEffectDealListener == null) {
            mEffectDealListener = new EffectDealListener();
        }
        mVideoDealFilter = new VideoDealFilter(mEffectDealListener);
    }

    /**
     * Builds an ffmpeg-style argument list: a rotation step (transpose=1 turns 90 degrees
     * clockwise, transpose=2 counterclockwise, two transpose=1 turn 180), a scale giving the short
     * side VIDEO_WIDTH with -1 keeping the aspect ratio, then a square crop at cropX, cropY. For
     * any other rotation value only the crop is applied.
     */
    private void nativeFunction(String inPath, int cropX, int cropY, float startTime, float endTime) {
        if (inPath != null && !"".equals(inPath)) {
            previewVideoName = COMBILE_FILE + StringUtils.getDeviceId(getApplicationContext()) + System.currentTimeMillis() + COMBILE_FILE_SUFFIX;
            previewVideoPath = ResInfo2DBUtil.lepaiFolder + uuid + "/" + previewVideoName;
            // cropTime is reset to the clamped length, so it matches the -t duration used below.
            cropTime = endTime - startTime;
            String rotationStr = "";
            if (rotation == 0) {
                if (videoWidth < videoHeight) {
                    rotationStr = " scale=" + VIDEO_WIDTH + ":-1,";
                } else {
                    rotationStr = " scale=-1:" + VIDEO_WIDTH + ",";
                }
            } else if (rotation == 90) {
                if (videoWidth < videoHeight) {
                    rotationStr = " transpose=1, scale=" + VIDEO_WIDTH + ":-1,";
                } else {
                    rotationStr = " transpose=1, scale=-1:" + VIDEO_WIDTH + ",";
                }
            }else if (rotation == 180) {
                if (videoWidth < videoHeight) {
                    rotationStr = " transpose=1, transpose=1, scale=" + VIDEO_WIDTH + ":-1,";
                } else {
                    rotationStr = " transpose=1, transpose=1, scale=-1:" + VIDEO_WIDTH + ",";
                }
            }else if (rotation == 270) {
                if (videoWidth < videoHeight) {
                    rotationStr = " transpose=2, scale=" + VIDEO_WIDTH + ":-1,";
                } else {
                    rotationStr = " transpose=2, scale=-1:" + VIDEO_WIDTH + ",";
                }
            }
            // -ss before -i seeks the input and -t sets the output length; video is H.264 baseline
            // at 15 fps with no B-frames and a GOP of 25, audio is stereo AAC at 44100 Hz, and -y
            // overwrites the target.
            String[] arr = {"ffmpeg",
                    "-ss", String.valueOf(startTime),
                    "-i", videoPath,
                    "-preset", "superfast",
                    "-profile:v", "baseline",
                    "-t", String.valueOf(cropTime),
                    "-vcodec", "h264",
                    "-acodec", "aac",
                    "-ac", "2",
                    "-ar", "44100",
                    "-r", "15",
                    "-bf", "0",
                    "-g", "25", 
                    "-vf", rotationStr + " crop=" + VIDEO_WIDTH + ":" + VIDEO_WIDTH + ":" + cropX + ":" + cropY,
                    "-map_metadata", "0:s:0",
                    "-strict", "-2",
                    "-y",
                    previewVideoPath};
            
            // The argument array is handed to DealVideoAsyTask to run in the background.
            new DealVideoAsyTask().execute(arr);
        }
    }


    /**
     * Requests frames every unitTime across the crop range. The casts truncate seconds before
     * multiplying, so start is a whole second, e.g. 3.4 becomes 3000; an odd second is moved back
     * 1000 ms to a 2-second boundary, giving 2000, matching the strip's frame times. The end is
     * clamped to the duration.
     */
    private void nativeFunctionGetThumbnail() {
        long s = (long) (cropStartTime) * 1000;
        long e = (long) (cropEndTime) * 1000;
        if (s % (long) (unitTime * 1000) == (unitTime* 500)) {
            s = s - (long) (unitTime * 500);
        }
        if (e > videoTime) {
            e = videoTime;
        }
        String[] arr = {videoPath, ResInfo2DBUtil.tempPicturesFolder + videoName + "/", 
                String.valueOf(s), String.valueOf(e), String.valueOf((long) (unitTime) * 1000),
                String.valueOf((int) thumbnailWidth), String.valueOf((int) thumbnailHeight)};
        
        new GetVideoThumbnailAsyTask().execute(arr);
    }

    private void nativeFunctionStopGetThumbnail() {
        new StopGetVideoThumbnailAsyTask().execute();
    }

    /**
     * Runs native_startcutting with the path, output folder, start, end and step in milliseconds,
     * and the frame width and height.
     */
    private class GetVideoThumbnailAsyTask extends AsyncTask<String[], Void, Void> {
        protected void onPreExecute() {
            DebugLog.log(TAG,"--->>GetVideoThumbnailAsyTask");
        }
        @Override
        protected Void doInBackground(String[]... param) {
            DebugLog.log(TAG,"--->>GetVideoThumbnailAsyTask:" + param[0][0] + " " + param[0][1] + " " + Long.parseLong(param[0][2]) + " " + Long.parseLong(param[0][3]) + " " + Long.parseLong(param[0][4]) + " " + Integer.parseInt(param[0][5]) + " " + Integer.parseInt(param[0][6]));
            mVideoDealFilter.native_startcutting(param[0][0], param[0][1], Long.parseLong(param[0][2]), Long.parseLong(param[0][3]), Long.parseLong(param[0][4]), Integer.parseInt(param[0][5]), Integer.parseInt(param[0][6]));
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
        }
    }

    /**
     * Ends native extraction when the screen is left or editing starts.
     */
    private class CloseGetVideoThumbnailAsyTask extends AsyncTask<Void, Void, Void> {
        protected void onPreExecute() {
            DebugLog.log(TAG,"--->>CloseGetVideoThumbnailAsyTask");
        }

        @Override
        protected Void doInBackground(Void... param) {
            mVideoDealFilter.native_closecutting();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

        }
    }

    /**
     * Once native_stopcutting returns, START_NEW_TASK is posted, so a new extraction only starts
     * after the previous one has stopped.
     */
    private class StopGetVideoThumbnailAsyTask extends AsyncTask<Void, Void, Void> {
        protected void onPreExecute() {
            DebugLog.log(TAG,"--->>StopGetVideoThumbnailAsyTask");
        }

        @Override
        protected Void doInBackground(Void... param) {
            mVideoDealFilter.native_stopcutting();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            handler.sendEmptyMessage(START_NEW_TASK);
        }
    }
    
    /**
     * Runs the command with the argument count and array under a progress dialog; a result of 0
     * posts START_EDIT, any other result only closes the dialog.
     */
    private class DealVideoAsyTask extends AsyncTask<String[], Void, Void> {
        protected void onPreExecute() {
            startProgressDialog(R.string.crop_short_video);
        }
        /**
         * Stays -1 unless the native call returns, so START_EDIT is posted only on an explicit 0.
         */
        int state = -1;
        @Override
        protected Void doInBackground(String[]... param) {
            DebugLog.log(TAG,"--->>DealVideoAsyTask:" + param[0][4] + " " + param[0][6]);
            state = mVideoDealFilter.native_fliter_fun(param[0].length, param[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            stopProgressDialog();
            if (state == 0) {
                handler.sendEmptyMessage(START_EDIT);
            }
        }
    }

    /**
     * Empties the source video's thumbnail folder in the background.
     */
    private class DeleteAsyTask extends AsyncTask<Void, Void, Void> {
        protected void onPreExecute() {
             DebugLog.log(TAG,"--->>DeleteAsyTask start");
        }

        @Override
        protected Void doInBackground(Void... param) {
            // 删除临时文件夹下的缩略图
            File file = new File(ResInfo2DBUtil.tempPicturesFolder + videoName);
            deleteDirectory(file);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            DebugLog.log(TAG,"--->>DeleteAsyTask end");
        }
    }

    /**
     * Creates the dialog only when none exists. Back or search while it is showing asks the native
     * ffmpeg run to stop and consumes the key, so the dialog does not close on its own.
     */
    private void startProgressDialog(int strId) {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(this);
            if (strId > 0) {
                progressDialog.setMessage(this.getResources().getString(strId));
            }
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    boolean result = false;
                    if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK) {
                        if (mVideoDealFilter != null) {
                            mVideoDealFilter.native_ffmpeg_cmd_set_runover();
                        }
                        result = true;
                    }
                    return result;
                }
            });
        }

        progressDialog.show();
    }

    /**
     * Clearing the field lets the next start build a new dialog, and makes a second call, from the
     * 400 event and from onPostExecute, do nothing.
     */
    private void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Formats seconds as two-digit minutes and seconds, e.g. 75.9 gives "01:15".
     */
    private String timeToString(float time) {
        String s;
        int minute = (int) (time / 60);
        int second = (int) (time % 60);
        String minuteStr;
        if (minute >= 10) {
            minuteStr = minute + "";
        } else {
            minuteStr = 0 + "" + minute;
        }
        if (second >= 10) {
            s = second + "";
        } else {
            s = 0 + "" + second;
        }
        return minuteStr + ":" + s;
    }

    private String cropTimeToString(float time) {
        // Anything under minTime shows as minTime, so 3.6 gives "3.6". 7.46 gives "7.5".
        if (time < minTime) {
            time = minTime;
        }
        // The pattern always prints one decimal, so 10 gives "10.0" and 2.1, raised to minTime,
        // gives "3.0".
        DecimalFormat fnum = new DecimalFormat("##0.0");
        return fnum.format(time);
    }
}
