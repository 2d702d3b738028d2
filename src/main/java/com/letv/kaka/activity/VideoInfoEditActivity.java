/*
 * Runs the publish screen, where a recorded, filtered, cropped or local video gets a description,
 * thumbnail, location, tags and optional Weibo sharing before it is published or saved as a draft.
 * One of four static launchers puts a VideoInfo extra and a from_where value in the intent.
 * onCreate then runs findViews, init, setClickListener and dealVideoInfo, which loads the
 * VideoInfo and fills the views through initDesc. Edits switch the save button into its enabled
 * "save draft" form. Publishing either calls publish() at once or, for long or cropped videos,
 * first runs DealVideoAsyTask to build a square preview with a tail image and then posts
 * START_PUBLISH to the handler. fillVideoInfo copies the view state back into the shared
 * mVideoInfo, both for publish and for the draft-saving SaveAsyTask.
 */
package com.letv.kaka.activity;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.letv.component.camera.CameraEngine;
import com.letv.component.camera.util.StringUtils;
import com.letv.component.datastatistics.manager.FrontiaManager;
import com.letv.component.datastatistics.manager.LetvDatastatisticsManager;
import com.letv.component.effect.inf.IEffectDealListener;
import com.letv.component.http.bean.LoginUserInfo;
import com.letv.component.player.LetvVideoViewBuilder;
import com.letv.component.sharedpreference.SettingManager;
import com.letv.component.userlogin.listener.ILoginCallBackListener;
import com.letv.component.userlogin.listener.SinaWbAuthListener;
import com.letv.component.userlogin.utils.LetvConstant;
import com.letv.component.userlogin.utils.LoginUtil;
import com.letv.component.utils.DebugLog;
import com.letv.kaka.LepaiApplication;
import com.letv.kaka.R;
import com.letv.kaka.bean.VideoInfo;
import com.letv.kaka.db.business.VideoInfoBuiness;
import com.letv.kaka.emoji.EmojiParser;
import com.letv.kaka.emoji.Emojicon;
import com.letv.kaka.emoji.EmojiconEditText;
import com.letv.kaka.emoji.EmojiconGridFragment;
import com.letv.kaka.emoji.EmojiconsFragment;
import com.letv.kaka.jni.VideoDealFilter;
import com.letv.kaka.manager.VideoInfoManager;
import com.letv.kaka.share.LetvShareUtil;
import com.letv.kaka.ui.dialog.CustomAlertDialog;
import com.letv.kaka.utils.BaiduLocationUtils;
import com.letv.kaka.utils.BitmapUtils;
import com.letv.kaka.utils.FileUtil;
import com.letv.kaka.utils.HttpUtils;
import com.letv.kaka.utils.KeysUtil;
import com.letv.kaka.utils.PreferencesUtil;
import com.letv.kaka.utils.ResInfo2DBUtil;
import com.letv.kaka.utils.ThemeUtils;
import com.letv.kaka.utils.ToastUtil;
import com.letv.kaka.utils.ToolUtil;
import com.letv.kaka.utils.UIs;
import com.letv.kaka.view.CloseMenuDialog;
import com.letv.kaka.view.CustomProgressDialog;
import com.letv.kaka.view.FlowLayout;
import com.letv.kaka.view.PreviewDialog;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 发布页面
 */
