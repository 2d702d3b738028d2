/*
 * Shows one video's detail page: a header with the author, cover, square player, tags, play count
 * and like count, then a paged comment list, then a comment bar with an emoji panel. onCreate
 * calls initView, which reads the launch intent into videoId, builds the player, inflates and
 * binds the header, and requests the video detail. A successful detail response fills the header
 * and then requests the first comment page; scrolling requests later pages into the shared
 * mDataList. Playback fetches a URL in getVideoPlay, turns it into playUrlFromCDE in
 * initVideoPlayer and starts it, while check2MinPlayVideo schedules a timer message that stops a
 * load still not playing after loadVideoMaxTime. Flags such as isLoaded, isStopActivity,
 * isStopPlayBack, isNeedReSetVideoPath and isClick2Pause record how playback was last interrupted
 * and decide whether the next start must set the path again. Videos opened from the MINE source
 * with tStatus 1 play a local file found by a background database query.
 */
package com.letv.kaka.activity;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.datastatistics.manager.FrontiaManager;
import com.letv.component.datastatistics.manager.LetvDatastatisticsManager;
import com.letv.component.http.bean.LoginUserInfo;
import com.letv.component.player.Interface.OnVideoViewStateChangeListener;
import com.letv.component.player.LetvMediaPlayerControl;
import com.letv.component.player.LetvVideoViewBuilder;
import com.letv.component.share.IShareCallBackVoice;
import com.letv.component.share.ShareManager;
import com.letv.component.sharedpreference.SettingManager;
import com.letv.component.userlogin.activity.LetvLoginActivity;
import com.letv.component.userlogin.listener.ILoginCallBackListener;
import com.letv.component.userlogin.utils.LoginUtil;
import com.letv.component.utils.DebugLog;
import com.letv.kaka.LepaiApplication;
import com.letv.kaka.R;
import com.letv.kaka.adapter.VideoDetailAdapter;
import com.letv.kaka.bean.LikeStateInfo;
import com.letv.kaka.bean.MyVideoInfo;
import com.letv.kaka.bean.ReportVideoInfo;
import com.letv.kaka.bean.VideoCommentListInfo;
import com.letv.kaka.bean.VideoDetailInfo;
import com.letv.kaka.bean.VideoInfo;
import com.letv.kaka.bean.VideoPlayUrlInfo;
import com.letv.kaka.cache.LepaiCacheMannager;
import com.letv.kaka.db.business.VideoInfoBuiness;
import com.letv.kaka.emoji.EmojiParser;
import com.letv.kaka.emoji.Emojicon;
import com.letv.kaka.emoji.EmojiconEditText;
import com.letv.kaka.emoji.EmojiconGridFragment;
import com.letv.kaka.emoji.EmojiconTextView;
import com.letv.kaka.emoji.EmojiconsFragment;
import com.letv.kaka.http.request.HttpCommentDeleteRequest;
import com.letv.kaka.http.request.HttpCommentReplyRequest;
import com.letv.kaka.http.request.HttpGetPlayUrlRequest;
import com.letv.kaka.http.request.HttpLikeStateRequest;
import com.letv.kaka.http.request.HttpReportVideoRequest;
import com.letv.kaka.http.request.HttpVideoBeLikeRequest;
import com.letv.kaka.http.request.HttpVideoCommentsRequest;
import com.letv.kaka.http.request.HttpVideoDetailInfoRequest;
import com.letv.kaka.share.LetvShareUtil;
import com.letv.kaka.ui.dialog.CustomAlertDialog;
import com.letv.kaka.utils.CdeUtils;
import com.letv.kaka.utils.HttpUtils;
import com.letv.kaka.utils.KeysUtil;
import com.letv.kaka.utils.ThemeUtils;
import com.letv.kaka.utils.ToastUtil;
import com.letv.kaka.utils.ToolUtil;
import com.letv.kaka.utils.Tools;
import com.letv.kaka.utils.UIs;
import com.letv.kaka.view.BottomInputView;
import com.letv.kaka.view.CloseMenuDialog;
import com.letv.kaka.view.CustomProgressDialog;
import com.letv.kaka.view.FlowLayout;
import com.letv.kaka.view.PreviewDialog;
import com.letv.kaka.view.RoundCornerImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Description: 视频详情<br>
 */
public class VideoDetailActivity extends FragmentActivity implements View.OnClickListener, ViewSwitcher.ViewFactory,
        AbsListView.OnScrollListener, ViewTreeObserver.OnGlobalLayoutListener, AdapterView.OnItemClickListener,
        EmojiconsFragment.OnEmojiconBackspaceClickedListener, EmojiconGridFragment.OnEmojiconClickedListener,
        MediaPlayer.OnPreparedListener, AccountManagerCallback<Bundle>, ILoginCallBackListener {
    // 获得详情页前面的界面id
    public static String LAUNCH_ACTIVITY_FROM = "launch_activity_from";
    /**
     * Values for the LAUNCH_ACTIVITY_FROM extra, read in getIntentParam. MAIN and CATEGORY read
     * the id from INPUT_VIDEO_ID, while MINE reads a serialized record from a bundle under
     * INPUT_VIDEO. MAIN is the default when the extra is absent.
     */
    public static final int LAUNCH_ACTIVITY_FROM_MAIN = 0;
    public static final int LAUNCH_ACTIVITY_FROM_MINE = 1;
    public static final int LAUNCH_ACTIVITY_FROM_CATEGORY = 2;
    private final String TAG = "VideoDetailActivity";
    /**
     * Intent extra key for the int video id, written by launchActivtiy and read for the MAIN and
     * CATEGORY sources; a missing id reads as 0.
     */
    public static final String INPUT_VIDEO_ID = "input_video_id";
    /**
     * The same key is used twice: launchActivity stores the bundle under it, and getIntentParam
     * reads the MyVideoInfo.Tag from inside that bundle under it too, so a caller must put the
     * serializable under INPUT_VIDEO in its bundle.
     */
    public static final String INPUT_VIDEO = "input_video";
    public static final String INPUT_VIDEO_TYPE = "input_video_type";
    private ImageView mVideoDefaultCover;
    private ImageView mVideoCover;
    private ImageView mPlayIconButton;
    private RoundCornerImageView userIcon;
    private EmojiconTextView userName;
    private ImageView userSex;
    private TextView videoTime;
    private LinearLayout mVideoWrap;
    /**
     * Play count display; makeView supplies its child TextViews and findHeaderView sets its in and
     * out animations, so each setText animates the new count in.
     */
    private TextSwitcher playTimes;
    /**
     * The id of the video this page shows.
     */
    private int videoId;
    private TextView mCommentCount;
    private RelativeLayout mParentLayout;
    private ListView mList;
    private BottomInputView mBottomInputView;
    /**
     * Player built once in initView, as MP4 only for a MINE launch whose record has tStatus 1 and
     * as M3U8 otherwise. Its SurfaceView is added to the header by addVideo.
     */
    private LetvMediaPlayerControl mediaContorl;
    /**
     * Set from the detail's mini video URL in initHeaderView; used as the shared link and by the
     * "copy" result in onActivityResult.
     */
    private String shareUrl = "";
    /**
     * The path actually handed to the player. initVideoPlayer sets it to the CDE or shell URL, and
     * initLocalVideoAndPlay sets it to a local file path. videoReStart, the completion replay, the
     * play-icon reload and the preview dialog all reuse it.
     */
    private String playUrlFromCDE;
    private String picUrl = "";
    private boolean isShowShareDialog = false;
    // 点赞的位置,小红心的对象
    private TextView mLikeHeart;
    private LinearLayout mShareContainer;
    private ListView mListView;
    /**
     * Numeric copy of the shown play count, set from the detail and incremented by the
     * UPDATE_PLAY_TIME_MSG handler before it is shown.
     */
    private int playNumber = 0;
    /**
     * Static, so shared by every instance of this activity. It is passed as the last argument of
     * every comment-list request and reset to 0 in onDestroy.
     */
    public static long lastCommentListRequestTime = 0;
    private AnimationDrawable animationDrawable;
    private ImageView mLoadingState;
    private View headerView;
    // 输入框
    private EmojiconEditText mCommentInput;
    private Button mCommentSendButton;
    private GestureDetector mGestureDetector;
    // 底部输入框
    private RelativeLayout mBottomInput;
    /**
     * Created in initHandler on the main thread, so messages posted from the Timer thread or the
     * AsyncTask are handled on the UI thread.
     */
    private Handler mHandler;
    private int mLaunchActivityFrom;
    private ImageView mBack;
    private ImageView mReport;
    private Context mContext;
    // 没有网络情况下的布局
    private RelativeLayout mNoNetworkView;
    private Formatter mTimerFormatter;
    private StringBuilder mTimeFormatBuilder = new StringBuilder();
    private Animation outAnimation;
    private Animation inAnimation;
    /**
     * Full-screen overlay shown while the comment input has focus or the emoji panel is open;
     * clicking it closes both and may resume the video.
     */
    private FrameLayout mConver;
    private RelativeLayout mVideoContainer;
    private TextView videoLocation;
    private View RequestFocusView;
    private InputMethodManager inputManager;
    private LoginUserInfo mLoginUserInfo;
    /**
     * Cached network type from HttpUtils.getNetType, refreshed in onResume, onClick and the
     * gesture handlers. 0 is handled as "no network", 1 is the only type allowed to autoplay, and
     * 2, 3 and 4 never autoplay.
     */
    private int netType;
    /**
     * Device id from Tools.getUUID; appended to the play URL in initVideoPlayer and sent with
     * every statistics event.
     */
    private String uuid;
    /**
     * Author uid from the detail response; compared with the login uid to choose the long-video
     * tip text and the author name used when sharing.
     */
    private String videoAuthorUid = "";
    // 无内容显示
    private TextView mNoComment;
    private ImageView emojiButton;
    private LinearLayout showEmojicons;
    private String userNameStr = "";
    private String videoDescription = "";
    private FlowLayout videoTag;
    private TextView mVideoTip;
    private EmojiconTextView videoTitle;
    private String tagsListStr = "";
    private long longVideoTime;
    /**
     * tStatus comes from the MINE intent record and is later replaced by the detail response; with
     * the MINE source, 1 selects local-file playback. tlStatus and vStatus together choose the
     * long-video tip in longVideoStatus.
     */
    private int tStatus;
    private int tlStatus;
    private String umengChannelKey;
    private View commentItem;
    /**
     * Height of the back container as laid out, captured in initView before any collapse;
     * setBackContainerHeight restores it when neither the keyboard focus nor the emoji panel needs
     * the space.
     */
    private int mBackContainerHeight;
    private RelativeLayout mBackContainerLayout;
    private CustomAlertDialog customAlertDialog;
    private CustomProgressDialog mProgressDialog;
    private int vStatus;
    /**
     * Filled from the intent only for a MINE launch and then assigned to videoInfo, so sharing has
     * data before the detail response arrives.
     */
    private VideoDetailInfo mVideoDetailInfo = new VideoDetailInfo();
    private ViewTreeObserver vto;
    private String videoCoverImg;
    private ShareManager shareManager;
    private VideoDetailAdapter mVideoDetailAdapter;
    private VideoPlayUrlInfo mVideoPlayUrlInfo;
    /**
     * Null until a MINE launch or a detail response fills it; shareVideo and the voice share
     * callback check it before use.
     */
    private VideoDetailInfo videoInfo = null;
    /**
     * Uid of the author of the last tapped comment, set in onItemClick and sent by sendComment as
     * the reply target.
     */
    private String clickItemUid = "";
    private float scrollDistance = 0;
    private boolean isCommentItemClick = false;
    /**
     * 1-based number of the last requested comment page. onScroll and sendComment advance it, and
     * the no-network retry resets it to 1.
     */
    public int commentPage = 1;
    /**
     * Local like state shown by mLikeHeart. initHeaderView and getLikeState can set it to true,
     * and isBeLike flips it on each tap.
     */
    private boolean isBeLike = false;
    private int isLike = 0;

    /**
     * setSystemUiVisibility with SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN needs API 16, so the lint check
     * is suppressed for onCreate.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme has to be applied before setContentView, or the layout inflates with the
        // manifest theme.
        ThemeUtils.onActivityCreateSetTheme(this);
        setContentView(R.layout.detail_video_layout);
        // Lets the header lay out behind the status bar.
        findViewById(R.id.header).setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // 接收广播-关闭activity
        IntentFilter intentFilter = new IntentFilter(KeysUtil.CLOSE_ACTIVITY_BROAD);
        // Registered here and unregistered in onDestroy; the two calls must stay paired, since
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        registerReceiver(closeActivityReceiver, intentFilter);
        uuid = Tools.getUUID(getApplicationContext());
        // Statistics arguments follow the same pattern in every event in this class: uid or null,
        // "1" when nobody is logged in and "0" otherwise, and gender as text or null. Launch is
        // sent before initView and init after it, bracketing view setup.
        LetvDatastatisticsManager.getInstance().sendPlayLaunch(this,
                LoginUtil.getLoginUserInfo(this) != null ? LoginUtil.getLoginUserInfo(this).uid : null, uuid,
                LoginUtil.getLoginUserInfo(this) == null ? "1" : "0",
                LoginUtil.getLoginUserInfo(this) != null ? LoginUtil.getLoginUserInfo(this).gender + "" : null);
        initView();
        LetvDatastatisticsManager.getInstance().sendPlayInit(this,
                LoginUtil.getLoginUserInfo(this) != null ? LoginUtil.getLoginUserInfo(this).uid : null, uuid,
                LoginUtil.getLoginUserInfo(this) == null ? "1" : "0",
                LoginUtil.getLoginUserInfo(this) != null ? LoginUtil.getLoginUserInfo(this).gender + "" : null);
        DebugLog.log(TAG, "ONCREATE");
        LetvDatastatisticsManager.getInstance().sendVideoDetailTable(this,
                LoginUtil.getLoginUserInfo(this) != null ? LoginUtil.getLoginUserInfo(this).uid : null,
                LoginUtil.getLoginUserInfo(this) == null ? 1 : 0);

    }

    private void initView() {
        // The application context is used for requests, toasts, inflation and settings throughout
        // the class.
        mContext = getApplicationContext();
        // This must run before the player is built. For LAUNCH_ACTIVITY_FROM_MINE it fills
        // videoInfo, whose tStatus picks MP4 over M3U8 below. It also sets videoId,
        // which the adapter and every request use.
        getIntentParam();
        // The keyboard listener below reshapes the back container. When the keyboard shows with
        // the emoji panel hidden and the input unfocused, the container keeps its full height; any
        // other show or a hide collapses it to 0. isKeyboardUp is set false on show and true on
        // hide, and onResume skips restarting playback while it is true.
        mBottomInputView = (BottomInputView) findViewById(R.id.ll_bottom);
        // 监听键盘的显示和隐藏
        mBottomInputView.setOnKeyboardListener(new BottomInputView.OnKeyboardListener() {

            @Override
            public void onShown() {
                if (showEmojicons.getVisibility() != View.VISIBLE && !mCommentInput.hasFocus()) {
                    setBackContainerHeight(mBackContainerHeight);
                } else {
                    setBackContainerHeight(0);
                }
                isKeyboardUp = false;
            }

            @Override
            public void onHidden() {
                setBackContainerHeight(0);
                isKeyboardUp = true;
            }
        });
        // Cached once here; initHeaderView and onResume read the network and setting again before
        // relying on it.
        isWifiNetTypeAndWifiAutoPlayOn = isWifiNetTypeAndWifiAutoPlayOn();
        RequestFocusView = findViewById(R.id.requestFocusView);
        mNoNetworkView = (RelativeLayout) findViewById(R.id.no_network_wrap);
        mConver = (FrameLayout) findViewById(R.id.conver);
        mConver.setOnClickListener(this);
        mBottomInput = (RelativeLayout) findViewById(R.id.bottom_input);
        mListView = (ListView) findViewById(R.id.pull_listView);
        mBack = (ImageView) findViewById(R.id.commonLeftBtn);
        mBack.setOnClickListener(this);
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mReport = (ImageView) findViewById(R.id.commonRightImageBtn);
        mReport.setImageResource(ThemeUtils.getDrawable(new int[] { R.drawable.nav_more,
                R.drawable.nav_more_black_selector }));
        netType = HttpUtils.getNetType(mContext);
        mNoNetworkView.setOnClickListener(this);
        mTimerFormatter = new Formatter(mTimeFormatBuilder, Locale.getDefault());
        outAnimation = AnimationUtils.loadAnimation(mContext, R.anim.out_from_top);
        inAnimation = AnimationUtils.loadAnimation(mContext, R.anim.in_from_bottom);
        if (mLaunchActivityFrom == LAUNCH_ACTIVITY_FROM_MINE && videoInfo != null && videoInfo.gettStatus() == 1) {
            mediaContorl = LetvVideoViewBuilder.getInstants().build(mContext, LetvVideoViewBuilder.Type.MOBILE_H264_MP4);
        } else {
            mediaContorl = LetvVideoViewBuilder.getInstants().build(mContext, LetvVideoViewBuilder.Type.MOBILE_H264_M3U8);
        }
        mLoginUserInfo = LoginUtil.getLoginUserInfo(mContext);
        mBackContainerLayout = (RelativeLayout) findViewById(R.id.back_container);
        RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) mBackContainerLayout.getLayoutParams();
        // Captured before any listener can set the height to 0, so later restores return to the
        // layout value.
        mBackContainerHeight = para.height;
        mCommentSendButton = (Button) findViewById(R.id.comment_send);
        mCommentInput = (EmojiconEditText) findViewById(R.id.comment_input);
        // Stays disabled until TextWatchListener sees at least 2 bytes of trimmed text.
        mCommentSendButton.setEnabled(false);
        mCommentSendButton.setOnClickListener(this);
        mReport.setOnClickListener(this);
        mCommentInput.addTextChangedListener(new TextWatchListener());
        // On focus gain the input takes over the screen: the container collapses, the emoji panel
        // closes, the overlay shows, the video pauses, and the emoji button returns to the face
        // icon. On focus loss the container is restored only if the emoji panel is not open.
        mCommentInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setBackContainerHeight(0);
                    if (showEmojicons.getVisibility() == View.VISIBLE) {
                        showEmojicons.setVisibility(View.GONE);
                    }
                    mConver.setVisibility(View.VISIBLE);
                    videoPause();
                    mPlayIconButton.setVisibility(View.VISIBLE);
                    emojiButton.setImageDrawable(getResources().getDrawable(
                            ThemeUtils.getDrawable(new int[] { R.drawable.emoji_face_selector,
                                    R.drawable.emoji_face_black_selector })));
                } else if (showEmojicons.getVisibility() == View.VISIBLE) {
                    setBackContainerHeight(0);
                } else {
                    setBackContainerHeight(mBackContainerHeight);
                }
            }
        });
        // Reads the channel key shown by the hidden command in the comment_send branch.
        getUmengChannelKeyFromManifest();
        // The handler must exist before getVideoDetailInfo at the end of this method, because its
        // callback may post VIDEO_NOT_EXIST_VIEW.
        initHandler();
        // Fed by the video view's touch listener and by onTouchEvent; OnDoubleClick turns taps
        // into play, pause and preview.
        mGestureDetector = new GestureDetector(this, new OnDoubleClick());
        mParentLayout = (RelativeLayout) findViewById(R.id.top_container);
        mParentLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
        vto = mParentLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(this);
        mParentLayout.setOnClickListener(this);
        // The adapter is given the same mDataList instance that the comment callbacks append to
        // and pass again through updateData.
        mVideoDetailAdapter = new VideoDetailAdapter(this, videoId, mDataList);
        // Theme id 0 uses the light header layout; any other id uses the black one.
        if (ThemeUtils.getThemeId() == 0) {
            headerView = LayoutInflater.from(mContext).inflate(R.layout.video_detail_header, null);
        } else {
            headerView = LayoutInflater.from(mContext).inflate(R.layout.video_detail_header_black, null);
        }
        // Must come after the player and gesture detector are built, because findHeaderView calls
        // addVideo, which takes the player's view and routes its touches to mGestureDetector.
        findHeaderView();
        // The header is added before setAdapter and occupies list position 0, which is why
        // onItemClick subtracts 1 to index mDataList.
        mListView.addHeaderView(headerView);
        mListView.setAdapter(mVideoDetailAdapter);
        mListView.setOnScrollListener(this);
        mListView.setOnItemClickListener(this);
        showEmojicons = (LinearLayout) findViewById(R.id.showEmojicons);
        emojiButton = (ImageView) findViewById(R.id.emoji);
        emojiButton.setOnClickListener(this);
        // An anonymous detail request sends an empty uid.
        if (mLoginUserInfo != null) {
            String uid = mLoginUserInfo.uid;
            getVideoDetailInfo(uid);
        } else {
            getVideoDetailInfo("");
        }
    }

    /**
     * startTime marks the start of the current load attempt. getVideoPlay's callback and
     * onPrepared ignore results that arrive more than loadVideoMaxTime after it.
     */
    private void initStartTime() {
        startTime = System.currentTimeMillis();
    }

    /**
     * Passing 0 collapses the back container; passing mBackContainerHeight restores the height
     * captured in initView.
     */
    private void setBackContainerHeight(int height) {
        RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) mBackContainerLayout.getLayoutParams();
        para.height = height;
        mBackContainerLayout.setLayoutParams(para);
    }

    /**
     * 从AndroidManifest.xml读取友盟Channel Name
     */
    public void getUmengChannelKeyFromManifest() {
        // Only NameNotFoundException is caught; in that case umengChannelKey stays null and the
        // hidden command prints it as "null" through String.valueOf.
        try {
            ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            umengChannelKey = appInfo.metaData.getString("UMENG_CHANNEL").trim();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides what to do after a dialog closes. Network 0 shows the play icon. Types 2, 3 and 4,
     * or a wifi-play setting of "false", show cover and icon without playing. Otherwise playback
     * restarts only on type 1 with a known URL. Example: type 1, setting "true", URL set, so the
     * loading image shows and videoReStart plays playUrlFromCDE. netType is the cached value, not
     * read again here.
     */
    private void isAutoLoadVideo() {
        if (mPlayIconButton != null && mediaContorl != null) {
            if (netType == 0) {
                mPlayIconButton.setVisibility(View.VISIBLE);
            } else if (!(netType == 2 || netType == 3 || netType == 4) && !SettingManager.getWifiPlay(mContext).equals("false")) {
                if (netType == 1 && mVideoPlayUrlInfo != null && !mVideoPlayUrlInfo.getVideoPlayUrl().equals("")) {
                    initStartTime();
                    mVideoCover.setVisibility(View.VISIBLE);
                    mPlayIconButton.setVisibility(View.INVISIBLE);
                    mLoadingState.setVisibility(View.VISIBLE);
                    // The path is set again because the menu path may have stopped playback, which
                    // needs a fresh path before start.
                    mediaContorl.setVideoPath(playUrlFromCDE);
                    videoReStart();
                }
            } else {
                mVideoCover.setVisibility(View.VISIBLE);
                mPlayIconButton.setVisibility(View.VISIBLE);
                mLoadingState.setVisibility(View.INVISIBLE);

            }
        }
    }

    /**
     * The listener carries the dialog type and the comment data. In NormalDialogOnClickListener,
     * which == 2 confirms and which == 1 only dismisses.
     */
    private void showClosedDialog(String content, String type, int index, int cid, String uid) {
        NormalDialogOnClickListener listener = new NormalDialogOnClickListener(type, index, cid, uid);
        customAlertDialog = new CustomAlertDialog(this);
        customAlertDialog.setMessage(content);
        customAlertDialog.setLeftButton(R.string.positive, listener);
        customAlertDialog.setRightButton(R.string.negative, listener);
        customAlertDialog.show();
    }

    // 处理Handler消息
    private final int UPDATE_PLAY_TIME_MSG = 0x1;
    /**
     * Posted by the detail callback when the server marks the video as missing; the handler
     * overlays no_video and hides the list, input bar and menu.
     */
    private final int VIDEO_NOT_EXIST_VIEW = 0x2;
    /**
     * Posted by LocalVideoFromDb after its database query; the handler plays the local file or
     * shows the missing-file view.
     */
    private final int VIDEO_LOCAL = 0x6;
    // 自动弹出键盘
    private final int SHOW_KEYBORD_AUTO = 0x3;
    // 过了两分钟判断视频播放状况
    private final int IS_VIDEO_PLAY_IN_2_MINUTE = 0x5;
    private final int DOWNLOAD_PIC = 0x4;

    /**
     * The Handler is created on the main thread and bound to its looper, so the timeout TimerTask
     * can post from the Timer thread and the UI work still runs on the main thread.
     */
    private void initHandler() {
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case UPDATE_PLAY_TIME_MSG:
                    // Looks the switcher up in the header on each message; a missing view skips
                    // the increment so playNumber and the display stay equal.
                    TextSwitcher playNum = (TextSwitcher) headerView.findViewById(R.id.play_num);
                    if (playNum != null) {
                        playNumber++;
                        playNum.setText(String.valueOf(playNumber));
                    }
                    break;
                case VIDEO_NOT_EXIST_VIEW:
                    LayoutInflater flater = LayoutInflater.from(mContext);
                    // Inflating with the container as root attaches the no_video layout on top of
                    // the page; the list, input bar and menu are then hidden and the menu
                    // disabled.
                    flater.inflate(R.layout.no_video, (RelativeLayout) findViewById(R.id.top_container));
                    mListView.setVisibility(View.INVISIBLE);
                    mBottomInput.setVisibility(View.INVISIBLE);
                    mReport.setEnabled(false);
                    mReport.setVisibility(View.INVISIBLE);
                    break;
                case VIDEO_LOCAL:
                    /* 本地视频播放 */
                    initLocalVideoAndPlay();
                    break;
                case SHOW_KEYBORD_AUTO:
                    // 弹出键盘
                    mCommentInput.requestFocus();
                    mCommentInput.setFocusable(true);
                    mCommentInput.setFocusableInTouchMode(true);
                    Editable editable = mCommentInput.getText();
                    // 解决输入框光标问题
                    mCommentInput.setSelection(editable.length());
                    inputManager.showSoftInput(mCommentInput, InputMethodManager.SHOW_FORCED);
                    break;
                case IS_VIDEO_PLAY_IN_2_MINUTE:
                    // Acts only while playback was not stopped by the user and the activity is not
                    // stopped. If after loadVideoMaxTime (120000 ms) the player is neither playing
                    // nor paused, it stops, sets isPlayVideoIn2Min false so the next play tap sets
                    // the path again, shows the play icon and a load-failure toast.
                    if (!isStopPlayBack && !isStopActivity) {
                        if (!mediaContorl.isPlaying() && !mediaContorl.isPaused()) {
                            isPlayVideoIn2Min = false;
                            mediaContorl.stopPlayback();
                            playerStatusAfter2Min();
                            ToastUtil.showMessage(mContext, R.string.video_load_fail);
                        }
                    } else {
                        // Otherwise any queued timeout is dropped and handling ends early; the
                        // base Handler.handleMessage does nothing, so skipping it changes nothing.
                        mHandler.removeMessages(IS_VIDEO_PLAY_IN_2_MINUTE);
                        return;
                    }
                    break;
                default:
                    break;
                }
                super.handleMessage(msg);
            }

        };
    }

    /**
     * Used after a timeout or a player error to swap the loading image for the play icon.
     */
    private void playerStatusAfter2Min() {
        mLoadingState.setVisibility(View.GONE);
        mPlayIconButton.setVisibility(View.VISIBLE);
    }

    // 读取启动参数
    private void getIntentParam() {
        Intent intent = getIntent();
        // A push source is marked by the "input_from" extra equal to "from_push" and only triggers
        // a statistics event.
        String from_push=intent.getStringExtra("input_from");
        if(from_push!=null&&from_push.equals("from_push")){
            LetvDatastatisticsManager.getInstance().sendPushBtn(this, LoginUtil.getLoginUserInfo(this) != null ? LoginUtil.getLoginUserInfo(this).uid : null , LoginUtil.getLoginUserInfo(this) == null ? 1 : 0);
        }
        // Without the extra, the page behaves as opened from the main list.
        mLaunchActivityFrom = intent.getIntExtra(LAUNCH_ACTIVITY_FROM, LAUNCH_ACTIVITY_FROM_MAIN);
        switch (mLaunchActivityFrom) {
        case LAUNCH_ACTIVITY_FROM_MAIN:
            // A missing id becomes 0, which is then sent in every request.
            videoId = intent.getIntExtra(INPUT_VIDEO_ID, 0);
            break;
        case LAUNCH_ACTIVITY_FROM_MINE:
            // The bundle from launchActivity must hold a MyVideoInfo.Tag under INPUT_VIDEO; this
            // builds a VideoDetailInfo from it so the page has data before the detail response.
            MyVideoInfo.Tag myVideoInfo = (MyVideoInfo.Tag) intent.getBundleExtra(INPUT_VIDEO).getSerializable(
                    INPUT_VIDEO);
            String nickName = "";
            String avatar = "";
            int gender = 0;
            if (mLoginUserInfo != null) {
                nickName = mLoginUserInfo.nickname;
                avatar = mLoginUserInfo.avatar;
                gender = mLoginUserInfo.gender;
            }

            mVideoDetailInfo.setNickName(nickName);
            mVideoDetailInfo.setGender(gender);
            mVideoDetailInfo.setCreateTime(myVideoInfo.getTime());
            mVideoDetailInfo.setDescription(myVideoInfo.getTitle());
            mVideoDetailInfo.setMiniVideoURL(myVideoInfo.getContentshort());
            mVideoDetailInfo.setVideoURL(myVideoInfo.getContentlong());
            mVideoDetailInfo.setPlayNum(myVideoInfo.getPlayNum());
            // The record's id is text; a non-numeric value makes parseInt throw
            // NumberFormatException.
            videoId = Integer.parseInt(myVideoInfo.getVideoid());
            mVideoDetailInfo.setUserIcon(avatar);
            mVideoDetailInfo.setVid(myVideoInfo.getVid());
            mVideoDetailInfo.settStatus(myVideoInfo.getStatus());
            // Shares are possible from here on; the detail response later replaces videoInfo with
            // the server's record.
            videoInfo = mVideoDetailInfo;

            break;
        case LAUNCH_ACTIVITY_FROM_CATEGORY:
            videoId = intent.getIntExtra(INPUT_VIDEO_ID, 0);
            break;
        }

    }

    private long startTime;

    private SurfaceView mVideoView;
    /**
     * Set in onResume; onPrepared reports the time from resume to prepared as the ut value.
     */
    private long timeStart2 = 0;

    /**
     * 添加视频播放视图并设置播放监听
     * 
     * @param videoLayout
     */
    private void addVideo(LinearLayout videoLayout) {
        // The video area is square: a 1080-pixel-wide screen gives a 1080 by 1080 view.
        int width = UIs.getScreenWidth();
        int height = width;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        // The player's view is cast to SurfaceView, so the player must return one.
        mVideoView = (SurfaceView) mediaContorl.getView();
        mVideoView.setBackgroundColor(getResources().getColor(R.color.transparent));
        mVideoView.setLayoutParams(layoutParams);
        mVideoView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mGestureDetector.onTouchEvent(event);
                // Consuming every touch keeps the DOWN events, which GestureDetector needs to
                // recognize single and double taps.
                return true;
            }
        });
        videoLayout.addView(mVideoView);
        // onPrepared in this class starts the player only within loadVideoMaxTime of startTime.
        mediaContorl.setOnPreparedListener(this);
        mediaContorl.setVideoViewStateChangeListener(new OnVideoViewStateChangeListener() {

            @Override
            public void onChange(int playState) {
                // isLoaded set here gates both tap gestures in OnDoubleClick, so taps do nothing
                // before the first frame is ready.
                if (playState == 3) { // 缓冲完毕
                    mLoadingState.setVisibility(View.INVISIBLE);
                    mVideoCover.setVisibility(View.GONE);
                    mPlayIconButton.setVisibility(View.INVISIBLE);
                    mVideoDefaultCover.setVisibility(View.GONE);
                    isLoaded = true;
                }
            }
        });
        mediaContorl.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
                // Returning true keeps the player from calling the OnCompletionListener. An error
                // shows the play icon, and the next restart sets the path again.
                LetvDatastatisticsManager.getInstance().sendPlayError(VideoDetailActivity.this, "", "", "200");
                isNeedReSetVideoPath = true;
                isLoaded = false;
                // Both the timeout and this error end in playerStatusAfter2Min, so the user sees
                // the same play icon either way.
                playerStatusAfter2Min();
                return true;
            }
        });
        mediaContorl.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            // Per-listener start of the current buffering stall; the END event reports the gap.
            // Example: START at 1000 ms and END at 3500 ms sends 2500.
            private long blockStartTime;

            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    blockStartTime = System.currentTimeMillis();
                }
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    int timeCha = (int) (System.currentTimeMillis() - blockStartTime);
                    LetvDatastatisticsManager.getInstance().sendPlayHuanChong(
                            VideoDetailActivity.this,
                            LoginUtil.getLoginUserInfo(VideoDetailActivity.this) != null ? LoginUtil
                                    .getLoginUserInfo(VideoDetailActivity.this).uid
                                    : null,
                            uuid,
                            LoginUtil.getLoginUserInfo(VideoDetailActivity.this) == null ? "1" : "0",
                            LoginUtil.getLoginUserInfo(VideoDetailActivity.this) != null ? LoginUtil
                                    .getLoginUserInfo(VideoDetailActivity.this).gender + "" : null, timeCha);
                }
                // Returning false leaves the player's own info handling in place.
                return false;
            }
        });
        mediaContorl.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer arg0) {
                LetvDatastatisticsManager.getInstance().sendPlayEnd(
                        VideoDetailActivity.this,
                        LoginUtil.getLoginUserInfo(VideoDetailActivity.this) != null ? LoginUtil
                                .getLoginUserInfo(VideoDetailActivity.this).uid
                                : null,
                        uuid,
                        mVideoPlayUrlInfo == null ? "-" : mVideoPlayUrlInfo.getVideoPlayUrl(),
                        LoginUtil.getLoginUserInfo(VideoDetailActivity.this) == null ? "1" : "0",
                        LoginUtil.getLoginUserInfo(VideoDetailActivity.this) != null ? LoginUtil
                                .getLoginUserInfo(VideoDetailActivity.this).gender + "" : null);

                mLoadingState.setVisibility(View.VISIBLE);
                mVideoCover.setVisibility(View.VISIBLE);
                mPlayIconButton.setVisibility(View.INVISIBLE);
                mVideoDefaultCover.setVisibility(View.VISIBLE);
                isLoaded = false;
                mediaContorl.setVideoPath(playUrlFromCDE);
                mediaContorl.start();
                // A replay sends 0 as its ut, unlike onPrepared, which sends the time since
                // resume.
                int ut = 0;
                String vt = "-";
                if (mVideoPlayUrlInfo != null && !TextUtils.isEmpty(mVideoPlayUrlInfo.getVideoPlayUrl())) {
                    String tmp = mVideoPlayUrlInfo.getVideoPlayUrl();
                    // Takes the vtype query value when it is followed by another parameter and is
                    // at most 2 characters. Example: "...?vtype=21&x=1" gives "21&x=1", then "21",
                    // so vt is "21". A vtype at the end of the URL, or a longer value, keeps vt as
                    // "-".
                    if (tmp.contains("vtype=")) {
                        tmp = tmp.substring(tmp.indexOf("vtype=") + 6);
                        if (tmp.contains("&")) {
                            tmp = tmp.substring(0, tmp.indexOf("&"));
                            if (tmp.length() <= 2) {
                                vt = tmp;
                            }
                        }
                    }
                }
                LetvDatastatisticsManager.getInstance().sendPlayPlay(
                        VideoDetailActivity.this,
                        ut,
                        LoginUtil.getLoginUserInfo(VideoDetailActivity.this) != null ? LoginUtil
                                .getLoginUserInfo(VideoDetailActivity.this).uid
                                : null,
                        uuid,
                        vt,
                        mVideoPlayUrlInfo == null ? "-" : mVideoPlayUrlInfo.getVideoPlayUrl(),
                        LoginUtil.getLoginUserInfo(VideoDetailActivity.this) == null ? "1" : "0",
                        LoginUtil.getLoginUserInfo(VideoDetailActivity.this) != null ? LoginUtil
                                .getLoginUserInfo(VideoDetailActivity.this).gender + "" : null);
            }
        });
    }

    /**
     * 初始化视频播放器
     */
    public void initVideoPlayer() {
        DebugLog.log(TAG, "setVideoPath");
        // Callers set or check mVideoPlayUrlInfo before calling, because a null info fails on this
        // line.
        String videoUrl = mVideoPlayUrlInfo.getVideoPlayUrl();
        if (!TextUtils.isEmpty(videoUrl)) {
            // The device uuid is appended as a query parameter before the URL is wrapped.
            videoUrl += "&uuid=" + uuid;

            CdeUtils cdeUtils = CdeUtils.getInstance();
            // The shell URL is always built; when LepaiApplication.isUseCde is set, it is
            // converted again by getPlayUrlFromCDE. Either result is kept in playUrlFromCDE for
            // later restarts.
            String shellUrl = cdeUtils.getLinkShellUrl(videoUrl);
            if (LepaiApplication.isUseCde) {
                playUrlFromCDE = cdeUtils.getPlayUrlFromCDE(shellUrl);
                mediaContorl.setVideoPath(playUrlFromCDE);
            } else {
                playUrlFromCDE = shellUrl;
                mediaContorl.setVideoPath(shellUrl);
            }
            // An empty URL skips everything, so neither path nor start is set.
            mediaContorl.start();
        }
    }

    /**
     * 视频举报
     * 
     * @param uid
     */
    private void report(String uid) {
        // Callback codes are the same for every request in this class: 0 means success, 1 and 2
        // show the connection error toast, and 3 shows the no-network toast.
        HttpReportVideoRequest httpReportVideoRequest = new HttpReportVideoRequest(mContext, new TaskCallBack() {

            @Override
            public void callback(int action, String message, Object object) {
                if (action == 0) {
                    @SuppressWarnings("unused")
                    ReportVideoInfo reportVideoInfo = (ReportVideoInfo) object;
                    ToastUtil.showMessage(mContext, R.string.video_detail_report_success);
                } else if (action == 2) {
                    ToastUtil.showMessage(mContext, R.string.error_toast_message_net_connect);
                } else if (action == 1) {
                    ToastUtil.showMessage(mContext, R.string.error_toast_message_net_connect);
                } else if (action == 3) {
                    ToastUtil.showMessage(mContext, R.string.error_toast_message_no_net);
                }
            }

        });
        // Sends the reporting user's uid with the current videoId.
        httpReportVideoRequest.execute(uid, videoId);
    }

    // 默认头像地址
    private String url1 = "http://i1.img.example/img/201207/30/tx298.png";
    private String url2 = "http://i0.img.example/img/201207/30/tx200.png";
    private String url3 = "http://i0.img.example/img/201207/30/tx70.png";
    private String url4 = "http://i3.img.example/img/201207/30/tx50.png";
    /**
     * True after a single tap paused the video; the overlay click then does not resume it, and the
     * next single tap or play-icon tap clears it.
     */
    private boolean isClick2Pause = false;
    /**
     * Set in onStop and cleared by onResume's restart branch or a play-icon tap; while true the
     * timeout does nothing and the play icon rebuilds the player path.
     */
    private boolean isStopActivity = false;

    /**
     * 获取视频详情
     * 
     * @param uid
     */
    private void getVideoDetailInfo(final String uid) {
        DebugLog.log(TAG, "video id is:" + videoId);
        HttpVideoDetailInfoRequest httpVideoDetailInfoRequest = new HttpVideoDetailInfoRequest(mContext,
                new TaskCallBack() {

                    @Override
                    public void callback(int actionId, String message, Object object) {
                        if (actionId == 0) {
                            DebugLog.log(TAG, "VideoDetailInfoRequest taskCallBack ok");
                            if (object != null) {
                                VideoDetailInfo videoDetailInfo = (VideoDetailInfo) object;
                                // An empty icon, or one matching a stock avatar, gets
                                // defaultUserIcon set from the cache.
                                if ("".equals(videoDetailInfo.getUserIcon())
                                        || url1.equals(videoDetailInfo.getUserIcon())
                                        || url2.equals(videoDetailInfo.getUserIcon())
                                        || url3.equals(videoDetailInfo.getUserIcon())
                                        || url4.equals(videoDetailInfo.getUserIcon()))
                                    videoDetailInfo.defaultUserIcon = LepaiCacheMannager.getIcon();
                                videoInfo = videoDetailInfo;

                                // A non-empty "not exist" marker shows the missing-video view;
                                // only a normal detail fills the header and then requests the
                                // first comment page, so a failed detail request leaves the list
                                // empty.
                                if (!videoInfo.getVideoNotExit().isEmpty()) {
                                    Message video_not_exist_msg = new Message();
                                    video_not_exist_msg.what = VIDEO_NOT_EXIST_VIEW;
                                    mHandler.sendMessage(video_not_exist_msg);
                                } else {
                                    initHeaderView(videoDetailInfo);
                                    getCommentList(videoId, commentPage, commentItemNum, lastCommentListRequestTime);
                                }

                            }
                        } else if (actionId == 2) {
                            ToastUtil.showMessage(mContext, R.string.error_toast_message_net_connect);
                        } else if (actionId == 1) {
                            ToastUtil.showMessage(mContext, R.string.error_toast_message_net_connect);
                        } else if (actionId == 3) {
                            ToastUtil.showMessage(mContext, R.string.error_toast_message_no_net);
                        }

                    }
                });
        httpVideoDetailInfoRequest.execute(videoId, uid);
    }

    /**
     * Cleared by the timeout; the next play-icon tap sets the path again and restarts the timer
     * before playing.
     */
    private boolean isPlayVideoIn2Min = true;
    /**
     * 120000 ms, two minutes; both the timeout and the late-result checks use it.
     */
    private long loadVideoMaxTime = 120000;

    /**
     * 获取视频播放地址
     */
    private void getVideoPlay() {
        // The timer starts before the request, so a URL request that never returns still ends in
        // the timeout toast.
        initStartTime();
        check2MinPlayVideo();
        HttpGetPlayUrlRequest httpGetPlayUrlRequest = new HttpGetPlayUrlRequest(mContext, new TaskCallBack() {

            @Override
            public void callback(int actionId, String message, Object object) {
                if (actionId == 0) {
                    // A response that arrives too late is dropped. Example: 130000 ms after
                    // startTime exceeds 120000, so nothing is played.
                    if ((System.currentTimeMillis() - startTime) <= loadVideoMaxTime) {
                        if (object != null) {
                            mVideoPlayUrlInfo = (VideoPlayUrlInfo) object;
                            initVideoPlayer();
                        }
                    }
                } else if (actionId == 2) {
                    ToastUtil.showMessage(mContext, R.string.error_toast_message_net_connect);
                } else if (actionId == 1) {
                    ToastUtil.showMessage(mContext, R.string.error_toast_message_net_connect);
                } else if (actionId == 3) {
                    ToastUtil.showMessage(mContext, R.string.error_toast_message_no_net);
                }

            }
        });
        httpGetPlayUrlRequest.execute(videoId, "0");
    }

    private boolean isLoaded = false;
    /**
     * Page size for comment requests. sendComment and onScroll use the literal 10 for the same
     * size, so they must change together.
     */
    private final int commentItemNum = 10;

    /**
     * True once any comment has been received or posted; an empty page then keeps the "no comment"
     * label hidden.
     */
    private boolean hasComment = false;

    /**
     * 获取评论列表
     * 
     * @param videoid
     * @param page
     * @param limit
     * @param lastTime
     */
    private void getCommentList(int videoid, int page, int limit, long lastTime) {
        DebugLog.log(TAG, "getCommentList PARAM IS:videoId is:" + videoid + ",page is:" + page + ",limit is:" + limit
                + ",lastTime is:" + lastTime);
        HttpVideoCommentsRequest httpVideoCommentsRequest = new HttpVideoCommentsRequest(mContext, new TaskCallBack() {

            @Override
            public void callback(int actionId, String message, Object object) {
                // A null object means the page had no comments. Comments are always appended,
                // never replaced, so pages accumulate in mDataList in request order.
                if (actionId == 0) {
                    if (object != null) {
                        mNoComment.setVisibility(View.GONE);
                        VideoCommentListInfo videoCommentListInfo = (VideoCommentListInfo) object;
                        for (VideoCommentListInfo.VideoComment item : videoCommentListInfo) {
                            mDataList.add(item);
                        }
                        hasComment = true;
                    } else {
                        if (!hasComment) {
                            DebugLog.log(TAG, "hasComment is false");
                            mNoComment.setVisibility(View.VISIBLE);
                        } else {
                            mNoComment.setVisibility(View.GONE);
                        }
                    }
                    mVideoDetailAdapter.updateData(mDataList);
                } else if (actionId == 2) {
                    ToastUtil.showMessage(mContext, R.string.error_toast_message_net_connect);
                } else if (actionId == 1) {
                    ToastUtil.showMessage(mContext, R.string.error_toast_message_net_connect);
                } else if (actionId == 3) {
                    ToastUtil.showMessage(mContext, R.string.error_toast_message_no_net);
                }
            }
        });
        httpVideoCommentsRequest.execute(videoid, page, limit, lastTime);

    }

    /**
     * 刪除評論
     * 
     * @param cid
     * @param uid
     */
    private void deleteComment(int cid, final String uid) {
        // The list row and count were already updated locally in deleteCommentItem; this call only
        // tells the server, and its failure shows a toast.
        HttpCommentDeleteRequest httpCommentDeleteRequest = new HttpCommentDeleteRequest(mContext, new TaskCallBack() {
            @Override
            public void callback(int action, String message, Object object) {
                if (action == 0) {
                } else if (action == 2) {
                    ToastUtil.showMessage(mContext, R.string.error_toast_message_net_connect);
                } else if (action == 1) {
                    ToastUtil.showMessage(mContext, R.string.error_toast_message_net_connect);
                } else if (action == 3) {
                    ToastUtil.showMessage(mContext, R.string.error_toast_message_no_net);
                }

            }
        });
        httpCommentDeleteRequest.execute(cid, uid);
    }

    @Override
    protected void onStop() {
        DebugLog.log(TAG, "onstop");
        // Read by the timeout handler and by the play-icon branch, which rebuilds the player after
        // a stop.
        isStopActivity = true;
        if (mPlayIconButton != null && mLoadingState != null) {
            mLoadingState.setVisibility(View.GONE);
            mPlayIconButton.setVisibility(View.VISIBLE);
            isLoaded = false;
        }
        super.onStop();
    }

    /**
     * 发表评论
     */
    private void sendComment() {
        // When the hint differs from the default, it is a reply prefix from onItemClick and is
        // sent in front of the text. Example: hint "回复Ann:" and text "hi" send "回复Ann:hi".
        // Newlines become spaces, and emojiText converts emoji before sending.
        String commentInputContent = "";
        CharSequence hint = mCommentInput.getHint();
        String commentInputHint = mContext.getResources().getString(R.string.video_input_hint);
        if (hint != null && !commentInputHint.equals(hint.toString().trim())) {
            // filter '\n'
            commentInputContent = EmojiParser.emojiText(mCommentInput.getHint()
                    + mCommentInput.getText().toString().trim().replaceAll("[\\n]", " "));
        } else {
            commentInputContent = EmojiParser.emojiText(mCommentInput.getText().toString().trim()
                    .replaceAll("[\\n]", " "));
        }
        // 发送完成 清空内容
        mCommentInput.setText("");
        mCommentInput.setHint(commentInputHint);
        mCommentInput.clearFocus();
        // An anonymous user would send empty strings, but the send button path only calls this
        // after a login check.
        String userId = "";
        String myNickName = "";
        if (mLoginUserInfo != null) {
            userId = mLoginUserInfo.uid;
            myNickName = mLoginUserInfo.nickname;
        }

        HttpCommentReplyRequest commentReplyRequest = new HttpCommentReplyRequest(mContext,
                new TaskCallBack() {

                    @Override
                    public void callback(int actionId, String message, Object object) {
                        if (actionId == 0) {
                            hasComment = true;
                            // The server returns the new comment; it is marked local and inserted
                            // at the head, so it shows first.
                            VideoCommentListInfo.VideoComment addComment = (VideoCommentListInfo.VideoComment) object;
                            addComment.isLocalComment = true;
                            mNoComment.setVisibility(View.GONE);
                            mDataList.add(0, addComment);
                            // Keeps the page counter in step with the list. Example: commentPage 1
                            // and an 11th item make it 2, so onScroll's trigger moves from 5 to 15
                            // rows.
                            if (mDataList.size() > commentPage * 10) {
                                commentPage++;
                            }
                            mVideoDetailAdapter.updateData(mDataList);
                            // The count is parsed back out of mCommentCount's text, so that text
                            // must keep the "评论(n)" form.
                            updateCommentCount(ADD_COMMENT);
                            ToastUtil.showMessage(mContext, R.string.comment_success);
                        } else if (actionId == 2) {
                            ToastUtil.showMessage(mContext, R.string.error_toast_message_net_connect);
                        } else if (actionId == 1) {
                            ToastUtil.showMessage(mContext, R.string.error_toast_message_net_connect);
                        } else if (actionId == 3) {
                            ToastUtil.showMessage(mContext, R.string.error_toast_message_no_net);
                        }
                    }

                });

        // clickItemUid is the reply target, empty until a comment is tapped.
        commentReplyRequest.execute(videoId, userId, commentInputContent, myNickName, clickItemUid);
    }

    /**
     * 创建标签视图
     */
    public static TextView createTag(Context context, String data, int id) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        TextView tag = new TextView(context);
        tag.setTextSize(14);
        tag.setText("#" + data + "#");
        tag.setTextColor(context.getResources().getColor(R.color.lepai_video_tag_color));
        tag.setId(id);
        tag.setLayoutParams(lp);

        return tag;
    }
    /**
     * 创建话题视图
     */
    public static TextView createTopic(Context context,String data) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        TextView tag = new TextView(context);
        tag.setTextSize(14);
        tag.setText("#" + data + "#");
        tag.setTextColor(context.getResources().getColor(R.color.lepai_video_topic_color));
        tag.setLayoutParams(lp);

        return tag;
    }

    /**
     * Hides the flow layout only when both strings are empty. Otherwise the topic goes first and
     * the comma-separated tags follow. Example: tags "a,b" and topic "t" give #t#, #a#, #b#.
     */
    private void initTag(FlowLayout flowLayout, String content,String topic) {
        if ("".equals(content) && "".equals(topic)) {
            flowLayout.setVisibility(View.GONE);
        } else {
            flowLayout.setVisibility(View.VISIBLE);
            flowLayout.removeAllViews();
            TextView top;
            if (!topic.equals("")) {
                top = createTopic(mContext,topic);
                flowLayout.addView(top);
            }
            if(!content.equals("")){
                String[] tagList = content.split(",");
                for (int i = 0; i < tagList.length; i++) {
                    TextView tag = createTag(mContext, tagList[i], i);
                    flowLayout.addView(tag);
                }
            }
        }
    }

    /**
     * Binds every header view and sizes the video container, default cover and cover to a
     * screen-width square. It also calls addVideo, so the player and gesture detector must already
     * exist.
     */
    private void findHeaderView() {
        if (headerView != null) {
            userIcon = (RoundCornerImageView) headerView.findViewById(R.id.user_icon);
            userName = (EmojiconTextView) headerView.findViewById(R.id.user_name);
            userSex = (ImageView) headerView.findViewById(R.id.user_sex);
            videoTime = (TextView) headerView.findViewById(R.id.time);
            mVideoWrap = (LinearLayout) headerView.findViewById(R.id.video);
            /* 播放次数 */
            playTimes = (TextSwitcher) headerView.findViewById(R.id.play_num);
            // The factory has to be set before any setText, since TextSwitcher builds its two
            // child views from it.
            playTimes.setFactory(this);
            playTimes.setInAnimation(inAnimation);
            playTimes.setOutAnimation(outAnimation);

            mLikeContainer = (LinearLayout) headerView.findViewById(R.id.like_container);
            mShareContainer = (LinearLayout) headerView.findViewById(R.id.share_container);
            mLikeContainer.setOnClickListener(this);
            mShareContainer.setOnClickListener(this);

            int width = UIs.getScreenWidth();
            int height = width;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);

            mNoComment = (TextView) headerView.findViewById(R.id.no_comment_View);
            mPlayIconButton = (ImageView) headerView.findViewById(R.id.play_icon);
            mPlayIconButton.setOnClickListener(this);
            // 視頻默認的封面
            mVideoDefaultCover = (ImageView) headerView.findViewById(R.id.video_detail_default_cover);
            mVideoCover = (ImageView) headerView.findViewById(R.id.video_detail_cover);

            RelativeLayout.LayoutParams layoutParamsCover = new RelativeLayout.LayoutParams(width, height);
            mVideoDefaultCover.setLayoutParams(layoutParamsCover);
            mVideoCover.setLayoutParams(layoutParamsCover);
            mLikeHeart = (TextView) headerView.findViewById(R.id.button_like);
            mVideoContainer = (RelativeLayout) headerView.findViewById(R.id.video_container);
            mVideoContainer.setLayoutParams(layoutParams);
            mCommentCount = (TextView) headerView.findViewById(R.id.comment_count);
            addVideo(mVideoWrap);
            mVideoTip = (TextView) headerView.findViewById(R.id.video_tip);
            mVideoTip.setOnClickListener(this);
            videoLocation = (TextView) headerView.findViewById(R.id.video_location);
            videoTag = (FlowLayout) headerView.findViewById(R.id.video_tag);
            videoTitle = (EmojiconTextView) headerView.findViewById(R.id.video_title);

            mLoadingState = (ImageView) headerView.findViewById(R.id.loading_state);
            // The loading image starts visible only on network type 1, where playback may
            // autoplay.
            if (netType == 1) {
                mLoadingState.setVisibility(View.VISIBLE);
            }
            // The loading image's background must be an AnimationDrawable, or this cast fails.
            animationDrawable = (AnimationDrawable) mLoadingState.getBackground();
            animationDrawable.start();

        }
    }

    private void initHeaderView(VideoDetailInfo videoDetailInfo) {
        if(videoDetailInfo!=null){
            // These overwrite any tStatus from the MINE intent, so the autoplay check at the end
            // of this method uses the server's values.
            tStatus = videoDetailInfo.gettStatus();
            tlStatus = videoDetailInfo.getTlStatus();
            vStatus = videoDetailInfo.getvStatus();
            videoCoverImg=videoDetailInfo.getPicUrl();
            // The default cover is hidden only when a cover URL exists to load into mVideoCover.
            if(!videoCoverImg.equals("")){
                LepaiCacheMannager.getInstance().loadImage(videoDetailInfo.getPicUrl(), mVideoCover);
                mVideoDefaultCover.setVisibility(View.GONE);
            }
            shareUrl = videoDetailInfo.getMiniVideoURL();
            picUrl = videoDetailInfo.getPicUrl();
            videoDetailInfo.getUserIcon();
    
            if (ImageLoader.getInstance().isInited()) {
                ImageLoader.getInstance().displayImage(videoDetailInfo.getUserIcon(), userIcon);
            }
    
            userIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            videoAuthorUid = videoDetailInfo.getVideoAuthorUid();
            userNameStr = videoDetailInfo.getNickName();
            userName.setText(EmojiParser.demojizedText(userNameStr));
    
            if (videoDetailInfo.getGender() == 1) {
                userSex.setImageResource(ThemeUtils.getDrawable(new int[] { R.drawable.icon_boys,
                        R.drawable.icon_boys_black }));
            } else if (videoDetailInfo.getGender() == 2) {
                userSex.setImageResource(ThemeUtils.getDrawable(new int[] { R.drawable.icon_girls,
                        R.drawable.icon_girls_black }));
            } else {
                userSex.setImageDrawable(null);
            }
    
            // The creation time is shown as the server sent it.
            videoTime.setText(videoDetailInfo.getCreateTime() + "");
            videoDescription = videoDetailInfo.getDescription();
            longVideoTime = videoDetailInfo.getLduration();
            if ("".equals(videoDescription)) {
                videoTitle.setVisibility(View.GONE);
            } else {
                videoTitle.setVisibility(View.VISIBLE);
                videoTitle.setText(EmojiParser.demojizedText(videoDescription));
            }
    
            if ("".equals(videoDetailInfo.getPlayNum())) {
                playTimes.setText("0");
            } else {
                playTimes.setText(videoDetailInfo.getPlayNum() + "");
            }
    
            // An empty play count counts as 0; any other text must be numeric, or parseInt throws.
            if ("".equals(videoDetailInfo.getPlayNum())) {
                playNumber = 0;
            } else {
                playNumber = Integer.parseInt(videoDetailInfo.getPlayNum());
            }
            // 长视频
            int videoType = videoDetailInfo.getVideoType();
            // Video type 1 shows the long-video tip, whose text and enabled state come from
            // longVideoStatus.
            if (videoType == 1) {
                mVideoTip.setVisibility(View.VISIBLE);
                longVideoStatus(mVideoTip);
            } else {
                mVideoTip.setVisibility(View.INVISIBLE);
            }
            tagsListStr = videoDetailInfo.getTags();
    
            initTag(videoTag, videoDetailInfo.getTags(),videoDetailInfo.getTopic());
    
            // updateCommentCount parses this text by position, so the 3-character prefix "评论(" and
            // the trailing ")" must stay.
            mCommentCount.setText("评论(" + videoDetailInfo.getCommentNum() + ")");
            // isBeLike parses this text the same way, after the 3-character prefix "喜欢(".
            mLikeHeart.setText("喜欢(" + videoDetailInfo.getGoodNum() + ")");
    
            // A server flag of "1" shows the liked heart and sets isBeLike, so the next tap
            // unlikes.
            if (videoDetailInfo.getIsLike().equals("1")) {
                Drawable drawable = getResources().getDrawable(
                        ThemeUtils.getDrawable(new int[] { R.drawable.detail_icon_like,
                                R.drawable.detail_icon_like_black }));
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mLikeHeart.setCompoundDrawables(drawable, null, null, null);
    
                isBeLike = true;
            } else {
                Drawable drawable = mContext.getResources().getDrawable(
                        ThemeUtils.getDrawable(new int[] { R.drawable.detail_icon_like_nor,
                                R.drawable.detail_icon_like_nor_black }));
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mLikeHeart.setCompoundDrawables(drawable, null, null, null);
            }
    
            String location = videoDetailInfo.getPublishAddr();
            if (!"".equals(location)) {
                videoLocation.setVisibility(View.VISIBLE);
                videoLocation.setText(location);
            } else {
                videoLocation.setVisibility(View.GONE);
            }
        }

        isWifiNetTypeAndWifiAutoPlayOn = isWifiNetTypeAndWifiAutoPlayOn();
        // Local autoplay needs all three: a MINE launch, tStatus 1, and type-1 network with the
        // wifi-play setting "true".
        if (mLaunchActivityFrom == LAUNCH_ACTIVITY_FROM_MINE && tStatus == 1 && isWifiNetTypeAndWifiAutoPlayOn) {
            /* 本地视频自动播放 */
            mLocalVideoObj = new LocalVideoFromDb();
            mLocalVideoObj.execute();
        }
    }

    private void initLocalVideoAndPlay() {
        // Reads only the first entry of videoInfoList, which LocalVideoFromDb appends to. A null
        // row, an empty path or a missing file all lead to the "deleted while transcoding" view.
        boolean flag = false;
        VideoInfo videoInfo = videoInfoList.get(0);
        if (videoInfo != null) {
            String path = videoInfo.fpath;
            if (TextUtils.isEmpty(path)) {
                flag = true;
            } else {
                File localVideo = new File(path);
                if (localVideo != null && localVideo.exists()) {
                    // The file path is stored as the play URL, so the play-icon and URL checks see
                    // a known URL.
                    mVideoPlayUrlInfo = new VideoPlayUrlInfo();
                    mVideoPlayUrlInfo.setVideoPlayUrl(videoInfo.fpath);
                } else {
                    flag = true;
                }

            }
        } else {
            flag = true;
        }

        if (flag) {
            LayoutInflater flater = LayoutInflater.from(mContext);
            View noLocalVideoView = flater.inflate(R.layout.no_video, (RelativeLayout) findViewById(R.id.top_container));
            TextView transcodView = (TextView) noLocalVideoView.findViewById(R.id.video_be_delete_tip);
            TextView transcodViewTip = (TextView) noLocalVideoView.findViewById(R.id.video_why_be_delete_tip);
            transcodView.setText(R.string.video_local_delete_in_transcoding);
            transcodViewTip.setVisibility(View.INVISIBLE);
            mListView.setVisibility(View.INVISIBLE);
            mBottomInput.setVisibility(View.INVISIBLE);
            mReport.setEnabled(false);
            mReport.setVisibility(View.INVISIBLE);

            // The list is cleared only on this failure path.
            videoInfoList.clear();
        } else {
            DebugLog.log(TAG, "setVideoPath");
            initStartTime();
            // The local path becomes playUrlFromCDE, so restarts and loops replay the file.
            playUrlFromCDE = videoInfoList.get(0).fpath;
            mediaContorl.setVideoPath(playUrlFromCDE);
            mediaContorl.start();
        }

    }

    /**
     * The login user is read again. For the author, a negative tlStatus shows "uploading",
     * tlStatus of at least 0 with vStatus other than 1 shows "checking", and tlStatus 2 with
     * vStatus 1 shows "complete" with the duration and enables the tip. Other users see their own
     * upload text or the complete text. Example: author, tlStatus 1, vStatus 1 matches no branch,
     * so the text stays as it was.
     */
    private void longVideoStatus(TextView view) {
        mLoginUserInfo = LoginUtil.getLoginUserInfo(mContext);
        if (mLoginUserInfo != null && mLoginUserInfo.uid.equals(videoAuthorUid)) {
            if (tlStatus < 0) {
                view.setText(getResources().getString(R.string.video_upLoad));
                mVideoTip.setEnabled(false);
            } else if (tlStatus >= 0 && vStatus != 1) {
                view.setText(getResources().getString(R.string.video_on_check));
                mVideoTip.setEnabled(false);
            } else if (tlStatus == 2 && vStatus == 1) {
                // The duration is in milliseconds and is formatted as mm:ss, with hours added
                // when present. 95000 ms shows as "01:35".
                view.setText(getResources().getString(R.string.video_complete) + " "
                        + formatDuration(longVideoTime));
                mVideoTip.setEnabled(true);
            }
        } else {
            if (tlStatus < 0) {
                view.setText(getResources().getString(R.string.video_upload_other));
                mVideoTip.setEnabled(false);
            } else if (tlStatus == 2 && vStatus == 1) {
                view.setText(getResources().getString(R.string.video_complete) + " "
                        + formatDuration(longVideoTime));
                mVideoTip.setEnabled(true);
            }
        }
    }

    /**
     * Integer division truncates. Example: 3725000 ms is 3725 s, giving hours 1, minutes 2 and
     * seconds 5, so "1:02:05". Locale.US keeps ASCII digits.
     */
    private String formatDuration(long ms) {
        long totalSeconds = ms / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds / 60) % 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * Operation codes for updateCommentCount.
     */
    private final int ADD_COMMENT = 0x1;
    private final int DELETE_COMMENT = 0x0;
    /**
     * Dialog types compared with equals in NormalDialogOnClickListener.
     */
    private final String SURE_REPORT = "sure_report";
    private final String SURE_DELETE = "sure_delete";
    /**
     * While true, onResume does not restart playback. The emoji toggle leaves it true when the
     * panel opens.
     */
    private boolean isKeyboardUp = false;

    private boolean isWifiNetTypeAndWifiAutoPlayOn;

    /**
     * 判断当前网络是Wifi网络，且当前设置是Wifi状态下自动播放
     * 
     * @return
     */
    private boolean isWifiNetTypeAndWifiAutoPlayOn() {
        boolean result = false;
        String isClose = SettingManager.getWifiPlay(mContext);
        if (HttpUtils.getNetType(mContext) == 1 && isClose.equals("true")) {
            result = true;
        }
        return result;
    }

    /**
     * 更新評論數
     * 
     * @param type
     */

    private void updateCommentCount(int type) {
        // Takes the number between the 3-character prefix and the final ")". Example: "评论(12)" has
        // 6 characters, so substring(3, 5) is "12", and a delete shows "评论(11)".
        String CommentCountString = mCommentCount.getText().toString();
        int commentCountInt = Integer.parseInt(CommentCountString.substring(3, CommentCountString.length() - 1));
        switch (type) {
        case DELETE_COMMENT:
            commentCountInt--;
            mCommentCount.setText("评论(" + commentCountInt + ")");
            break;
        case ADD_COMMENT:
            commentCountInt++;
            mCommentCount.setText("评论(" + commentCountInt + ")");
            break;
        }

    }

    private void getLikeState(String uid) {
        HttpLikeStateRequest httpLikeStateRequest = new HttpLikeStateRequest(mContext, new TaskCallBack() {

            @Override
            public void callback(int actionId, String message, Object object) {
                // A successful response can only turn the like on. Any state other than "1",
                // including a null object read as "", leaves the current heart and isBeLike as
                // they are.
                if (actionId == 0) {
                    String likeState = "";
                    if (object != null) {
                        LikeStateInfo likeStateInfo = (LikeStateInfo) object;
                        likeState = likeStateInfo.getLikeState();
                    }
                    if (likeState.equals("1")) {
                        DebugLog.log(TAG, "return like is 1");
                        Drawable like = getResources().getDrawable(
                                ThemeUtils.getDrawable(new int[] { R.drawable.detail_icon_like,
                                        R.drawable.detail_icon_like_black }));
                        like.setBounds(0, 0, like.getMinimumWidth(), like.getMinimumHeight());
                        mLikeHeart.setCompoundDrawables(like, null, null, null);
                        mLikeHeart.setCompoundDrawablePadding(7);
                        isBeLike = true;
                    }
                } else if (actionId == 2) {
                    ToastUtil.showMessage(mContext, R.string.error_toast_message_net_connect);
                } else if (actionId == 1) {
                    ToastUtil.showMessage(mContext, R.string.error_toast_message_net_connect);
                } else if (actionId == 3) {
                    ToastUtil.showMessage(mContext, R.string.error_toast_message_no_net);
                }

            }
        });
        httpLikeStateRequest.execute(videoId, uid);
    }

    /**
     * 是否點贊
     * 
     * @param view
     */
    private void isBeLike(TextView view) {
        String num = view.getText().toString();
        num = num.substring(3, num.length() - 1);
        int likeNum = 0;
        if (num.equals("")) {
            likeNum = 0;
        } else {
            likeNum = Integer.parseInt(num);
        }
        String uid = "";
        Resources res = mContext.getResources();
        if (isBeLike) {
            isBeLike = false;
        } else {
            isBeLike = true;
        }

        if (mLoginUserInfo != null) {
            uid = mLoginUserInfo.uid;
        }

        if (!isBeLike) {
            likeNum--;
            view.setText("喜欢(" + likeNum + ")");
            Drawable noLike = res.getDrawable(ThemeUtils.getDrawable(new int[] { R.drawable.detail_icon_like_nor,
                    R.drawable.detail_icon_like_nor_black }));
            noLike.setBounds(0, 0, noLike.getMinimumWidth(), noLike.getMinimumHeight());
            view.setCompoundDrawables(noLike, null, null, null);
            notificationLike(isBeLike, uid);
        } else {
            Drawable like = res.getDrawable(ThemeUtils.getDrawable(new int[] { R.drawable.detail_icon_like,
                    R.drawable.detail_icon_like_black }));
            like.setBounds(0, 0, like.getMinimumWidth(), like.getMinimumHeight());
            likeNum++;
            view.setText("喜欢(" + likeNum + ")");
            view.setCompoundDrawables(like, null, null, null);
            view.setCompoundDrawablePadding(5);
            notificationLike(isBeLike, uid);
        }
        LetvDatastatisticsManager.getInstance().sendVideoDetailLove(
                this,
                LoginUtil.getLoginUserInfo(this) != null ? LoginUtil.getLoginUserInfo(this).uid : null,
                LoginUtil.getLoginUserInfo(this) == null ? 1 : 0);

    }

    /**
     * 通知喜欢
     */
    private void notificationLike(boolean isLike, final String uid) {
        // The server receives 1 for like and 0 for unlike.
        int beLike = isLike ? 1 : 0;
        HttpVideoBeLikeRequest httpVideoBeLikeRequest = new HttpVideoBeLikeRequest(mContext, new TaskCallBack() {

            @Override
            public void callback(int actionId, String message, Object object) {
                if (actionId == 0) {
                } else if (actionId == 2) {
                    ToastUtil.showMessage(mContext, R.string.error_toast_message_net_connect);
                } else if (actionId == 1) {
                    ToastUtil.showMessage(mContext, R.string.error_toast_message_net_connect);
                } else if (actionId == 3) {
                    ToastUtil.showMessage(mContext, R.string.error_toast_message_no_net);
                }
            }
        });
        httpVideoBeLikeRequest.execute(videoId, uid, beLike);

    }

    /**
     * 分享视频
     */
    IShareCallBackVoice iShareCallBackVoice = new IShareCallBackVoice() {

        @Override
        public void oper() {
            if (videoInfo != null) {
                LetvShareUtil.operShareByVoice(VideoDetailActivity.this, videoId + "", tStatus, videoInfo.getNickName(),
                        videoInfo.getPicUrl(), videoInfo.getCreateTime(), videoInfo.getGender(),
                        videoInfo.getUserIcon(), videoInfo.getVid());
            }

        }
    };

    /**
     * Callers check login first, since mLoginUserInfo's uid is used directly. The author's own
     * nickname is used when the viewer is the author, and otherwise the nickname from the detail.
     * The "voice" and "copy" options come back as appName in onActivityResult.
     */
    private void shareVideo() {
        if (videoInfo == null) {
            ToastUtil.showMessage(this, R.string.share_loading);
            return;
        }
        String videoauthername = "";
        if (mLoginUserInfo.uid.equals(videoAuthorUid)) {
            videoauthername = mLoginUserInfo.nickname;
        } else {
            videoauthername = userNameStr;
        }
        String[] desc = LetvShareUtil.getDesc(this, mLoginUserInfo.uid, videoAuthorUid, videoauthername, tagsListStr,
                videoDescription, shareUrl);
        String[] vc = { "voice", "copy" };
        String titleValues[] = LetvShareUtil.getTitle(this, mLoginUserInfo.uid, videoAuthorUid, videoauthername,
                tagsListStr, videoDescription, shareUrl);

        LetvShareUtil.operShare(this, shareUrl, desc, titleValues, picUrl, vc, mVideoCover, iShareCallBackVoice,
                LetvShareUtil.SHARE_VIDEO_DETAIL);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        /* 返回按钮 */
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            /* 暂停并停止播放 */
            if (mediaContorl != null) {
                mediaContorl.pause();
                mediaContorl.stopPlayback();

            }
            finish();
        }

        return false;

    }

    @Override
    protected void onDestroy() {
        DebugLog.log(TAG, "ondestroy");
        // The dialog is dismissed so its window does not outlive the activity. The static request
        // time is reset for the next instance, and the timer and task are cancelled so no timeout
        // posts to the handler after destroy.
        super.onDestroy();
        if (null != customAlertDialog && customAlertDialog.isShowing()) {
            customAlertDialog.dismiss();
        }
        lastCommentListRequestTime = 0;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timeTask != null) {
            timeTask.cancel();
            timeTask = null;
        }

        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(closeActivityReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
        DebugLog.log(TAG, "onstart");
        // A restarted activity begins a fresh load window.
        initStartTime();
    }

    @Override
    protected void onPause() {
        // Pausing leaves the player paused with the play icon shown and isLoaded cleared, so taps
        // do nothing until the next ready state. A preview dialog's video is stopped too.
        FrontiaManager.getInstance().activityOnPause(this);

        DebugLog.log(TAG, "onpause");
        if (mediaContorl != null) {
            mediaContorl.pause();
        }
        if (mPlayIconButton != null && mLoadingState != null) {
            mLoadingState.setVisibility(View.GONE);
            mPlayIconButton.setVisibility(View.VISIBLE);
            isLoaded = false;
        }

        if (PreviewDialog.myDialog != null) {
            PreviewDialog.stopVideo();
        }

        super.onPause();
    }

    private boolean isStopPlayBack = false;

    @Override
    protected void onResume() {
        DebugLog.log(TAG, "onResume");
        // Start point for the ut value reported in onPrepared.
        timeStart2 = System.currentTimeMillis();
        LoginUtil.showShareDialog = false;
        FrontiaManager.getInstance().activityOnResume(this);
        super.onResume();

        // While the preview dialog is open, resume changes nothing on this page.
        if (PreviewDialog.myDialog == null) {
            isShowShareDialog = false;
            isWifiNetTypeAndWifiAutoPlayOn = isWifiNetTypeAndWifiAutoPlayOn();
            if (isWifiNetTypeAndWifiAutoPlayOn) {
                // Fetches a play URL only if none is known yet, and only with wifi autoplay on.
                if (mVideoPlayUrlInfo == null || mVideoPlayUrlInfo.getVideoPlayUrl().equals("")) {
                    getVideoPlay();
                }
            }

            // getVideoPlay has already scheduled a timeout; calling check2MinPlayVideo again
            // cancels that task and schedules a new one, so only one is ever pending.
            if (isWifiNetTypeAndWifiAutoPlayOn) {
                /*
                 * 判断video是否在两分钟内从服务器获取
                 */

                check2MinPlayVideo();
            }

            if (mLoginUserInfo == null) {
                mLoginUserInfo = LoginUtil.getLoginUserInfo(mContext);
            }
            // Refreshes the like heart for a user who may have liked the video elsewhere.
            if (mLoginUserInfo != null) {
                getLikeState(mLoginUserInfo.uid);
            }
            netType = HttpUtils.getNetType(mContext);
            // Same network decision as isAutoLoadVideo, except that this branch also clears
            // isStopActivity and does not restart while isKeyboardUp is true.
            if (mPlayIconButton != null && mediaContorl != null) {
                if (netType == 0) {
                    mPlayIconButton.setVisibility(View.VISIBLE);
                } else if (!(netType == 2 || netType == 3 || netType == 4) && !SettingManager.getWifiPlay(mContext).equals("false")) {
                    if (netType == 1 && mVideoPlayUrlInfo != null && !mVideoPlayUrlInfo.getVideoPlayUrl().equals("")) {
                        initStartTime();
                        isStopActivity = false;
                        if (!isKeyboardUp) {
                            mVideoCover.setVisibility(View.VISIBLE);
                            mPlayIconButton.setVisibility(View.INVISIBLE);
                            mLoadingState.setVisibility(View.VISIBLE);
                            videoReStart();
                        }
                    }

                } else {
                    mVideoCover.setVisibility(View.VISIBLE);
                    mPlayIconButton.setVisibility(View.VISIBLE);
                    mLoadingState.setVisibility(View.INVISIBLE);
                }
            }

            // Without network the retry view covers the page; tapping it runs the no_network_wrap
            // branch in onClick.
            if (netType == 0) {
                LayoutInflater.from(mContext);
                mNoNetworkView.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.INVISIBLE);
                mBottomInput.setVisibility(View.INVISIBLE);
                mReport.setVisibility(View.INVISIBLE);
            }

        }
    }

    @Override
    public void onClick(final View view) {
        // The network is read again on every click, so each branch sees the current state.
        netType = HttpUtils.getNetType(mContext);
        switch (view.getId()) {
        // Closes the input state: face icon, no focus, keyboard hidden, empty hint, panel and
        // overlay hidden. Playback resumes only with a known URL and when the user had not paused
        // it with a tap.
        case R.id.conver:
            emojiButton.setImageDrawable(getResources().getDrawable(
                    ThemeUtils.getDrawable(new int[] { R.drawable.emoji_face_selector,
                            R.drawable.emoji_face_black_selector })));
            mCommentInput.clearFocus();
            foldKeybord(view);
            // An empty hint differs from the default hint, so sendComment then prefixes nothing
            // and the reply target text is dropped.
            mCommentInput.setHint("");
            if (showEmojicons.getVisibility() == View.VISIBLE) {
                showEmojicons.setVisibility(View.GONE);
            }
            mConver.setVisibility(View.INVISIBLE);
            if (mVideoPlayUrlInfo != null && !mVideoPlayUrlInfo.getVideoPlayUrl().equals("") && !isClick2Pause) {
                mPlayIconButton.setVisibility(View.INVISIBLE);
                videoReStart();
            }
            break;
        case R.id.commonLeftBtn:
            foldKeybord(view);
            finish();
            break;
        case R.id.commonRightImageBtn:
            // The menu pauses a started video. Otherwise it stops the player and sets
            // isStopPlayBack, so the next play tap sets the path again.
            if (mediaContorl.isPlaying() || mediaContorl.isPaused()) {
                videoPause();
            } else {
                if (mPlayIconButton != null && mLoadingState != null) {
                    mLoadingState.setVisibility(View.GONE);
                    mPlayIconButton.setVisibility(View.VISIBLE);
                    isLoaded = false;
                }
                mediaContorl.stopPlayback();
                isStopPlayBack = true;
            }
            foldKeybord(view);
            ShowDialog();
            break;
        // Play icon cases: no network only toasts, and an open preview dialog ignores the tap.
        // After onStop the player path is rebuilt or a URL is fetched. With a known URL, a MINE
        // video with tStatus 1 replays from the database; otherwise a timed-out or stopped player
        // has its path set and timer restarted before videoReStart. Without a URL, the video is
        // read locally or fetched.
        case R.id.play_icon:
            /* 播放视频 */
            if (netType == 0) {
                ToastUtil.showMessage(mContext, R.string.error_toast_message_no_net);
            } else {
                if (PreviewDialog.myDialog == null) {
                    view.setVisibility(View.GONE);
                    if (isStopActivity) {
                        if (mVideoPlayUrlInfo != null && !mVideoPlayUrlInfo.getVideoPlayUrl().equals("")) {
                            initVideoPlayer();
                        } else {
                            getVideoPlay();
                            mLoadingState.setVisibility(View.VISIBLE);
                        }
                        mLoadingState.setVisibility(View.VISIBLE);

                        isStopActivity = false;
                    } else {

                        if (mVideoPlayUrlInfo != null && !mVideoPlayUrlInfo.getVideoPlayUrl().equals("")) {
                            /* 本地视频播放 */
                            if (mLaunchActivityFrom == LAUNCH_ACTIVITY_FROM_MINE && tStatus == 1) {
                                mLocalVideoObj = new LocalVideoFromDb();
                                mLocalVideoObj.execute();
                                // break leaves the whole switch, so foldKeybord is skipped on the
                                // local path.
                                break;
                            }
                            mVideoCover.setVisibility(View.GONE);
                            if (!isPlayVideoIn2Min) {
                                initStartTime();
                                mediaContorl.setVideoPath(playUrlFromCDE);
                                mVideoDefaultCover.setVisibility(View.GONE);
                                mLoadingState.setVisibility(View.VISIBLE);
                                mVideoCover.setVisibility(View.VISIBLE);

                                isPlayVideoIn2Min = true;
                                check2MinPlayVideo();
                            }
                            if (isStopPlayBack) {
                                initStartTime();
                                mediaContorl.setVideoPath(playUrlFromCDE);
                                mVideoDefaultCover.setVisibility(View.GONE);
                                mLoadingState.setVisibility(View.VISIBLE);
                                mVideoCover.setVisibility(View.VISIBLE);
                                isStopPlayBack = false;
                                check2MinPlayVideo();
                            }
                            videoReStart();
                            isClick2Pause = false;
                        }

                        else {
                            if (mLaunchActivityFrom == LAUNCH_ACTIVITY_FROM_MINE && tStatus == 1) {
                                mLocalVideoObj = new LocalVideoFromDb();
                                mLocalVideoObj.execute();
                                break;
                            } else {
                                getVideoPlay();
                                mLoadingState.setVisibility(View.VISIBLE);
                            }

                        }
                    }
                    foldKeybord(view);
                }
            }
            break;
        // Toggles between the emoji panel and the keyboard. Closing the panel focuses the input
        // and shows the keyboard; opening it hides the keyboard, shows the overlay and pauses the
        // video.
        case R.id.emoji:
            if (showEmojicons.getVisibility() == View.VISIBLE) {
                emojiButton.setImageDrawable(getResources().getDrawable(
                        ThemeUtils.getDrawable(new int[] { R.drawable.emoji_face_selector,
                                R.drawable.emoji_face_black_selector })));
                showEmojicons.setVisibility(View.GONE);
                // 弹出键盘
                mCommentInput.requestFocus();
                mCommentInput.setFocusable(true);
                mCommentInput.setFocusableInTouchMode(true);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                inputManager.showSoftInput(mCommentInput, InputMethodManager.SHOW_FORCED);

            } else {
                // 切换为键盘图标并显示表情布局
                emojiButton.setImageDrawable(getResources().getDrawable(
                        ThemeUtils.getDrawable(new int[] { R.drawable.emoji_keybord_selector,
                                R.drawable.emoji_keybord_black })));
                inputManager.hideSoftInputFromWindow(mCommentInput.getWindowToken(), 0);
                isKeyboardUp = false;
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

                showEmojicons.setVisibility(View.VISIBLE);
                // It ends as true, so onResume will not restart the video while the panel is open.
                isKeyboardUp = true;
                mCommentInput.clearFocus();
                mConver.setVisibility(View.VISIBLE);
                videoPause();
                mPlayIconButton.setVisibility(View.VISIBLE);
            }

            break;
        case R.id.comment_send:
            // test umeng channel
            if (EmojiParser.emojiText(mCommentInput.getText().toString().trim().replaceAll("[\\n]", "")).equals(
                    "wzlzm")) {
                ToastUtil.showMessage(mContext,
                        new StringBuilder(String.valueOf(umengChannelKey)).append("_")
                                .append(SettingManager.getUmengChannel(mContext)).toString());
                foldKeybord(view);
                showEmojicons.setVisibility(View.GONE);
                mCommentInput.setText("");
                mCommentInput.clearFocus();
            } else {
                mLoginUserInfo = LoginUtil.getLoginUserInfo(this);
                // Posting needs a login; without one the login flow starts and the text stays in
                // the input.
                if (mLoginUserInfo == null) {
                    LoginUtil.loginByLetvMobile(this, this, this);
                } else {
                    netType = HttpUtils.getNetType(mContext);
                    if (netType == 0) {
                        ToastUtil.showMessage(mContext, R.string.error_toast_message_no_net);
                    } else {
                        sendComment();
                        foldKeybord(view);
                        // 表情布局隐藏
                        showEmojicons.setVisibility(View.GONE);
                    }
                }
            }

            break;
        // Retry after a network loss: the list state is reset and the detail requested again,
        // whose callback requests page 1.
        case R.id.no_network_wrap:
            if (netType == 0) {
                ToastUtil.showMessage(mContext, R.string.error_toast_message_no_net);
            } else {
                view.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                mBottomInput.setVisibility(View.VISIBLE);
                mReport.setVisibility(View.VISIBLE);
                // All three must be reset together; otherwise the new page 1 would be appended
                // after the old rows, or an empty page would hide the label.
                mDataList.clear();
                commentPage = 1;
                hasComment = false;
                mVideoDetailAdapter.updateData(mDataList);
                if (mLoginUserInfo != null) {
                    String userId = mLoginUserInfo.uid;
                    getVideoDetailInfo(userId);
                } else {
                    getVideoDetailInfo("");
                }
            }

            break;
        // Like needs network and login. The event is logged before the login check, and the heart
        // and count change only for a logged-in user.
        case R.id.like_container:
            if (netType == 0) {
                ToastUtil.showMessage(mContext, R.string.error_toast_message_no_net);

            } else {
                LoginUserInfo loginUserInfo = LoginUtil.getLoginUserInfo(getApplicationContext());
                String uid = "";
                if (loginUserInfo != null && !TextUtils.isEmpty(loginUserInfo.uid)) {
                    uid = loginUserInfo.uid;
                }
                FrontiaManager.getInstance().onEvent(this, "detailstozan",
                        mContext.getResources().getString(R.string.video_detail_prase));
                foldKeybord(view);
                mLoginUserInfo = LoginUtil.getLoginUserInfo(this);
                if (mLoginUserInfo == null) {
                    LoginUtil.loginByLetvMobile(this, this, this);
                } else {
                    isBeLike(mLikeHeart);
                }
            }
            break;
        case R.id.share_container:
            // The statistics event is sent before the network check, so taps without network are
            // counted.
            LetvDatastatisticsManager.getInstance().sendVideoDetailShareBtn(
                    this,
                    LoginUtil.getLoginUserInfo(this) != null ? LoginUtil.getLoginUserInfo(this).uid : null,
                    LoginUtil.getLoginUserInfo(this) == null ? 1 : 0);
            if (netType == 0) {
                ToastUtil.showMessage(mContext, R.string.error_toast_message_no_net);
            } else {
                mLoginUserInfo = LoginUtil.getLoginUserInfo(mContext);
                foldKeybord(view);
                if (mLoginUserInfo == null) {
                    LoginUtil.loginByLetvMobile(this, this, this);
                } else {
                    // Same pause-or-stop handling as the menu, so the video is not playing under
                    // the share UI.
                    if (mediaContorl.isPlaying() || mediaContorl.isPaused()) {
                        videoPause();
                    } else {
                        if (mPlayIconButton != null && mLoadingState != null) {
                            mLoadingState.setVisibility(View.GONE);
                            mPlayIconButton.setVisibility(View.VISIBLE);
                            isLoaded = false;
                        }
                        mediaContorl.stopPlayback();
                        isStopPlayBack = true;
                    }
                    shareVideo();
                }
            }
            break;
        // Stops local playback and marks the path for reset before opening the long-video preview,
        // so returning here reloads it.
        case R.id.video_tip:
            foldKeybord(view);
            isNeedReSetVideoPath = true;
            mVideoCover.setVisibility(View.VISIBLE);
            isLoaded = false;
            mediaContorl.stopPlayback();
            LongVideoPreviewActivity.Launch(this, videoId);
            break;

        default:
            break;
        }
    }

    /**
     * One Timer is created lazily and reused for every timeout; onDestroy cancels it.
     */
    private Timer timer;
    private TimerTask timeTask;

    /**
     * Cancels any pending timeout before scheduling a new one for loadVideoMaxTime, so at most one
     * is pending. The task only posts a message; the handler does the UI work.
     */
    private void check2MinPlayVideo() {
        if (timer == null) {
            timer = new Timer();
        }

        if (timeTask != null) {
            timeTask.cancel();
        }
        timeTask = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = IS_VIDEO_PLAY_IN_2_MINUTE;
                mHandler.sendMessage(msg);
            }
        };
        timer.schedule(timeTask, loadVideoMaxTime);
    }

    /**
     * Hides the keyboard using the window token of the clicked view.
     */
    private void foldKeybord(View view) {
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loads the next page when the visible rows reach 5 before the end of the pages asked for.
        // Example: page 1 gives 5, so once the first visible row plus the visible count reaches 5,
        // page 2 is requested and the trigger moves to 15. The counts include the header row.
        int loadDataPosition = commentPage * 10 - 5;
        DebugLog.log(TAG, "onScroll: commentPage is" + commentPage + "firstVisibleItem is:" + firstVisibleItem
                + "visibleItemCount is:" + visibleItemCount + "loadDataPosition is:" + loadDataPosition
                + ",mDataSize is:" + mDataList.size());
        if (firstVisibleItem + visibleItemCount >= loadDataPosition) {
            commentPage++;
            getCommentList(videoId, commentPage, commentItemNum, lastCommentListRequestTime);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
            break;
        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            break;
        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
            break;
        }

    }

    @Override
    public void onGlobalLayout() {
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Position 0 is the header, so comments start at position 1.
        int clickItemIndex = position - 1;
        if (clickItemIndex >= 0) {
            commentItem = view;
            isCommentItemClick = true;
            // Rows in mDataList are VideoComment objects stored as Object.
            int cid = ((VideoCommentListInfo.VideoComment) mDataList.get(clickItemIndex)).getCid();
            String nickName = ((VideoCommentListInfo.VideoComment) mDataList.get(clickItemIndex)).getNickName();
            clickItemUid = ((VideoCommentListInfo.VideoComment) mDataList.get(clickItemIndex)).getUid();
            if (mLoginUserInfo == null) {
                LoginUtil.loginByLetvMobile(this, this, this);
            } else {
                String loginUserId = mLoginUserInfo.uid;
                // Tapping your own comment asks to delete it. Tapping another user's comment
                // starts a reply with the hint "回复nick:", which sendComment prefixes to the text,
                // and pauses the video.
                if (clickItemUid.equals(loginUserId)) {
                    showClosedDialog(mContext.getResources().getString(R.string.sure_delete), SURE_DELETE,
                            clickItemIndex, cid, loginUserId);
                } else {
                    // 弹出键盘
                    mCommentInput.requestFocus();
                    mCommentInput.setFocusable(true);
                    mCommentInput.setFocusableInTouchMode(true);
                    mCommentInput.setText("");
                    mCommentInput.setHint("回复" + nickName + ":");
                    inputManager.showSoftInput(mCommentInput, InputMethodManager.SHOW_FORCED);
                    videoPause();
                    mPlayIconButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * The index is the list index from onItemClick. The row and count change at once, and the
     * server call follows; the label returns when the list becomes empty.
     */
    private void deleteCommentItem(int index, int cid, String userId) {
        mVideoDetailAdapter.mDataList.remove(index);
        if (mVideoDetailAdapter.mDataList.size() == 0) {
            hasComment = false;
            mNoComment.setVisibility(View.VISIBLE);
        }
        mVideoDetailAdapter.notifyDataSetChanged();
        updateCommentCount(DELETE_COMMENT);
        deleteComment(cid, userId);
    }

    /**
     * 单击、双击事件
     */
    class OnDoubleClick extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            boolean result = true;
            if (isLoaded && mVideoPlayUrlInfo != null && !mVideoPlayUrlInfo.getVideoPlayUrl().equals("")) {
                netType = HttpUtils.getNetType(mContext);
                if (netType == 0) {
                    ToastUtil.showMessage(mContext, R.string.error_toast_message_no_net);
                } else {

                    if (mediaContorl.isPlaying()) {
                        mPlayIconButton.setVisibility(View.VISIBLE);
                        // Recorded so the overlay click does not undo a pause the user chose.
                        isClick2Pause = true;
                        videoPause();
                    } else {
                        isClick2Pause = false;
                        mPlayIconButton.setVisibility(View.GONE);
                        videoReStart();
                    }
                    result = false;
                }

            }
            return result;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            boolean result = true;
            if (isLoaded) {
                if (mVideoPlayUrlInfo != null || !mVideoPlayUrlInfo.getVideoPlayUrl().equals("")) {
                    netType = HttpUtils.getNetType(mContext);
                    if (netType == 0) {
                        ToastUtil.showMessage(mContext, R.string.error_toast_message_no_net);
                    } else {
                        videoPause();
                        mPlayIconButton.setVisibility(View.VISIBLE);
                        isNeedReSetVideoPath = true;
                        mVideoCover.setVisibility(View.VISIBLE);
                        isLoaded = false;
                        mediaContorl.stopPlayback();
                        netType = HttpUtils.getNetType(mContext);
                        Log.i("Letv_player", "--------------PreviewDialog");
                        PreviewDialog.ShowDialog(VideoDetailActivity.this, LetvVideoViewBuilder.Type.MOBILE_H264_M3U8);
                        PreviewDialog.playVideoByUrl(playUrlFromCDE);
                        result = false;
                    }
                }
            }
            return result;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches outside the video also go to the gesture detector.
        if (mGestureDetector != null) {
            return mGestureDetector.onTouchEvent(event);
        } else {
            return true;
        }
    }

    private final int COMMENT_ANSWER_LOGIN = 10002;
    private final int LIKE_LOGIN = 10001;
    private final int SHARE_LOGIN = 10000;

    /**
     * Opens the login screen with the caller's request code; results go through onActivityResult.
     */
    public void goToLoginActivity(int requestCode) {
        Intent intent = new Intent(this, LetvLoginActivity.class);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Comment rows, shared with the adapter. They grow by appending pages and by inserting new
     * comments at the head, and are cleared only by the network retry.
     */
    private ArrayList<Object> mDataList = new ArrayList<Object>();
    /**
     * A new task is created each time, since an AsyncTask instance can run only once.
     */
    private LocalVideoFromDb mLocalVideoObj;
    private LinearLayout mLikeContainer;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every request code takes the default branch. A share result with appName "voice" sends a
        // voice share, "copy" copies shareUrl, and any extras also go to the sign-in handler.
        switch (requestCode) {
        default:
            mVideoCover.setVisibility(View.INVISIBLE);

            if (data != null && data.getExtras() != null) {

                String appName = data.getExtras().getString("appName");
                if (appName != null && appName.equals("voice")) {
                    // videoInfo is set here, because shareVideo returns before offering a share
                    // while it is null.
                    LetvShareUtil.sendShareByVoice(this, requestCode, resultCode, data, videoId + "", tStatus,
                            videoInfo.getNickName(), videoInfo.getPicUrl(), videoInfo.getCreateTime(),
                            videoInfo.getGender(), videoInfo.getUserIcon(), videoInfo.getVid());
                } else if (appName != null && appName.equals("copy")) {
                    LetvShareUtil.copyLink(this, shareUrl);
                }

                if (LoginUtil.mSsoHandler != null) {
                    LoginUtil.mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
            break;
        }
    }

    /**
     * Set after an error, a double tap or opening the long-video preview; videoReStart consumes it
     * by setting playUrlFromCDE again.
     */
    private boolean isNeedReSetVideoPath = false;

    /**
     * Menu with three actions. "Back to home" first opens the recommend page when launched from
     * MINE or CATEGORY, then finishes. "Report" needs a login and then asks for confirmation.
     * Cancel, or dismissing by back, resumes through isAutoLoadVideo.
     */
    private void ShowDialog() {
        netType = HttpUtils.getNetType(mContext);
        CloseMenuDialog closeDialog = new CloseMenuDialog.Builder(this).setTextView1(R.string.back_to_home_page, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                if(mLaunchActivityFrom == LAUNCH_ACTIVITY_FROM_MINE || mLaunchActivityFrom == LAUNCH_ACTIVITY_FROM_CATEGORY) {
                    MainActivity.launchToRecommendPage(VideoDetailActivity.this);
                }
                finish();
            }
        }).setTextView2(R.string.video_detail_report, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                mLoginUserInfo = LoginUtil.getLoginUserInfo(VideoDetailActivity.this);
                if (mLoginUserInfo == null) {
                    LoginUtil.loginByLetvMobile(VideoDetailActivity.this, VideoDetailActivity.this, VideoDetailActivity.this);
                } else {
                    dialog.dismiss();
                    mVideoCover.setVisibility(View.INVISIBLE);
                    showClosedDialog(mContext.getResources().getString(R.string.sure_report), SURE_REPORT, 0, 0, "");
                }
            }
        }).setCancleTextView(R.string.negative, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mVideoCover.setVisibility(View.INVISIBLE);
                isAutoLoadVideo();
            }
        }).create();
        closeDialog.show();
        // The cover stays over the video while the menu is open; cancel and report hide it again.
        mVideoCover.setVisibility(View.VISIBLE);
        closeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                isAutoLoadVideo();

            }
        });

    }

    /**
     * Launcher for the MAIN and CATEGORY sources, which pass only the video id.
     */
    public static void launchActivtiy(Context context, int videoId, int from) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra(LAUNCH_ACTIVITY_FROM, from);
        intent.putExtra(INPUT_VIDEO_ID, videoId);
        context.startActivity(intent);
    }

    /**
     * Launcher for the MINE source; the bundle must hold a MyVideoInfo.Tag under INPUT_VIDEO.
     */
    public static void launchActivity(Context context, Bundle bundle, int from) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra(LAUNCH_ACTIVITY_FROM, from);
        intent.putExtra(INPUT_VIDEO, bundle);
        context.startActivity(intent);
    }

    // 接收关闭页面的广播
    private final BroadcastReceiver closeActivityReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast with this action finishes the page.
            if (intent.getAction().equals(KeysUtil.CLOSE_ACTIVITY_BROAD)) {
                DebugLog.log("lepai", "receiver broad close VideoDetailActivity....");
                finish();
            }
        }
    };

    @Override
    public View makeView() {
        TextView textView = new TextView(mContext);
        textView.setTextSize(11);
        textView.setTextColor(getResources().getColor(R.color.common_text_color_sub));
        return textView;
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        // The emoji fragments edit the comment input directly, so the text watcher also runs for
        // emoji input.
        EmojiconsFragment.backspace(mCommentInput);
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        EmojiconsFragment.input(mCommentInput, emojicon);
    }

    /**
     * Keeps the comment at most 200 characters by reverting to the text before an insert that
     * overflows. It enables send once the trimmed text has at least 2 bytes in the default
     * charset. With UTF-8, one Chinese character (3 bytes) enables send, but one ASCII letter does
     * not.
     */
    public class TextWatchListener implements TextWatcher {

        String editContent = "";
        int currentLen;
        int textMaxLength = 200;
        /**
         * Guards the watcher's own setText. That call's beforeTextChanged skips saving, and its
         * onTextChanged clears the flag instead of checking the length.
         */
        boolean resetText = false;

        @Override
        public void afterTextChanged(Editable editable) {
            int len = mCommentInput.getText().toString().trim().getBytes().length;
            if (len >= 2) {
                mCommentSendButton.setEnabled(true);
                mCommentSendButton.setBackgroundDrawable(getResources().getDrawable(
                        ThemeUtils.getDrawable(new int[] { R.drawable.voice_video_send_selector,
                                R.drawable.comment_send_btn_black })));
                mCommentSendButton.setTextColor(getResources().getColor(R.color.send_btn_able));
            } else if (len < 2) {
                mCommentSendButton.setEnabled(false);
                mCommentSendButton.setBackgroundDrawable(getResources().getDrawable(
                        ThemeUtils.getDrawable(new int[] { R.drawable.comment_send_btn_press,
                                R.drawable.comment_send_btn_black_unable })));
                mCommentSendButton.setTextColor(getResources().getColor(R.color.send_btn_disable));
            }

        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            if (!resetText) {
                // Saves the text before each edit so an overflow can return to it.
                editContent = charSequence.toString();
                DebugLog.log("VideoDetailActivity", "beforeText content is:" + editContent);
            }
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int after, int count) {
            // The fourth argument counts inserted characters, so pure deletions skip the length
            // check.
            if (count != 0) {
                if (!resetText) {
                    Editable editable = mCommentInput.getText();
                    currentLen = editable.toString().length();
                    DebugLog.log("VideoDetailActivity", "onTextChanged content is:" + editable.toString()
                            + ", currentLen is:" + currentLen);
                    // Example: 198 characters plus a 5-character paste gives 203, which is over
                    // 200, so the input returns to the 198 characters saved before the paste.
                    if (currentLen > textMaxLength) {
                        resetText = true;
                        mCommentInput.setText(editContent);
                        // 解决输入框光标问题
                        mCommentInput.setSelection(editContent.length());
                        DebugLog.log("VideoDetailActivity", "onTextChanged editContent is" + editContent
                                + ",editContent length is: " + editContent.length());
                    }

                } else {
                    resetText = false;
                }

            }
        }

    }

    /* 从数据库读取本地视频 */
    class LocalVideoFromDb extends AsyncTask<Void, Void, ArrayList<VideoInfo>> {

        @Override
        protected ArrayList<VideoInfo> doInBackground(Void... arg0) {
            VideoInfo videoInfo = VideoInfoBuiness.queryByVID(videoId + "");
            videoInfoList.add(videoInfo);
            return videoInfoList;
        }

        @Override
        protected void onPostExecute(ArrayList<VideoInfo> result) {
            Message msg = new Message();
            msg.what = VIDEO_LOCAL;
            mHandler.sendMessage(msg);

            super.onPostExecute(result);
        }

    }

    /**
     * Filled by LocalVideoFromDb; initLocalVideoAndPlay reads only its first entry.
     */
    private ArrayList<VideoInfo> videoInfoList = new ArrayList<VideoInfo>();

    @Override
    public void onPrepared(MediaPlayer mp) {
        // A preparation that finishes more than loadVideoMaxTime after startTime is not started,
        // matching the timeout. Otherwise playback starts, and the time since resume is reported
        // as ut.
        if ((System.currentTimeMillis() - startTime) <= loadVideoMaxTime) {
            DebugLog.log("onPrepare", "PREPARE" + "videoWidth is:" + mp.getVideoWidth() + ",videoHeight is:"
                    + mp.getVideoHeight());
            mediaContorl.start();
            long timeEnd = System.currentTimeMillis();
            int ut = (int) (timeEnd - timeStart2);
            LetvDatastatisticsManager.getInstance().sendPlayPlay(
                    this,
                    ut,
                    LoginUtil.getLoginUserInfo(this) != null ? LoginUtil.getLoginUserInfo(this).uid : null,
                    uuid,
                    mVideoPlayUrlInfo == null ? "-" : ToolUtil.getVtypeFromUrl(mVideoPlayUrlInfo.getVideoPlayUrl()),
                    mVideoPlayUrlInfo == null ? "-" : mVideoPlayUrlInfo.getVideoPlayUrl(),
                    LoginUtil.getLoginUserInfo(this) == null ? "1" : "0",
                    LoginUtil.getLoginUserInfo(this) != null ? LoginUtil.getLoginUserInfo(this).gender + "" : null);
        }
    }

    /**
     * If a reset is pending, the UI returns to the loading state and playUrlFromCDE is set before
     * starting; otherwise the player resumes as it is. Callers rely on playUrlFromCDE already
     * being set.
     */
    public void videoReStart() {
        if (isNeedReSetVideoPath) {
            isNeedReSetVideoPath = false;
            mLoadingState.setVisibility(View.VISIBLE);
            mVideoCover.setVisibility(View.VISIBLE);
            mPlayIconButton.setVisibility(View.INVISIBLE);
            mVideoDefaultCover.setVisibility(View.VISIBLE);
            isLoaded = false;
            mediaContorl.setVideoPath(playUrlFromCDE);
        }
        mediaContorl.start();
        LetvDatastatisticsManager.getInstance().sendPlayRePlay(
                this,
                LoginUtil.getLoginUserInfo(this) != null ? LoginUtil.getLoginUserInfo(this).uid : null,
                uuid,
                mVideoPlayUrlInfo == null ? "-" : mVideoPlayUrlInfo.getVideoPlayUrl(),
                LoginUtil.getLoginUserInfo(this) == null ? "1" : "0",
                LoginUtil.getLoginUserInfo(this) != null ? LoginUtil.getLoginUserInfo(this).gender + "" : null);
    }

    /**
     * Shows the play icon, pauses and logs the pause; the player state is not checked first.
     */
    public void videoPause() {
        mPlayIconButton.setVisibility(View.VISIBLE);
        mediaContorl.pause();
        LetvDatastatisticsManager.getInstance().sendPlayPause(
                this,
                LoginUtil.getLoginUserInfo(this) != null ? LoginUtil.getLoginUserInfo(this).uid : null,
                uuid,
                mVideoPlayUrlInfo == null ? "-" : mVideoPlayUrlInfo.getVideoPlayUrl(),
                LoginUtil.getLoginUserInfo(this) == null ? "1" : "0",
                LoginUtil.getLoginUserInfo(this) != null ? LoginUtil.getLoginUserInfo(this).gender + "" : null);
    }

    @Override
    public void loginOper(int actionType) {
    }

    /**
     * Account callback: the user info is initialized again if a login now exists. getResult then
     * reports a cancel, authenticator or I/O failure, which is only printed.
     */
    @Override
    public void run(AccountManagerFuture<Bundle> result) {
        if (LoginUtil.isLogin(VideoDetailActivity.this)) {
            LoginUtil.initUserInfo(VideoDetailActivity.this);
        }
        try {
            result.getResult();
        } catch (OperationCanceledException e) {
            e.printStackTrace();
        } catch (AuthenticatorException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Carries the dialog type and the comment index, cid and uid from showClosedDialog into the
     * button handler.
     */
    class NormalDialogOnClickListener implements DialogInterface.OnClickListener {
        private String type;
        private int index;
        private int cid;
        private String uid;

        public NormalDialogOnClickListener(String type, int index, int cid, String uid) {
            this.type = type;
            this.index = index;
            this.cid = cid;
            this.uid = uid;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
            // which == 1 dismisses; for a report it first resumes the video through
            // isAutoLoadVideo.
            case 1:
                if (type.equals(SURE_REPORT)) {
                    isAutoLoadVideo();
                }
                dialog.dismiss();
                break;
            // which == 2 confirms after a network check. A delete removes the row and calls the
            // server; a report sends the request and then resumes the video.
            case 2:
                netType = HttpUtils.getNetType(mContext);
                if (type.equals(SURE_DELETE)) {
                    if (netType == 0) {
                        ToastUtil.showMessage(mContext, R.string.error_toast_message_no_net);
                    } else {
                        deleteCommentItem(index, cid, uid);
                    }
                } else if (type.equals(SURE_REPORT)) {
                    if (netType == 0) {
                        ToastUtil.showMessage(mContext, R.string.error_toast_message_no_net);
                    } else {
                        // This local uid shadows the field, which is "" for reports. The login
                        // user was checked in ShowDialog before this dialog opened.
                        String uid = mLoginUserInfo.uid;
                        report(uid);
                    }
                    isAutoLoadVideo();
                }
                dialog.dismiss();
                break;
            default:
                break;
            }
        }

    }
}