@SuppressLint({ "NewApi", "ResourceAsColor" })
public class VideoInfoEditActivity extends FragmentActivity implements View.OnClickListener,
        EmojiconsFragment.OnEmojiconBackspaceClickedListener, EmojiconGridFragment.OnEmojiconClickedListener, AccountManagerCallback<Bundle>,
        ILoginCallBackListener {
    private static final String TAG = "VideoInfoEditActivity";

    // mHeight is the target edge DealVideoAsyTask uses for both the scale filter and the square
    // crop, so the preview comes out mHeight by mHeight.
    private static final int mWidth = CameraEngine.CAMERA_DEFAULT_PREVIEWSIZE_WIDTH;
    private static final int mHeight = CameraEngine.CAMERA_DEFAULT_PREVIEWSIZE_HEIGHT;

    // Extension appended to both preview output paths built in nativeFunction.
    private static final String COMBILE_FILE_SUFFIX = ".mp4";

    // Holds "from_camera", "from_filter", "from_local" or "from_crop", depending on the launcher.
    // It is set in dealVideoInfo and tested by many branches, so every check of it must run after
    // dealVideoInfo.
    private String mFromWhere;
    // Video that preview playback, thumbnail capture and DealVideoAsyTask work on: the
    // effect-applied path when VideoInfo has one, otherwise fpath. It stays null when both are
    // empty.
    private String videoPath;
    // Path of the picture shown as thumbnail; initDesc and the thumbnail result in
    // onActivityResult also copy it into mVideoInfo.pic.
    private String thumbnailPath;
    private EmojiconEditText mVideoInfoEditText;
    private LinearLayout showEmojicons;
    // 钻透输入框并关闭软键盘
    private InputMethodManager inputManager;
    private MediaMetadataRetriever retriever;

    private RelativeLayout mRootRelativeLayout;
    private ImageView mSetThumbnailImageView;
    private ImageView mPreviewImageView;
    private TextView mSetThumbnailTextView;

    // Filled from a location fix or restored from the saved VideoInfo; fillVideoInfo writes them
    // back together with the coordinate text.
    private float mLat;
    private float mLon;

    private TextView mUserLocationTextView;
    private LinearLayout mUserLocationLayout;

    private RelativeLayout mTagContentLayout;
    private FlowLayout mCurrentTagFlowLayout;
    private RelativeLayout addTagRelativeLayout;

    private RelativeLayout mSinaShareLayout; //内容分享区域

    private ImageView mSinaShareImageView;
    private TextView mSinaShareTextView;

    private ImageView mEmojiImageView;
    private RelativeLayout mSaveLinearLayout;
    private TextView mSaveBtn;
    private ImageView mSaveImageView;

    private VideoInfo mVideoInfo;
    // Selected share targets. Only the key "sina" with value "1" is ever put here, and its
    // presence decides the Weibo icon and the sharePlatform that fillVideoInfo writes.
    private HashMap<String, String> thirdsMap = new HashMap<String, String>();
    // Static so a launcher can set it before the activity exists. When the app process was in the
    // background at launch, onCreate moves the task back and then clears the flag.
    private static boolean isFromBackground = false;
    //发布页面继续拍成功时，给出一定时间关闭拍摄页面
    private static final int EXIST_APP = 8000;
    // Handler message that reopens the camera screen and closes this one; it is posted 200 ms
    // after the close-all broadcast.
    private static final int EXIST_PUBLIST_TO_CAMERA = 9000;

    //上传相关
    private VideoDealFilter mVideoDealFilter;
    private EffectDealListener mEffectDealListener;
    // tmpPreviewVideoPath receives the rotate, scale and crop pass; previewVideoPath receives that
    // clip after the tail image is composited. nativeFunction builds both paths.
    private String tmpPreviewVideoPath;
    private String previewVideoPath;
    private static final String COMBILE_FILE = "lepai";
    // Handler message codes. The background tasks post them from onPostExecute, so the resulting
    // UI work runs on the main thread.
    private static final int START_PUBLISH = 1001;
    private static final int FINISH_SELF = 1002;
    private static final int FINISH_SAVE = 1003;
    private static final int CROP_FAULT = 1004;
    private static final int LOGO_FAULT = 1005;
    // Compared with the result code in onActivityResult, where a match shows the login-success
    // toast.
    private static final int LOGIN_REQUEST = 2001;
    // Set only by launchFromFilter. When true, the thumbnail chooser reads frames from the
    // original fpath instead of the effect video.
    private boolean isUseOrgVideoAsThumbnail = false;

    // Created during field initialization on the main thread, so every case below runs on the UI
    // thread. LOGO_FAULT is accepted and does nothing.
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // Posted by DealVideoAsyTask once the preview and tail image are done (state 1).
            case START_PUBLISH:
                publish();
                break;
            // Posted after a draft save that keeps the screen open; the button switches to its
            // disabled "saved" or "return to camera" form.
            case FINISH_SAVE:
                setSaveBtnDisable();
                break;
            case FINISH_SELF:
                finish();
                break;
            // Posted when preprocessing never reached a usable preview (state -1): close the
            // dialog and report the failure.
            case CROP_FAULT:
                stopProgressDialog();
                ToastUtil.showMessage(getApplicationContext(), "预览版生成失败");
                break;
            case LOGO_FAULT:
                break;
            //从乐拍相机进入时，关闭所有页面并退出进程
            case EXIST_APP: {
                DebugLog.log(TAG, "--->>From LetvCamera");
                finish();
                LepaiApplication.getContext().exitAllActivity();
                android.os.Process.killProcess(android.os.Process.myPid());
                break;
            }
            case EXIST_PUBLIST_TO_CAMERA:
                // Reopen the camera, then close this screen; other screens were already asked to
                // close by the broadcast sent before this message.
                CameraRecorderActivity.launchFromMain(VideoInfoEditActivity.this);
                finish();
                break;
            default:
                break;
            }
        }
    };

    // Shared by both background tasks. It is non-null only while shown, because stopProgressDialog
    // clears it.
    private CustomProgressDialog progressDialog;
    public SsoHandler mSsoHandler;
    private AuthInfo mWeiboAuth;
    private SinaWbAuthListener sinaWbAuthListener;

    /**
     * 限制编辑框长度
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        // mStart and mCount record where the latest edit inserted text and how many characters.
        // afterTextChanged uses them to cut exactly that insertion once the emoji-aware length
        // from ToolUtil.getEmojiLength exceeds 50.
        private int mStart;
        private int mCount;
        private int dealLength;
        private Toast mToast;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            DebugLog.log(TAG, "--->>onTextChanged:" + s + " start:" + start + " before:" + before + " count:" + count);
            mStart = start;
            mCount = count;
            // The length is recomputed on every change, and any change marks the draft as having
            // unsaved edits.
            dealLength = ToolUtil.getEmojiLength(s.toString());
            setSaveBtnEnable();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            DebugLog.log(TAG, "--->>beforeTextChanged:s:" + s + " start:" + start + " count:" + count);
        }

        @Override
        public void afterTextChanged(Editable s) {
            DebugLog.log(TAG, "--->>afterTextChanged:" + s);
            // Example: the text has length 49 and 3 characters are pasted at position 10, so start
            // is 10 and count is 3. The rebuilt string is s[0,10) plus s[13,end), which drops
            // exactly the paste, and the cursor moves to the end. setText fires this watcher again
            // with the shorter text.
            if (dealLength > 50) {
                // One Toast is created on the first overflow and re-shown after that, so repeated
                // overflows do not stack new toasts.
                if (mToast == null) {
                    mToast = Toast.makeText(VideoInfoEditActivity.this, R.string.too_length, Toast.LENGTH_SHORT);
                }
                mToast.show();
                String str = "" + s.subSequence(0, mStart).toString() + s.subSequence(mStart + mCount, s.length()).toString();
                mVideoInfoEditText.setText(str);
                mVideoInfoEditText.setSelection(str.length());
            }
        }
    };

    private ImageView leftTextView;
    private TextView rightTextView;
    // Set when checkSharePlatform starts Weibo authorization. onResume, or a RESULT_OK in
    // onActivityResult, clears it and re-reads the token through initBandingStatus.
    private boolean isTouchToAuthorization = false;

    // Each launcher stores the VideoInfo under the extra key that dealVideoInfo reads for its
    // from_where value; this one uses "long_video_info" with "from_camera". FLAG_ACTIVITY_NEW_TASK
    // lets a context that is not an activity start the screen.
    public static void launchFromLongVideo(Context context, VideoInfo longVInfo) {
        if (isBackground(context)) {
            isFromBackground = true;
        }
        Intent pubIntent = new Intent(context, VideoInfoEditActivity.class);
        pubIntent.putExtra("long_video_info", longVInfo);
        pubIntent.putExtra("from_where", "from_camera");
        pubIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(pubIntent);
    }

    // The only launcher that passes IsUseOrgVideoAsThumbnail, which lets the thumbnail chooser
    // read the original video.
    public static void launchFromFilter(Context context, VideoInfo info, boolean IsUseOrgVideoAsThumbnail) {
        if (isBackground(context)) {
            isFromBackground = true;
        }
        Intent pubIntent = new Intent(context, VideoInfoEditActivity.class);
        pubIntent.putExtra("video_info", info);
        pubIntent.putExtra("from_where", "from_filter");
        pubIntent.putExtra("IsUseOrgVideoAsThumbnail", IsUseOrgVideoAsThumbnail);
        pubIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(pubIntent);
    }

    // Opens an already stored video. dealVideoInfo starts it with the save action disabled, and
    // initView skips the Weibo binding check.
    public static void launchFromLocal(Context context, VideoInfo info) {
        if (isBackground(context)) {
            isFromBackground = true;
        }
        Intent pubIntent = new Intent(context, VideoInfoEditActivity.class);
        pubIntent.putExtra("video_info", info);
        pubIntent.putExtra("from_where", "from_local");
        pubIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(pubIntent);
    }

    // Cropped input. Publishing reuses the video itself as the preview without another crop pass,
    // and setSaveBtnEnable never enables saving.
    public static void launchFromCrop(Context context, VideoInfo info) {
        if (isBackground(context)) {
            isFromBackground = true;
        }
        Intent pubIntent = new Intent(context, VideoInfoEditActivity.class);
        pubIntent.putExtra("video_info", info);
        pubIntent.putExtra("from_where", "from_crop");
        pubIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(pubIntent);
    }

    // Looks for the running process named after this package. The app counts as background when
    // that process's importance is neither VISIBLE nor FOREGROUND. If no process matches, the
    // result is false.
    public static boolean isBackground(Context context) {
        boolean isBackground = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : infos) {
            if (info.processName.equals(context.getPackageName())) {
                if (info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
                        && info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    isBackground = true;
                }
                break;
            }
        }
        return isBackground;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launch made while the app was in the background sends the task back instead of
        // surfacing the screen. The static flag is reset so the next launch starts in front.
        if (isFromBackground) {
            moveTaskToBack(true);
            isFromBackground = false;
        }

        // The theme must be applied before setContentView inflates the layout, or the themed
        // resources would not take effect.
        ThemeUtils.onActivityCreateSetTheme(this);
        setContentView(R.layout.edit_videoinfo);
        // Registering lets exitAllActivity in the EXIST_APP path close this screen too; onDestroy
        // removes it again.
        LepaiApplication.getContext().addActivity(this);
        initView();
        // 视频编辑页面埋点
        LetvDatastatisticsManager.getInstance().sendVideoEditTable(this, LoginUtil.getLoginUserInfo(this) == null ? null : LoginUtil.getLoginUserInfo(this).uid, LoginUtil.getLoginUserInfo(this) == null ? 1 : 0);
        // Listener handed to the Weibo SSO authorize call in checkSharePlatform.
        sinaWbAuthListener = new SinaWbAuthListener(this, true);
    }

    // Order matters: views must exist before dealVideoInfo fills them, and the binding check comes
    // last because it reads mFromWhere, which dealVideoInfo sets.
    private void initView() {
        findViews();
        init();
        setClickListener();
        dealVideoInfo();
        if (!"from_local".equals(mFromWhere)) {
            initBandingStatus();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LepaiApplication.getContext().removeActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_SEARCH == keyCode || KeyEvent.KEYCODE_BACK == keyCode) {
            // Back and search take the same cancel-or-prompt path as the top-left button, but
            // without its statistics event.
            cancelOrBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FrontiaManager.getInstance().activityOnResume(this);
        // Coming back from Weibo authorization: re-read the stored token so the share icon shows
        // as selected.
        if (isTouchToAuthorization) {
            isTouchToAuthorization = false;
            initBandingStatus();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        FrontiaManager.getInstance().activityOnPause(this);
        // Leaving the screen hides the emoji panel and stops any preview video that is playing.
        if (showEmojicons.getVisibility() == View.VISIBLE) {
            showEmojicons.setVisibility(View.GONE);
        }
        PreviewDialog.stopVideo();
    }

    private void findViews() {
        mRootRelativeLayout = (RelativeLayout) findViewById(R.id.rootview);
        // Lets the layout extend under the status bar.
        mRootRelativeLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        mSetThumbnailImageView = (ImageView) findViewById(R.id.thumbnail_iv);
        mPreviewImageView = (ImageView) findViewById(R.id.preview_iv);
        mPreviewImageView.setOnClickListener(this);
        mSetThumbnailTextView = (TextView) findViewById(R.id.set_thumbnail_tv);

        mVideoInfoEditText = (EmojiconEditText) findViewById(R.id.video_info_et);
        mVideoInfoEditText.addTextChangedListener(mTextWatcher);
        mUserLocationLayout = (LinearLayout) findViewById(R.id.user_location_layout);
        mUserLocationTextView = (TextView) findViewById(R.id.user_location_tv);

        mTagContentLayout = (RelativeLayout) findViewById(R.id.tag_content_layout);
        mCurrentTagFlowLayout = (FlowLayout) findViewById(R.id.current_tag_layout);
        addTagRelativeLayout = (RelativeLayout) findViewById(R.id.tag_title_layout);

        mSinaShareLayout = (RelativeLayout) findViewById(R.id.sina_share_layout);

        mSinaShareImageView = (ImageView) findViewById(R.id.sina_share_iv);
        // The tag "sina" matches the key used in thirdsMap.
        mSinaShareImageView.setTag("sina");
        mSinaShareTextView = (TextView) findViewById(R.id.sina_share_tv);

        mSaveLinearLayout = (RelativeLayout) findViewById(R.id.save_layout);
        mSaveBtn = (TextView) findViewById(R.id.save_tv);
        mSaveImageView = (ImageView) findViewById(R.id.save_iv);

        mEmojiImageView = (ImageView) findViewById(R.id.emoji_iv);
        showEmojicons = (LinearLayout) findViewById(R.id.showEmojicons);

        leftTextView = (ImageView) findViewById(R.id.commonLeftBtn);
        rightTextView = (TextView) findViewById(R.id.commonRightTextBtn);
        // The shared title bar shows the text button as the publish action (onclickToRight) and
        // hides its image variant.
        rightTextView.setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.commonRightImageBtn)).setVisibility(View.GONE);
    }

    private void init() {
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    // Selects Weibo sharing when a token is stored and Weibo is not selected yet. The containsKey
    // check keeps repeated calls from marking the draft changed again. Deselecting is left to
    // checkSharePlatform.
    private void initBandingStatus() {
        String sinaToken = LoginUtil.getSinaToken(getApplicationContext());
        if (sinaToken != null && !"".equals(sinaToken) && !thirdsMap.containsKey("sina")) {
            mSinaShareImageView
                    .setImageResource(ThemeUtils.getDrawable(new int[] { R.drawable.share_sina_nor, R.drawable.share_sina_black_nor }));
            thirdsMap.put("sina", "1");
            setSaveBtnEnable();
        }
    }

    private void setClickListener() {
        mRootRelativeLayout.setOnClickListener(this);
        mSetThumbnailTextView.setOnClickListener(this);
        mUserLocationLayout.setOnClickListener(this);
        addTagRelativeLayout.setOnClickListener(this);
        mSinaShareLayout.setOnClickListener(this);
        mSaveLinearLayout.setOnClickListener(this);

        mEmojiImageView.setOnClickListener(this);
        mVideoInfoEditText.setOnClickListener(this);
        // Focusing the text field hides the emoji panel, so the keyboard and the panel do not show
        // together.
        mVideoInfoEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocues) {
                if (hasFocues) {
                    if (showEmojicons.getVisibility() == View.VISIBLE) {
                        showEmojicons.setVisibility(View.GONE);
                    }
                }

            }
        });
        leftTextView.setOnClickListener(this);
        rightTextView.setOnClickListener(this);
    }

    // Reads from_where and its matching extra, then fills the views through initDesc. A missing or
    // unknown from_where leaves mVideoInfo null.
    private void dealVideoInfo() {
        Intent dataIntent = getIntent();
        mFromWhere = dataIntent.getStringExtra("from_where");
        if ("from_filter".equals(mFromWhere)) {
            mVideoInfo = (VideoInfo) dataIntent.getSerializableExtra("video_info");
            isUseOrgVideoAsThumbnail = dataIntent.getBooleanExtra("IsUseOrgVideoAsThumbnail", false);
            initDesc();

        } else if ("from_camera".equals(mFromWhere)) {
            mVideoInfo = (VideoInfo) dataIntent.getSerializableExtra("long_video_info");
            initDesc();
        } else if ("from_local".equals(mFromWhere)) {
            mVideoInfo = (VideoInfo) dataIntent.getSerializableExtra("video_info");
            initDesc();
            // A local video starts with the save action in its disabled form; later edits
            // re-enable it through setSaveBtnEnable.
            setSaveBtnDisable();
        } else if ("from_crop".equals(mFromWhere)) {
            mVideoInfo = (VideoInfo) dataIntent.getSerializableExtra("video_info");
            initDesc();

            // After a camera entry, the save action becomes a disabled "return to camera" button.
            // Otherwise the whole save area is hidden, because setSaveBtnEnable never enables it
            // for from_crop.
            if (CameraRecorderActivity.mFromWhere != null && "LetvCamera".equals(CameraRecorderActivity.mFromWhere)) {
                mSaveBtn.setText(R.string.return_camera);
                mSaveImageView.setImageResource(ThemeUtils.getDrawable(new int[] { R.drawable.return_camera_selecter,
                        R.drawable.return_camera_black_selecter }));
                mSaveBtn.setEnabled(false);
            } else {
                mSaveLinearLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 百度地图定位
     */
    private void baiduLocation() {
        // When the fix is null, or has no address text, the view returns to the "get location"
        // text and a failure toast shows. Latitude and longitude are still stored when only the
        // address is empty, but getVideoCoordinate then yields "" because the view holds that
        // text.
        BaiduLocationUtils.getInstance().setOnLocationListener(new BaiduLocationUtils.ICoallBack() {
            @Override
            public void setOnLocationResultListener(BDLocation location) {
                if (location == null) {
                    mUserLocationTextView.setText(R.string.baidu_location_get);
                    mUserLocationTextView.setContentDescription(getResources().getString(R.string.baidu_location_get));
                    ToastUtil.showMessage(getApplicationContext(), R.string.baidu_location_fail);
                } else {
                    String locationContent = location.getAddrStr();
                    mLat = (float) location.getLatitude();
                    mLon = (float) location.getLongitude();
                    DebugLog.log("BaiduLocation", "--->>lat:" + mLat + " and lon:" + mLon + " and locationContent:" + locationContent);
                    if (locationContent != null && !"".equals(locationContent)) {

                        setLocationTextView(locationContent);
                    } else {
                        ToastUtil.showMessage(getApplicationContext(), R.string.baidu_location_fail);
                        mUserLocationTextView.setText(R.string.baidu_location_get);
                        mUserLocationTextView.setContentDescription(getResources().getString(R.string.baidu_location_get));
                    }
                }
            }
        });
        // Location starts only after the listener is registered, so the callback is in place
        // before any result arrives.
        BaiduLocationUtils.getInstance().startLocation();
    }

    /**
     * 设置位置显示
     */
    private void setLocationTextView(String str) {
        // An address of 15 characters shows its first 11 plus "...", while the content description
        // keeps all 15. getVideoCoordinate reads the description, so the saved coordinate is the
        // full address.
        if (str.length() > 11) {
            mUserLocationTextView.setText(str.substring(0, 11) + "...");
        } else {
            mUserLocationTextView.setText(str);
        }
        mUserLocationTextView.setContentDescription(str);
    }

    // Copies the incoming VideoInfo into the views; it does nothing when mVideoInfo is null.
    public void initDesc() {
        if (mVideoInfo != null) {
            // The effect-applied video wins over fpath, so preview and processing use the filtered
            // result when there is one.
            if (mVideoInfo.effectPath != null && !"".equals(mVideoInfo.effectPath)) {
                videoPath = mVideoInfo.effectPath;
            } else if (mVideoInfo.fpath != null && !"".equals(mVideoInfo.fpath)) {
                videoPath = mVideoInfo.fpath;
            }
            // 设置缩略图
            if (mVideoInfo.pic != null && !"".equals(mVideoInfo.pic)) {
                thumbnailPath = mVideoInfo.pic;
                Bitmap bm = BitmapFactory.decodeFile(thumbnailPath);
                if (bm != null) {
                    // The picture is cropped to a square on its shorter side before the corners
                    // are rounded. A 720x1280 picture gives needsize 720 and a 720x720 image with
                    // 10 dp corners.
                    int needsize = 0;
                    if (bm.getWidth() < bm.getHeight()) {
                        needsize = bm.getWidth();
                    } else {
                        needsize = bm.getHeight();
                    }
                    bm = BitmapUtils.cropBitmapBySize(bm, needsize, needsize);
                    mSetThumbnailImageView.setImageBitmap(BitmapUtils.getRoundedCornerBitmap(bm, UIs.dipToPx(10)));
                }
            } else {
                // With no saved picture, a frame is taken from the video, shown the same way and
                // saved as a timestamp-named JPEG in picturesFolder, so mVideoInfo.pic points to a
                // real file for drafts and publishing.
                Bitmap bm = ThumbnailUtils.createVideoThumbnail(videoPath, 2);
                if (bm != null) {
                    int needsize = 0;
                    if (bm.getWidth() < bm.getHeight()) {
                        needsize = bm.getWidth();
                    } else {
                        needsize = bm.getHeight();
                    }
                    bm = BitmapUtils.cropBitmapBySize(bm, needsize, needsize);
                    mSetThumbnailImageView.setImageBitmap(BitmapUtils.getRoundedCornerBitmap(bm, UIs.dipToPx(10)));
                    String picName = System.currentTimeMillis() + ".jpg";
                    thumbnailPath = ResInfo2DBUtil.picturesFolder.concat(picName);
                    BitmapUtils.savePic(bm, thumbnailPath, Bitmap.CompressFormat.JPEG);
                    mVideoInfo.pic = thumbnailPath;
                }
            }
            // 设置描述信息
            if (mVideoInfo.desc != null && !"".equals(mVideoInfo.desc)) {
                mVideoInfoEditText.setText(mVideoInfo.desc);
            }

            // 设置经纬度
            if (mVideoInfo.coordinate != null && !"".equals(mVideoInfo.coordinate)) {
                setLocationTextView(mVideoInfo.coordinate);
                // A saved coordinate wins over a fresh fix, and lat and lon are restored with it,
                // so fillVideoInfo writes the same pair back.
                mLat = mVideoInfo.lat;
                mLon = mVideoInfo.lon;
            } else {
                if (!"from_local".equals(mFromWhere)) {
                    // Locating starts on its own only if the last toggle left location on; a local
                    // video always starts with the "get location" text.
                    if (PreferencesUtil.getLastLocationMode(getApplicationContext())) {
                        baiduLocation();
                    } else {
                        mUserLocationTextView.setText(R.string.baidu_location_get);
                        mUserLocationTextView.setContentDescription(getResources().getString(R.string.baidu_location_get));
                    }
                } else {
                    mUserLocationTextView.setText(R.string.baidu_location_get);
                    mUserLocationTextView.setContentDescription(getResources().getString(R.string.baidu_location_get));
                }
            }
            // 设置标签
            showTopicAndLabel();
            // 已选择同步到新浪微博
            if ("sina".equals(mVideoInfo.sharePlatform)) {
                String sinaToken = LoginUtil.getSinaToken(getApplicationContext());
                // The draft chose Weibo, but no token exists now, so the selection can't be
                // restored; enabling save marks the draft as changed.
                if (sinaToken == null || "".equals(sinaToken)) {
                    setSaveBtnEnable();
                } else {
                    if (!thirdsMap.containsKey("sina")) {
                        mSinaShareImageView.setImageResource(ThemeUtils.getDrawable(new int[] { R.drawable.share_sina_nor,
                                R.drawable.share_sina_black_nor }));
                        thirdsMap.put("sina", "1");
                    }
                }

            }
        }
    }

    /**
     * 设置topic标签
     */
    private void showTopicAndLabel() {
        // Rebuilds the tag row from mVideoInfo.topic and the comma-separated mVideoInfo.label,
        // each entry in the id_type_name form parsed by createTextView. Clearing first lets label
        // removal call this method again without duplicating views.
        mCurrentTagFlowLayout.removeAllViews();
        if (mVideoInfo.topic != null && !"".equals(mVideoInfo.topic)) {
            TextView textView = createTextView(mVideoInfo.topic);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The topic can't be removed here; tapping it only shows a toast.
                    Toast.makeText(getApplicationContext(), R.string.delete_topic, Toast.LENGTH_SHORT).show();
                }
            });
            mCurrentTagFlowLayout.addView(textView);
        }
        if (mVideoInfo.label != null && !"".equals(mVideoInfo.label)) {
            String[] arr = mVideoInfo.label.split(",");
            for (String lab : arr) {
                TextView textView = createTextView(lab);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getContentDescription() != null) {
                            // The content description holds the full id_type_name string that
                            // createTextView stored, which is what arr is compared against.
                            String label = v.getContentDescription().toString();
                            if (null == label || "".equals(label))
                                return;
                            // Tapping a label drops every entry in arr equal to that label. For
                            // example, with "1_label_cat,2_label_catfish", tapping cat removes
                            // only the first.
                            boolean flag = false;
                            if (label.contains("_")) {
                                String s = "";
                                for (int i = 0; i < arr.length; i++) {
                                    if (!arr[i].equals(label)) {
                                        s += arr[i] + ",";
                                    } else {
                                        flag = true;
                                    }
                                }
                                if (s.endsWith(",")) {
                                    s = s.substring(0, s.length() - 1);
                                }
                                mVideoInfo.label = s;
                                showTopicAndLabel();
                                // Only an actual removal marks the draft as changed.
                                if (flag) {
                                    setSaveBtnEnable();
                                }
                            }
                        }
                    }
                });
                mCurrentTagFlowLayout.addView(textView);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        case R.id.commonLeftBtn:
            onclickTopLeft();
            break;
        case R.id.commonRightTextBtn:
            onclickToRight();
            break;

        case R.id.rootview:
            // A tap on an empty area of the screen hides both the keyboard and the emoji panel.
            if (inputManager.isActive()) {
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            if (showEmojicons.getVisibility() == View.VISIBLE) {
                showEmojicons.setVisibility(View.GONE);
            }
            break;
        case R.id.preview_iv:
            // The preview plays only a file that exists and is readable; otherwise the tap is only
            // logged.
            if (null != videoPath && !"".equals(videoPath)) {
                File file = new File(videoPath);
                if (file.exists() && file.canRead()) {
                    PreviewDialog.ShowDialog(this, LetvVideoViewBuilder.Type.MOBILE_H264_MP4);
                    PreviewDialog.playVideo(videoPath);
                } else {
                    DebugLog.log(TAG, "视频文件不能进行读操作");
                }
            } else {
                DebugLog.log(TAG, "视频文件不能进行读操作");
            }
            break;
        case R.id.set_thumbnail_tv:

            // The chooser reads the original fpath when the filter launcher asked for it,
            // otherwise videoPath. It receives a fresh timestamp-named JPEG path in picturesFolder
            // as its output and is started with request code 100.
            if (isUseOrgVideoAsThumbnail) {
                if (null != mVideoInfo.fpath && !"".equals(mVideoInfo.fpath)) {
                    Intent intent = new Intent(this, ChooseThumbnailActivity.class);
                    intent.putExtra("video", mVideoInfo.fpath);
                    String picName = System.currentTimeMillis() + ".jpg";
                    intent.putExtra("pic", ResInfo2DBUtil.picturesFolder.concat(picName));
                    startActivityForResult(intent, 100);
                }
            } else {
                if (null != videoPath && !"".equals(videoPath)) {
                    Intent intent = new Intent(this, ChooseThumbnailActivity.class);
                    intent.putExtra("video", videoPath);
                    String picName = System.currentTimeMillis() + ".jpg";
                    intent.putExtra("pic", ResInfo2DBUtil.picturesFolder.concat(picName));
                    startActivityForResult(intent, 100);
                }
            }
            break;
        case R.id.video_info_et:
            if (showEmojicons.getVisibility() == View.VISIBLE) {
                showEmojicons.setVisibility(View.GONE);
            }
            break;
        case R.id.tag_title_layout:
            // 添加标签埋点
            LetvDatastatisticsManager.getInstance().sendVideoEditAddLable(this,
                    LoginUtil.getLoginUserInfo(this) == null ? null : LoginUtil.getLoginUserInfo(this).uid, LoginUtil.getLoginUserInfo(this) == null ? 1 : 0);
            Intent testIntent = new Intent(this, AddTagActivity.class);
            ArrayList<String> tagList = new ArrayList<String>();
            // The current labels go to AddTagActivity as a list: "1_label_a,2_label_b" becomes two
            // entries, and a label without a comma becomes one. An empty label sends an empty
            // list.
            if (null != mVideoInfo && null != mVideoInfo.label && !"".equals(mVideoInfo.label)) {
                DebugLog.log(TAG, "--->>label" + mVideoInfo.label);
                if (mVideoInfo.label.contains(",")) {
                    String[] arr = mVideoInfo.label.split(",");
                    for (int i = 0; i < arr.length; i++) {
                        tagList.add(arr[i]);
                    }
                } else {
                    tagList.add(mVideoInfo.label);
                }
            }
            testIntent.putStringArrayListExtra("add_tag_activity_intent_param", tagList);
            startActivityForResult(testIntent, 1000);
            break;
        case R.id.emoji_iv:
            // Focus is cleared so that a later tap on the text field regains it, which fires the
            // focus listener that hides the panel again. Showing the panel also hides the
            // keyboard.
            mVideoInfoEditText.clearFocus();
            if (showEmojicons.getVisibility() == View.VISIBLE) {
                showEmojicons.setVisibility(View.GONE);
            } else {
                showEmojicons.setVisibility(View.VISIBLE);
                if (inputManager.isActive()) {
                    inputManager.hideSoftInputFromWindow(mVideoInfoEditText.getWindowToken(), 0);
                }
            }
            break;
        case R.id.user_location_layout:
            // The content description doubles as state. The "get location" text means off, so a
            // tap switches to "locating" and starts a fix. Any other value, an address or the
            // "locating" text, switches back off. The choice is saved so initDesc can repeat it
            // next time.
            if (getResources().getString(R.string.baidu_location_get).equals(mUserLocationTextView.getContentDescription())) {
                mUserLocationTextView.setText(R.string.baidu_location_on);
                mUserLocationTextView.setContentDescription(getResources().getString(R.string.baidu_location_on));
                baiduLocation();
                PreferencesUtil.setLastLocationMode(getApplicationContext(), true);
            } else {
                mUserLocationTextView.setText(R.string.baidu_location_get);
                mUserLocationTextView.setContentDescription(getResources().getString(R.string.baidu_location_get));
                PreferencesUtil.setLastLocationMode(getApplicationContext(), false);
            }
            setSaveBtnEnable();
            break;
        case R.id.sina_share_layout:
            checkSharePlatform();
            break;
        // Only an enabled button saves a draft. A disabled one acts as continue-shooting or
        // return-to-camera and saves nothing.
        case R.id.save_layout:
            if (mSaveBtn.isEnabled()) {
                DraftActivity.ifUpdateDraft = true;
                // DraftActivity.ifUpdateDraft is raised before the save task runs. The task
                // reports back with FINISH_SAVE, which turns the button into its disabled form.
                new SaveAsyTask(mVideoInfo).execute();
                LoginUserInfo loginUserInfo = LoginUtil.getLoginUserInfo(getApplicationContext());
                if (loginUserInfo != null && !TextUtils.isEmpty(loginUserInfo.uid)) {
                    String uid = loginUserInfo.uid;

                }

                FrontiaManager.getInstance().onEvent(this, "save", "发布页面存草稿");

                // 保存草稿埋点
                LetvDatastatisticsManager.getInstance().sendVideoEditSaveDraft(this,
                        LoginUtil.getLoginUserInfo(this) == null ? null : LoginUtil.getLoginUserInfo(this).uid,
                        LoginUtil.getLoginUserInfo(this) == null ? 1 : 0);
            } else {
                // 从乐拍相机进入时，关闭
                if (CameraRecorderActivity.mFromWhere != null && "LetvCamera".equals(CameraRecorderActivity.mFromWhere)) {
                    // 从裁剪页面过来时，先给出退出提示
                    if ("from_crop".equals(mFromWhere)) {
                        NormalDialogOnClickListener listener = new NormalDialogOnClickListener();
                        CustomAlertDialog customAlertDialog = new CustomAlertDialog(this);
                        customAlertDialog.setMessage(R.string.quit_message_with_publish);
                        customAlertDialog.setLeftButton(R.string.setting_back, listener);
                        customAlertDialog.setRightButton(R.string.negative, listener);
                        customAlertDialog.show();
                    } else {
                        LetvDatastatisticsManager.getInstance().sendSuperBackInRelease(this,
                                LoginUtil.getLoginUserInfo(this) == null ? null : LoginUtil.getLoginUserInfo(this).uid,
                                LoginUtil.getLoginUserInfo(this) == null ? 1 : 0);
                        sendBroadcast(new Intent(KeysUtil.CLOSE_ACTIVITY_BROAD));
                        // The broadcast asks other screens to close; EXIST_APP follows 200 ms
                        // later to finish and end the process.
                        handler.sendEmptyMessageDelayed(EXIST_APP, 200);
                    }
                } else {
                    // 继续拍埋点
                    LetvDatastatisticsManager.getInstance().sendVideoEditContinue(this, LoginUtil.getLoginUserInfo(this) == null ? null : LoginUtil.getLoginUserInfo(this).uid,
                            LoginUtil.getLoginUserInfo(this) == null ? 1 : 0);
                    sendBroadcast(new Intent(KeysUtil.CLOSE_ACTIVITY_BROAD));
                    // hasMessages keeps a double tap from queuing the camera relaunch twice.
                    if (!handler.hasMessages(EXIST_PUBLIST_TO_CAMERA)) {
                        handler.sendEmptyMessageDelayed(EXIST_PUBLIST_TO_CAMERA, 200);
                    }
                }
            }
            break;
        }
    }

    /**
     * 开启进度条
     */
    private void startProgressDialog(int strId) {
        // The dialog and its key listener are built only when none exists, so a reused dialog
        // keeps its first message. strId 0, used for draft saving, shows no message.
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(this);
            if (strId > 0) {
                progressDialog.setMessage(getResources().getString(strId));
            }
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                // 监听back或search按键
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Back and search are swallowed, so the dialog can't be dismissed with them.
                    // During video processing (strId > 0) they ask the native filter to stop its
                    // running command.
                    if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK) {
                        if (strId > 0) {
                            if (mVideoDealFilter != null) {
                                mVideoDealFilter.native_ffmpeg_cmd_set_runover();
                            }
                        }
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }
        progressDialog.show();
    }

    /**
     * 关闭进度条
     */
    private void stopProgressDialog() {
        // Clearing the field lets the next startProgressDialog build a fresh dialog with its own
        // message.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * 保存按钮可编辑
     */
    private void setSaveBtnEnable() {
        // Enabled means there are unsaved edits and the button saves a draft. The button is never
        // enabled for from_crop, and the method does nothing when the button is already enabled,
        // so repeated edits are cheap.
        if (!"from_crop".equals(mFromWhere) && !mSaveBtn.isEnabled()) {
            mSaveBtn.setText(R.string.save_draft);
            mSaveImageView.setImageResource(ThemeUtils.getDrawable(new int[] { R.drawable.save_draft_selecter, R.drawable.save_draft_black_selecter }));
            mSaveBtn.setEnabled(true);
        }
    }

    /**
     * 保存按钮不可编辑
     */
    private void setSaveBtnDisable() {
        // Switches the button to its non-saving form: "return to camera" after a camera entry,
        // otherwise "saved" with the continue icon. onClick treats the disabled state as those
        // actions.
        if (mSaveBtn.isEnabled()) {
            if (CameraRecorderActivity.mFromWhere != null && "LetvCamera".equals(CameraRecorderActivity.mFromWhere)) {
                mSaveBtn.setText(R.string.return_camera);
                mSaveImageView.setImageResource(ThemeUtils.getDrawable(new int[] { R.drawable.return_camera_selecter,
                        R.drawable.return_camera_black_selecter }));
            } else {
                mSaveBtn.setText(R.string.saved);
                mSaveImageView.setImageResource(ThemeUtils.getDrawable(new int[] { R.drawable.continue_selecter, R.drawable.continue_black_selecter }));
            }
            mSaveBtn.setEnabled(false);
        }
    }

    /**
     * 发布按钮
     */
    protected void onclickToRight() {
        // When no user is logged in, login starts, with a network toast first if getNetType
        // reports 0, and nothing is published yet. When logged in, long and cropped videos first
        // need the preview from nativeFunction, which posts START_PUBLISH when done; other videos
        // publish at once.
        int netType = HttpUtils.getNetType(getApplicationContext());
        LoginUserInfo loginUserInfo = LoginUtil.getLoginUserInfo(getApplicationContext());
        if (loginUserInfo == null) {
            if (netType == 0) {
                ToastUtil.showMessage(getApplicationContext(), getResources().getString(R.string.net_null));
            }
            LoginUtil.loginByLetvMobile(VideoInfoEditActivity.this, this, this);
        } else {
            if (mVideoInfo != null) {
                if (mVideoInfo.videoType == VideoInfo.VIDEO_TYPE_LONG || "from_crop".equals(mFromWhere)) {
                    nativeFunction();
                } else {
                    publish();
                }
            }
        }
    }

    /**
     * 发布
     */
    private void publish() {
        // uid and ilu feed the statistics calls: ilu is 0 with a non-empty uid, otherwise 1 with a
        // null uid.
        LoginUserInfo loginUserInfo = LoginUtil.getLoginUserInfo(getApplicationContext());
        String uid = null;
        int ilu = 1;
        if (loginUserInfo != null && !TextUtils.isEmpty(loginUserInfo.uid)) {
            uid = loginUserInfo.uid;
            ilu = 0;
        }

        // fillVideoInfo runs first and writes saveBy "0", so the "1" set further down must come
        // after it.
        fillVideoInfo(mVideoInfo);

        FrontiaManager.getInstance().onEvent(this, "release", "发布");

        if (CameraRecorderActivity.mFromWhere != null && "LetvCamera".equals(CameraRecorderActivity.mFromWhere)) {
            if ("sina".equals(mVideoInfo.sharePlatform)) {
                LetvDatastatisticsManager.getInstance().sendSuperReleaseWithSina(this, uid, ilu);
            } else {
                LetvDatastatisticsManager.getInstance().sendSuperReleaseWithoutSina(this, uid, ilu);
            }
        } else {
            LetvDatastatisticsManager.getInstance().sendVideoEditRelease(this, uid, ilu);
            // 通过发布图标选择新浪微博
            if ("sina".equals(mVideoInfo.sharePlatform)) {
                LetvDatastatisticsManager.getInstance().sendVideoEditChooseWeiboFromIcon(this, uid, ilu);
            } else {
                LetvDatastatisticsManager.getInstance().sendVideoEditNoChooseWeiboFromIcon(this, uid, ilu);
            }
        }

        if (loginUserInfo != null) {
            mVideoInfo.userId = loginUserInfo.uid;
        }
        // Marks the record for upload and as saved through publishing, unlike the "0" a draft save
        // leaves.
        mVideoInfo.isNeedUpload = 1;
        mVideoInfo.saveBy = "1";

        // With no network (getNetType 0) the video is still queued, with uploadState 0 and a
        // failure toast.
        int netType = HttpUtils.getNetType(getApplicationContext());
        if (netType == 0) {
            ToastUtil.showMessage(getApplicationContext(), getResources().getString(R.string.video_publish_fail));
            mVideoInfo.uploadState = 0;
        }

        final VideoInfo videoInfo = mVideoInfo;
        // extend is never left null: it becomes "", and is replaced by the EmojiParser form of
        // desc when desc is not empty.
        if (videoInfo.extend == null) {
            videoInfo.extend = "";
        }
        if (videoInfo.desc != null && !"".equals(videoInfo.desc)) {
            videoInfo.extend = EmojiParser.emojiText(videoInfo.desc);
        }
        // The record goes to VideoInfoManager, the main screen opens, the broadcast asks other
        // screens to close, and this one finishes.
        VideoInfoManager.getInstance(this).addVideoInfo(videoInfo);
        MainActivity.launchFromPublish(this);
        sendBroadcast(new Intent(KeysUtil.CLOSE_ACTIVITY_BROAD));
        finish();
    }

    // Builds the listener and the native filter once and reuses them. It then sets both output
    // paths under lepaiFolder/<video id>/ from the "lepai" prefix, the device id and the current
    // time, with "_tmp" added for the intermediate file. DealVideoAsyTask writes to these fields,
    // so they must be set before it starts.
    private void nativeFunction() {
        if (mVideoInfo != null) {
            if (mEffectDealListener == null) {
                mEffectDealListener = new EffectDealListener();
            }
            if (mVideoDealFilter == null) {
                mVideoDealFilter = new VideoDealFilter(mEffectDealListener);
            }
            tmpPreviewVideoPath = ResInfo2DBUtil.lepaiFolder + mVideoInfo.id + "/" + COMBILE_FILE + StringUtils.getDeviceId(getApplicationContext())
                    + System.currentTimeMillis() + "_tmp" + COMBILE_FILE_SUFFIX;
            previewVideoPath = ResInfo2DBUtil.lepaiFolder + mVideoInfo.id + "/" + COMBILE_FILE + StringUtils.getDeviceId(getApplicationContext())
                    + System.currentTimeMillis() + COMBILE_FILE_SUFFIX;
            new DealVideoAsyTask().execute(videoPath);
        }
    }

    /**
     * 填充VideoInfo
     * @param info
     * @return
     */
    public VideoInfo fillVideoInfo(VideoInfo info) {
        // Copies the screen state into info: the cleaned description, lat and lon, the coordinate
        // text from the location view and the Weibo choice. When info is null it is returned
        // unchanged.
        if (info != null) {
            info.desc = getVideoDesc();
            info.lat = mLat;
            info.lon = mLon;
            info.coordinate = getVideoCoordinate();
            info.sharePlatform = getShareJsonString();
            // sharePlatform ends as "sina" when thirdsMap holds that key, otherwise as an empty
            // string.
            if (thirdsMap.containsKey("sina")) {
                info.sharePlatform = "sina";
            } else {
                info.sharePlatform = "";
            }
            LoginUtil.getLoginUserInfo(getApplicationContext());
            info.saveBy = "0";
            // For cropped input the processed preview replaces fpath. Otherwise an effect video
            // becomes fpath and any built preview goes to previewPath. previewVideoPath stays
            // empty until nativeFunction runs.
            if ("from_crop".equals(mFromWhere)) {
                if (!TextUtils.isEmpty(previewVideoPath)) {
                    info.fpath = previewVideoPath;
                }
            } else {
                if (!TextUtils.isEmpty(info.effectPath)) {
                    info.fpath = info.effectPath;
                }
                if (!TextUtils.isEmpty(previewVideoPath)) {
                    info.previewPath = previewVideoPath;
                }
            }
        }
        return info;
    }

    /**
     * 选择同步平台
     */
    private void checkSharePlatform() {
        // 同步到微博
        LetvDatastatisticsManager.getInstance().sendVideoEditServerSinaShare(this,
                LoginUtil.getLoginUserInfo(this) == null ? null : LoginUtil.getLoginUserInfo(this).uid, LoginUtil.getLoginUserInfo(this) == null ? 1 : 0);

        // With no token, authorization starts and isTouchToAuthorization is set, so onResume or
        // onActivityResult selects Weibo once a token is stored. Depending on SettingManager's
        // mode flag, the share utility handles it, or the Weibo SSO handler if the Weibo app is
        // installed, or a toast reports that it is missing.
        String sinaToken = LoginUtil.getSinaToken(getApplicationContext());
        if (sinaToken == null || "".equals(sinaToken)) {
            // 在此处获取授权成功之后，返回初始化绑定即可，本地id与token已经存入
            isTouchToAuthorization = true;
            if (SettingManager.getLetvMode(this)) {
                LetvShareUtil.authSina(this);
            } else {
                if (LoginUtil.packageIsExist(this, LetvConstant.PACKAGE_NAME_SINA)) {
                    mWeiboAuth = new AuthInfo(this, LetvConstant.getSinaAppKey(), LetvConstant.URL_REDIRECT,
                            "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
                    mSsoHandler = new SsoHandler(this, mWeiboAuth);
                    // Stored in LoginUtil so onActivityResult can forward the SSO result when the
                    // mode flag is off.
                    LoginUtil.mSsoHandler = mSsoHandler;
                    mSsoHandler.authorize(sinaWbAuthListener);
                } else {
                    Toast.makeText(this, R.string.toast_no_sina, Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // With a token, a tap toggles the selection and its icon, and every toggle marks the
            // draft as changed.
            if (thirdsMap.containsKey("sina")) {
                thirdsMap.remove("sina");
                mSinaShareImageView.setImageResource(ThemeUtils.getDrawable(new int[] { R.drawable.share_sina_gray,
                        R.drawable.share_sina_black_gray }));
            } else {
                mSinaShareImageView.setImageResource(ThemeUtils.getDrawable(new int[] { R.drawable.share_sina_nor,
                        R.drawable.share_sina_black_nor }));
                thirdsMap.put("sina", "1");
            }
            setSaveBtnEnable();
        }
    }

    /**
     * 得到选择的位置信息
     * @return
     */
    private String getVideoCoordinate() {
        // Reads the full address from the content description. The three status texts ("get
        // location", failure and "locating") mean there is no address and give "".
        String coordinate = "";
        if (mUserLocationTextView.getContentDescription() != null) {
            coordinate = "" + mUserLocationTextView.getContentDescription().toString();
            if (getResources().getString(R.string.baidu_location_get).equalsIgnoreCase(coordinate)
                    || getResources().getString(R.string.baidu_location_fail).equalsIgnoreCase(coordinate)
                    || getResources().getString(R.string.baidu_location_on).equalsIgnoreCase(coordinate)) {
                coordinate = "";
            }
        }
        return coordinate;
    }

    /**
     * 得到发布页面编辑的信息
     * @return
     */
    private String getVideoDesc() {
        // Removes tabs, CR and LF, then trims, so "hi\nthere " becomes "hithere". An empty result
        // falls back to the logged-in nickname plus the director string, and stays empty when
        // there is no nickname.
        String desc;
        if (mVideoInfoEditText.getText().toString() == null) {
            desc = "";
        } else {
            desc = mVideoInfoEditText.getText().toString() + " ";
        }

        Pattern p = Pattern.compile("\t|\r|\n");
        String afterDesc = p.matcher(desc).replaceAll("");
        afterDesc = afterDesc.trim();
        if ("".equals(afterDesc)) {
            LoginUserInfo loginUserInfo = LoginUtil.getLoginUserInfo(getApplicationContext());
            if (loginUserInfo != null) {
                if (loginUserInfo.nickname != null && !"".equals(loginUserInfo.nickname)) {
                    String title = getResources().getString(R.string.director);
                    return loginUserInfo.nickname + title;
                }
            }
            return afterDesc.trim();
        } else {
            return afterDesc.trim();
        }
    }

    /**
     * 取消发布
     */
    protected void onclickTopLeft() {
        String uid = null;
        int ilu = 1;

        // The back event logged depends on whether the camera entry marker is set; both paths then
        // run cancelOrBack.
        if (CameraRecorderActivity.mFromWhere != null && "LetvCamera".equals(CameraRecorderActivity.mFromWhere)) {
            LetvDatastatisticsManager.getInstance().sendSuperBackInRelease(this, LoginUtil.getLoginUserInfo(this) == null ? uid : LoginUtil.getLoginUserInfo(this).uid,
                    LoginUtil.getLoginUserInfo(this) == null ? ilu : 0);
        } else {
            // 返回埋点
            LetvDatastatisticsManager.getInstance().sendVideoEditBack(this, LoginUtil.getLoginUserInfo(this) == null ? uid : LoginUtil.getLoginUserInfo(this).uid,
                    LoginUtil.getLoginUserInfo(this) == null ? ilu : 0);
        }

        cancelOrBack();
    }

    /**
     * 取消编辑或返回
     */
    public void cancelOrBack() {
        String uid = null;
        int ilu = 1;

        // The dialog appears only when there are unsaved edits (save enabled) on a long video, or
        // on a micro video opened from local storage; otherwise the screen just finishes.
        if ((mVideoInfo.videoType == VideoInfo.VIDEO_TYPE_LONG && mSaveBtn.isEnabled())
                || (mVideoInfo.videoType == VideoInfo.VIDEO_TYPE_MICRO && mSaveBtn.isEnabled() && "from_local".equals(mFromWhere))) {

            CloseMenuDialog closeDialog = new CloseMenuDialog.Builder(this)
                    .setTextView1(R.string.save_yes, new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 保存草稿埋点
                            LetvDatastatisticsManager.getInstance().sendVideoEditDialogSaveDraft(VideoInfoEditActivity.this,
                                    LoginUtil.getLoginUserInfo(VideoInfoEditActivity.this) == null ? null : LoginUtil.getLoginUserInfo(VideoInfoEditActivity.this).uid,
                                    LoginUtil.getLoginUserInfo(VideoInfoEditActivity.this) == null ? 1 : 0);
                            // Save: the info is filled, then saved with isFinish true, so
                            // FINISH_SELF closes the screen after the database write.
                            fillVideoInfo(mVideoInfo);
                            dialog.dismiss();
                            DraftActivity.ifUpdateDraft = true;
                            new SaveAsyTask(mVideoInfo, true).execute();
                        }
                    }).setTextView2(R.string.save_no, new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            LetvDatastatisticsManager.getInstance().sendVideoEditDialogNoSave(VideoInfoEditActivity.this,
                                    LoginUtil.getLoginUserInfo(VideoInfoEditActivity.this) == null ? null : LoginUtil.getLoginUserInfo(VideoInfoEditActivity.this).uid,
                                    LoginUtil.getLoginUserInfo(VideoInfoEditActivity.this) == null ? 1 : 0);
                            // Discard: a long video's fpath file is deleted before the screen
                            // finishes.
                            if (mVideoInfo.videoType == VideoInfo.VIDEO_TYPE_LONG && mVideoInfo.fpath != null && !"".equals(mVideoInfo.fpath)) {
                                FileUtil.delFile(mVideoInfo.fpath);
                            }
                            finish(); // 关闭Activity
                        }
                    }).setCancleTextView(R.string.negative, new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            LetvDatastatisticsManager.getInstance().sendVideoEditDialogCancle(VideoInfoEditActivity.this,
                                    LoginUtil.getLoginUserInfo(VideoInfoEditActivity.this) == null ? null : LoginUtil.getLoginUserInfo(VideoInfoEditActivity.this).uid,
                                    LoginUtil.getLoginUserInfo(VideoInfoEditActivity.this) == null ? 1 : 0);
                            dialog.dismiss();
                        }
                    }).create();
            closeDialog.show();

            // 弹出dialog埋点
            LetvDatastatisticsManager.getInstance().sendVideoEditDialogTable(this, LoginUtil.getLoginUserInfo(this) == null ? uid : LoginUtil.getLoginUserInfo(this).uid,
                    LoginUtil.getLoginUserInfo(this) == null ? ilu : 0);

        } else {
            // 返回埋点
            LetvDatastatisticsManager.getInstance().sendVideoEditBack(this, LoginUtil.getLoginUserInfo(this) == null ? uid : LoginUtil.getLoginUserInfo(this).uid,
                    LoginUtil.getLoginUserInfo(this) == null ? ilu : 0);

            finish();
        }

    }

    /**
     * 获取同步平台
     * @return
     */
    protected String getShareJsonString() {
        // Builds one JSON object per thirdsMap entry with the entry's value as tdid and the stored
        // Weibo token as tdtoken; with only "sina" selected the result is a one-element array with
        // tdid "1". An exception ends the loop and returns what was built so far.
        JSONArray jsons = new JSONArray();
        try {
            Iterator iter = thirdsMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                String value = (String) entry.getValue();
                JSONObject jsonInfo = new JSONObject();
                jsonInfo.put("tdid", value);
                jsonInfo.put("tdtoken", SettingManager.getSinaToken(getApplicationContext()));
                jsons.put(jsonInfo);
            }
        } catch (Exception e) {
        }
        return jsons.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        String uid;
        boolean isLetvMode = SettingManager.getLetvMode(this);
        // Branches on the result code, not the request code. RESULT_OK under SettingManager's mode
        // flag stores the returned Weibo token and uid and, if authorization started here,
        // re-reads the binding.
        switch (resultCode) {
        case RESULT_OK:
            if (isLetvMode) {
                String token = data.getStringExtra("token");
                uid = data.getStringExtra("uid");
                data.getStringExtra("expiretime");
                SettingManager.setSinaToken(this, token);
                SettingManager.setSinaUid(this, uid);
                if (isTouchToAuthorization) {
                    isTouchToAuthorization = false;
                    initBandingStatus();
                }
            }
            break;
        case 100:
            String error = data.getStringExtra("error");
            break;

        default:
            break;
        }

        // Outside that mode, the SSO handler kept in LoginUtil receives every activity result so
        // it can finish Weibo authorization.
        if (LoginUtil.mSsoHandler != null && !isLetvMode) {
            LoginUtil.mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

        // Result code 1 re-checks the Weibo binding, and LOGIN_REQUEST shows the login-success
        // toast.
        if (resultCode == 1) {
            initBandingStatus();
        } else if (resultCode == LOGIN_REQUEST) {
            Toast.makeText(getApplicationContext(), R.string.toast_login_success, Toast.LENGTH_LONG).show();
        } else if (resultCode == 20) {
            // Result code 20 carries a "thumbnail" file path. The picture is cropped and rounded
            // as in initDesc, stored in mVideoInfo.pic, and marks the draft as changed.
            thumbnailPath = data.getExtras().getString("thumbnail");
            Bitmap bm = BitmapFactory.decodeFile(thumbnailPath);
            int needsize = 0;
            if (bm.getWidth() < bm.getHeight()) {
                needsize = bm.getWidth();
            } else {
                needsize = bm.getHeight();
            }
            bm = BitmapUtils.cropBitmapBySize(bm, needsize, needsize);
            mSetThumbnailImageView.setImageBitmap(BitmapUtils.getRoundedCornerBitmap(bm, UIs.dipToPx(10)));
            mVideoInfo.pic = thumbnailPath;
            setSaveBtnEnable();
        } else if (resultCode == 1000) {// 回调标签
            Intent intentFromAddTagActivity = data;
            // The returned list is joined with commas, so ["1_label_a","2_label_b"] becomes
            // "1_label_a,2_label_b" and an empty list gives "".
            ArrayList<String> dataFromAddTag = intentFromAddTagActivity.getStringArrayListExtra("add_tag_activity_intent_param");
            String labels = "";
            for (int i = 0; i < dataFromAddTag.size(); i++) {
                labels += dataFromAddTag.get(i) + ",";
            }
            if (labels.endsWith(",")) {
                labels = labels.substring(0, labels.length() - 1);
            }
            mVideoInfo.label = labels;
            showTopicAndLabel();
            setSaveBtnEnable();
        }

    }

    /**
     * 创建TextView。格式：id_type_name
     * @param str
     * @return
     */
    private TextView createTextView(String str) {
        // Accepts only strings that split on "_" into exactly three parts, id, type and name;
        // "12_label_cat" gives view id 12 and the text "#cat#". Empty input, or a name that itself
        // contains "_", returns null.
        if (null == str || "".equals(str)) {
            return null;
        } else {
            String[] arr = str.split("_");
            if (arr.length == 3) {
                String id = arr[0];
                String type = arr[1];
                String name = "#" + arr[2] + "#";

                TextView view = new TextView(getApplicationContext());
                // The id part becomes the view id through Integer.parseInt. The full string goes
                // into the content description, which label removal reads back.
                view.setId(Integer.parseInt(id));
                view.setText(name);
                view.setTextSize(12);
                view.setContentDescription(str);
                view.setPadding(0, 0, 4, 0);
                // Labels and topics get different text colors; any other type keeps the default
                // color.
                if ("label".equals(type)) {
                    view.setTextColor(Color.parseColor("#8cb4d5"));
                } else if ("topic".equals(type)) {
                    view.setTextColor(Color.parseColor("#f79d9e"));
                }
                return view;
            }
        }
        return null;
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        // The emoji panel edits the text field directly, so the TextWatcher still enforces the
        // 50-length limit.
        EmojiconsFragment.input(mVideoInfoEditText, emojicon);
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        EmojiconsFragment.backspace(mVideoInfoEditText);
    }

    @Override
    public void run(AccountManagerFuture<Bundle> result) {
        // Account-manager login callback: cached user info is refreshed when a user is now logged
        // in, then getResult is called, and its failures are only printed.
        if (LoginUtil.isLogin(VideoInfoEditActivity.this)) {
            LoginUtil.initUserInfo(VideoInfoEditActivity.this);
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

    @Override
    public void loginOper(int state) {

    }

    // Builds the publish preview off the main thread: a square clip of at most the first 10 s,
    // then the tail image composited onto it, with the outcome reported through state to the
    // handler.
    private class DealVideoAsyTask extends AsyncTask<String, Void, Void> {
        int state = -1; // -1 初始化；0 预览版生成成功；1 片尾合成完成

        @Override
        protected void onPreExecute() {
            // Cropped input gets its own dialog message; in both cases strId > 0, so back or
            // search can stop the native command.
            if ("from_crop".equals(mFromWhere)) {
                startProgressDialog(R.string.dealing_video_crop);
            } else {
                startProgressDialog(R.string.dealing_video);
            }
            DebugLog.log(TAG, "--->>DealVideoAsyTask start!");
        }

        @Override
        protected Void doInBackground(String... param) { // 参数为视频路径
            // Duration, width and height come back as strings; duration is in milliseconds.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoPath);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }

            mVideoInfo.duration = Long.parseLong(duration);
            // ct is the clip length in seconds, capped at 10: a 6500 ms video gives 6.5, and a
            // 30000 ms video gives 10.
            float ct = 10;
            if (mVideoInfo.duration < 10 * 1000) {
                ct = mVideoInfo.duration / 1000f;
            }

            if ("from_crop".equals(mFromWhere)) {
                // Cropped input is already square, so the transcode is skipped and the source
                // itself becomes the intermediate clip.
                state = 0;
                tmpPreviewVideoPath = videoPath;
            } else {
                int rotation = 0;
                try {
                    rotation = mVideoDealFilter.getVideoRotate(param[0]);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // For rotation 90 or 270, width and height swap so the comparisons below use the
                // upright frame: a 1920x1080 file with rotation 90 counts as 1080 wide and 1920
                // tall.
                int tempW = Integer.valueOf(width);
                int tempH = Integer.valueOf(height);

                int videoWidth = 0;
                int videoHeight = 0;
                if (rotation == 0 || rotation == 180) {
                    videoWidth = tempW;
                    videoHeight = tempH;
                } else {
                    videoWidth = tempH;
                    videoHeight = tempW;
                }

                // In these ffmpeg filters, transpose=1 turns the frame 90 degrees clockwise,
                // transpose=2 turns it counterclockwise, and two transpose=1 steps give 180. Scale
                // sets the shorter side to mHeight, with -1 keeping the aspect ratio. Any other
                // rotation value leaves the string empty and adds no scale.
                String rotationStr = "";
                if (rotation == 0) {
                    if (videoWidth < videoHeight) {
                        rotationStr = " scale=" + mHeight + ":" + "-1,";
                    } else {
                        rotationStr = " scale=-1:" + mHeight + ",";
                    }
                } else if (rotation == 90) {
                    if (videoWidth < videoHeight) {
                        rotationStr = " transpose=1, scale=" + mHeight + ":" + "-1,";
                    } else {
                        rotationStr = " transpose=1, scale=-1:" + mHeight + ",";
                    }
                } else if (rotation == 180) {
                    if (videoWidth < videoHeight) {
                        rotationStr = " transpose=1, transpose=1, scale=" + mHeight + ":" + "-1,";
                    } else {
                        rotationStr = " transpose=1, transpose=1, scale=-1:" + mHeight + ",";
                    }
                } else if (rotation == 270) {
                    if (videoWidth < videoHeight) {
                        rotationStr = " transpose=2, scale=" + mHeight + ":" + "-1,";
                    } else {
                        rotationStr = " transpose=2, scale=-1:" + mHeight + ",";
                    }
                }

                // The offsets center the square on the longer axis: an upright 1280x720 frame
                // gives cropX 280 and cropY 0.
                int cropX = 0;
                int cropY = 0;
                if (videoWidth > videoHeight) {
                    cropX = (videoWidth - videoHeight) / 2;
                } else {
                    cropY = (videoHeight - videoWidth) / 2;
                }

                // Encodes the first ct seconds as baseline H.264 with the superfast preset, AAC
                // stereo at 44100 Hz, 15 fps, no B-frames and a GOP of 25. The rotation and scale
                // filters run, then the square crop; -y overwrites tmpPreviewVideoPath.
                String[] arr = { "ffmpeg", "-ss", "0", "-i", videoPath, "-preset", "superfast", "-profile:v", "baseline", "-t",
                        String.valueOf(ct), "-vcodec", "h264", "-acodec", "aac", "-ac", "2", "-ar", "44100", "-r", "15", "-bf", "0", "-g", "25", "-vf",
                        rotationStr + " " + "crop=" + mHeight + ":" + mHeight + ":" + cropX + ":" + cropY, "-map_metadata", "0:s:0", "-strict", "-2", "-y",
                        tmpPreviewVideoPath };
                // state takes the native return value; 0 means the clip was written, and it also
                // enables the tail step below.
                state = mVideoDealFilter.native_fliter_fun(arr.length, arr);
                if (state == 0) {
                    mVideoInfo.serverDegree = 0;
                }
            }
            if (state == 0) {
                // The image at pianweiPath is used when that file exists, otherwise oripianwei.png
                // in oriWatermarkFolder. The placeholders in the first mvPreviewCmd template make
                // the image show for the last 1.5 s, so with ct 6.5 it runs from 5.0 to 6.5.
                String pwPngPath = ResInfo2DBUtil.oriWatermarkFolder + "oripianwei.png";
                String filePath = ResInfo2DBUtil.pianweiPath;
                File file = new File(filePath);
                if (file != null && file.exists()) {
                    pwPngPath = filePath;
                }

                String cmd = ResInfo2DBUtil.mvPreviewCmd[0];
                cmd = cmd.replaceAll("-pwpath-", pwPngPath);
                cmd = cmd.replaceAll("-pwstart-", String.valueOf(ct - 1.5f));
                cmd = cmd.replaceAll("-pwend-", String.valueOf(ct));

                mVideoDealFilter.native_effect_compound(tmpPreviewVideoPath, cmd, null, 0, previewVideoPath, mHeight);
                // Reaching this point sets state 1, which makes onPostExecute post START_PUBLISH.
                state = 1;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // state -1 posts CROP_FAULT, 0 posts LOGO_FAULT and 1 posts START_PUBLISH; any other
            // native return value posts nothing, and only the dialog is closed.
            stopProgressDialog();
            DebugLog.log(TAG, "--->>DealVideoAsyTask end!");
            if (state == -1) {
                handler.sendEmptyMessage(CROP_FAULT);
            } else if (state == 0) {
                handler.sendEmptyMessage(LOGO_FAULT);
            } else if (state == 1) {
                handler.sendEmptyMessage(START_PUBLISH);
            }
        }
    }

    /**
     * 视频处理监听
     */
    class EffectDealListener implements IEffectDealListener {

        /**
         * Native progress callback. Event 6 with arg1 100 only logs, event 400 also closes the
         * progress dialog, and other events are ignored.
         */
        @Override
        public void onEffectDealChange(Object recoder_ref, int what, int arg1, int arg2, Object obj) {
            DebugLog.log(TAG, "--->>onEffectDealChange what:" + what + " arg1:" + arg1 + " arg2:" + arg2);
            switch (what) {
            case 6:
                if (arg1 == 100) {
                    DebugLog.log(TAG, "--->>EffectDealListener:DealVideoFinish");
                }
                break;
            case 400:
                stopProgressDialog();
            default:
                break;
            }
        }
    }

    /**
     * 退出页面监听
     */
    class NormalDialogOnClickListener implements DialogInterface.OnClickListener {
        /**
         * Handles the exit prompt shown for cropped input after a camera entry. which 1 only
         * dismisses the prompt. which 2 logs the back event, asks other screens to close and ends
         * the app 200 ms later through EXIST_APP.
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
            case 1:
                dialog.dismiss();
                break;
            case 2: {
                // 返回埋点
                LetvDatastatisticsManager.getInstance().sendSuperBackInRelease(VideoInfoEditActivity.this,
                        LoginUtil.getLoginUserInfo(VideoInfoEditActivity.this) == null ? null : LoginUtil.getLoginUserInfo(VideoInfoEditActivity.this).uid,
                        LoginUtil.getLoginUserInfo(VideoInfoEditActivity.this) == null ? 1 : 0);

                sendBroadcast(new Intent(KeysUtil.CLOSE_ACTIVITY_BROAD));
                handler.sendEmptyMessageDelayed(EXIST_APP, 200);
                break;
            }
            default:
                break;
            }
        }
    }

    /**
     * 保存草稿
     */
    public class SaveAsyTask extends AsyncTask<Void, Void, Void> {
        /**
         * This field shadows the activity's mVideoInfo; callers pass that same reference, so both
         * name one object.
         */
        private VideoInfo mVideoInfo;
        private boolean mIsFinish = false;

        public SaveAsyTask(VideoInfo vf) {
            this.mVideoInfo = vf;
        }

        public SaveAsyTask(VideoInfo vf, boolean isFinish) {
            this.mVideoInfo = vf;
            this.mIsFinish = isFinish;
        }

        @Override
        protected void onPreExecute() {
            // strId 0: no message is shown, and back or search does not reach the native filter.
            startProgressDialog(0);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The screen state is copied into the record before insertOrUpdate writes it to the
            // database, all on the background thread.
            fillVideoInfo(mVideoInfo);
            VideoInfoBuiness.insertOrUpdate(mVideoInfo);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            stopProgressDialog();
            // The prompt's save action asks for the screen to close; the plain save button keeps
            // it open and switches the button to its disabled form.
            if (mIsFinish) {
                handler.sendEmptyMessage(FINISH_SELF);
            } else {
                handler.sendEmptyMessage(FINISH_SAVE);
            }
        }
    }
}
