/*
 * Lists the current user's draft videos and keeps each row in step with upload state reported
 * through VideoInfoManager. QueryAsyTask loads drafts from the database off the main thread,
 * deletes records whose files are gone and overlays live upload states. Upload callbacks that
 * arrive before loading finishes wait in msgCache and are replayed afterwards. Each callback
 * becomes a Message on mHandler, which finds the row's ViewHolder in mProgressMap by video id,
 * advances its progress and switches which controls are visible. A confirmed delete posts
 * DELETE_VIDEOINFO to handler, which removes the database row, the queued upload job and the list
 * entry.
 */
package com.letv.kaka.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.letv.common.upload.FileJobInfo;
import com.letv.common.upload.UploadJob;
import com.letv.common.upload.impl.UploadManager;
import com.letv.component.datastatistics.manager.FrontiaManager;
import com.letv.component.datastatistics.manager.LetvDatastatisticsManager;
import com.letv.component.http.bean.LoginUserInfo;
import com.letv.component.player.LetvVideoViewBuilder;
import com.letv.component.userlogin.utils.LoginUtil;
import com.letv.component.utils.DebugLog;
import com.letv.kaka.LepaiApplication;
import com.letv.kaka.R;
import com.letv.kaka.adapter.DraftListViewAdapter;
import com.letv.kaka.adapter.DraftListViewAdapter.ViewHolder;
import com.letv.kaka.bean.VideoInfo;
import com.letv.kaka.db.business.VideoInfoBuiness;
import com.letv.kaka.manager.VInfoMangerEnum;
import com.letv.kaka.manager.VideoInfoManager;
import com.letv.kaka.play.Interface.IUpdateViewStateListener;
import com.letv.kaka.ui.dialog.CustomAlertDialog;
import com.letv.kaka.ui.dialog.WifiConfirmDialog;
import com.letv.kaka.utils.AutoFindViewById;
import com.letv.kaka.utils.FindViewByID;
import com.letv.kaka.utils.PreferencesUtil;
import com.letv.kaka.utils.ThemeUtils;
import com.letv.kaka.view.CustomProgressDialog;
import com.letv.kaka.view.DraftListViewSwipeGesture;
import com.letv.kaka.view.PreviewDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 描述：草稿箱页面
 *
 */
@SuppressLint("NewApi")
public class DraftActivity extends BaseActivity implements DialogInterface.OnClickListener, View.OnClickListener {
    private static final String TAG = "DraftActivity";
    /**删除对话框弹出时的列表大小**/
    private int tag;
    /**删除的视频ID**/
    public static HashMap<String, String> deleteVideoId = new HashMap<String, String>();
    /**即将删除的条目*/
    private int positionDel = -1;
    /**绑定布局和列表*/
    private DraftListViewAdapter mDraftListViewAdapter;
    /**数据列表   */
    private ArrayList<VideoInfo> mVideoInfoList = new ArrayList<VideoInfo>();
    /**有背景的加载动画*/
    @FindViewByID(id = R.id.fl_pro)
    private FrameLayout fl_pro;
    /**
     * Maps a video id to the row views that mHandler updates. It is recreated in initView, and
     * removeListElement drops an id's entry when the row goes, so stale ids simply find nothing.
     */
    public static Map<String, DraftListViewAdapter.ViewHolder> mProgressMap = null;
    /**暂停*/
    public static Map<String, Boolean> mapPause = new HashMap<String, Boolean>();
    /**开始上传*/
    public static Map<String, Boolean> mapUpload = new HashMap<String, Boolean>();
    private boolean flagShow = false;
    /**当前上传进度值*/
    public static int staticProgress = 0;
    /**视频上传中状态*/
    public static boolean flagISLoading = false;
    /**加载初始化数据完毕后才处理上传回调*/
    private boolean mLoadedFinished = false;
    /**加载初始化数据完毕前收到的上传回调放入缓存，初始化完毕后处理*/
    private ArrayList<HashMap<String, String>> msgCache = new ArrayList<HashMap<String, String>>();
    /**
     * Kept so that a row tap that starts a preview can also dismiss a delete dialog still on
     * screen.
     */
    private CustomAlertDialog customAlertDialog;

    private CustomProgressDialog progressDialog;
    private DraftListViewSwipeGesture touchListener;
    /**
     * Overlay shown while QueryAsyTask runs; its touch listener returns true, so the list cannot
     * be touched during loading.
     */
    private RelativeLayout mMask;
    /**左上角返回按钮*/
    @FindViewByID(id = R.id.commonLeftBtn)
    private ImageView id_add_effect_back;

    @FindViewByID(id = R.id.loadingImageView)
    private ImageView loadingImageView;

    @FindViewByID(id = R.id.cmn_list_view)
    private ListView mListView;

    @FindViewByID(id = R.id.welcome_rel)
    private RelativeLayout mWelcomLayout;
    @FindViewByID(id = R.id.top_view_layout_relativelayout)
    private RelativeLayout top_view_layout_relativelayout;
    @FindViewByID(id = R.id.header)
    private RelativeLayout mHeader;
    protected final static int ML_L_SUCCESS = 20008;
    protected final static int MS_UPLOAD_SUCCESS = 10004;
    /**
     * These are what values for handler. They share numbers with upload states that mHandler
     * switches on (1001 to 1004), so each message must go to the right Handler.
     */
    private final static int QUERY_START = 1002;
    private final static int QUERY_START_DELAY = 10002;
    private final static int QUERY_SUCCESS = 1001;
    private final static int DELETE_VIDEOINFO = 1003;
    private final static int NOTIFY_DATASETCHANGED = 1004;
    private ArrayList<VideoInfo> mVideoInfoListDelay;
    /**
     * When this is true at onStart, the drafts are reloaded and the flag is reset; initView also
     * clears it before its own load.
     */
    public static boolean ifUpdateDraft = false;
    private IUpdateViewStateListener mUpdateViewStateListenerImpl; // 注册在VideoInfoManager中
    /**
     * Added to the receiver's filter, but onReceive acts only on "Intent_wifi_upload", so
     * connectivity broadcasts arrive and have no effect.
     */
    public static final String NET_STATE = "android.net.conn.CONNECTIVITY_CHANGE";

    /**
     * Per video id, records that the first 2004 state was handled, so later 2004 messages for the
     * same id leave the row untouched.
     */
    private Map<String, Boolean> hasAlreadyCompleteMap = new HashMap<String, Boolean>();

    /**
     * Called from onCreate and paired with unRegisterBroadcastReceiver in onDestroy; the field
     * receiver is replaced each time it runs.
     */
    public void registerBroadcastReceiver() {
        Log.i("dialog", "registerBroadcastReceiver");
        receiver = new SettingBroadcastReceiver();
        IntentFilter filter = new IntentFilter("Intent_wifi_upload");
        /** 监听网络状态变化 */
        filter.addAction(NET_STATE);
        registerReceiver(receiver, filter);
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered;
     * the catch turns that into a logged stack trace.
     */
    public void unRegisterBroadcastReceiver() {
        if (receiver != null) {
            try {
                unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private SettingBroadcastReceiver receiver;

    /**
     * On "Intent_wifi_upload" it opens a non-cancelable WifiConfirmDialog for the VideoInfo
     * carried as the "videoinfo" extra, but only while a draft screen is in front.
     */
    class SettingBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("Intent_wifi_upload".equals(action)) {
                if (getTopActivity(DraftActivity.this)) {
                    VideoInfo videoInfo = (VideoInfo) intent.getSerializableExtra("videoinfo");
                    WifiConfirmDialog wifiConfirmDialog = new WifiConfirmDialog(context, videoInfo);
                    wifiConfirmDialog.setCancelable(false);
                    wifiConfirmDialog.show();
                }
            }
        }
    }

    /**
     * Reads the top activity of the most recent task and returns true when its class name contains
     * "Draft"; the check is a substring match, not a class comparison.
     */
    public static boolean getTopActivity(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName cn = manager.getRunningTasks(1).get(0).topActivity;
        if (cn.getClassName().contains("Draft")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Applies the theme, registers this instance with LepaiApplication and starts listening for
     * the wifi upload broadcast.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtils.onActivityCreateSetTheme(this);
        LepaiApplication.setDraftActivity(this);
        registerBroadcastReceiver();
    }

    /**
     * Builds the screen: inflates the layout, binds views, subscribes to upload callbacks, wires
     * the list gestures and then starts the first load.
     */
    @Override
    protected void initView() {
        Log.i("Draft", "-kdev-initView");
        super.initView();
        ThemeUtils.onActivityCreateSetTheme(this);
        setBaseContentView(R.layout.draft_layout);
        getWindow().setBackgroundDrawable(null);

        LepaiApplication.getContext().addActivity(this);
        try {
            // Fills the fields marked with FindViewByID by reflection. It must run before any of
            // them is used below, or those calls would hit null fields.
            AutoFindViewById.autoFindViewByID(this);
        } catch (IllegalArgumentException e1) {
            e1.printStackTrace();
        } catch (IllegalAccessException e1) {
            e1.printStackTrace();
        }

        mUpdateViewStateListenerImpl = new UpdateViewStateListenerImpl();
        // From here on, upload state changes reach UpdateViewStateListenerImpl, which caches them
        // until mLoadedFinished is set.
        VideoInfoManager.getInstance(this).addUploadViewStateListener(mUpdateViewStateListenerImpl);

        hideTopRight(true);
        hideTopLeft(true);
        top_view_layout_relativelayout.setVisibility(View.GONE);
        mHeader.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        leftTitleLayout.setVisibility(View.GONE);

        // The static maps are shared across instances, so they are only recreated if null and
        // otherwise keep their entries.
        if (mapPause == null) {
            mapPause = new HashMap<String, Boolean>();
        }
        if (mapUpload == null) {
            mapUpload = new HashMap<String, Boolean>();
        }

        ImageView imageView = (ImageView) findViewById(R.id.commonRightImageBtn);
        imageView.setVisibility(View.GONE);

        // Starts the frame animation behind the loading image, if its background is an animation;
        // QueryAsyTask later hides its container.
        AnimationDrawable anim = (AnimationDrawable) loadingImageView.getBackground();
        if (anim != null) {
            anim.start();
        }

        // 左上角返回按钮添加监听
        id_add_effect_back.setOnClickListener(this);

        // A fresh map per initView means holders from an earlier instance of this screen are never
        // updated.
        mProgressMap = new HashMap<String, DraftListViewAdapter.ViewHolder>();
        mDraftListViewAdapter = new DraftListViewAdapter(this, mVideoInfoList);
        mListView.setAdapter(mDraftListViewAdapter);
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the row to delete. The dialog's confirm branch reads it later, together
                // with tag, to check that the list has not changed meanwhile.
                positionDel = position;
                customAlertDialog = new CustomAlertDialog(DraftActivity.this);
                customAlertDialog.setMessage("辛苦制作的视频就这样删除了吗？");
                customAlertDialog.setLeftButton("确定", DraftActivity.this);
                customAlertDialog.setRightButton("取消", DraftActivity.this);
                customAlertDialog.show();
                if(mVideoInfoList !=null) {
                	// Snapshot of the list size when the dialog opened. For example, if 5 drafts
                	// are shown and one is removed by an upload callback before confirm, size 4 no
                	// longer equals 5 and the delete is skipped.
                	tag = mVideoInfoList.size();
                }
                
                // Statistics event: uid when logged in, otherwise null, and a last argument of 1
                // when logged out, 0 when logged in.
                LetvDatastatisticsManager.getInstance().sendDraftSliderDelDialogTable(DraftActivity.this, (LoginUtil.getLoginUserInfo(DraftActivity.this)!=null? LoginUtil.getLoginUserInfo(DraftActivity.this).uid : null), (LoginUtil.getLoginUserInfo(DraftActivity.this)==null?1:0));
                // Returning true consumes the long press, so the item click that would start a
                // preview does not also fire.
                return true;
            }
        });
        // 侧滑删除：滑过的条目弹出与长按相同的删除框
        touchListener = new DraftListViewSwipeGesture(mListView);
        mListView.setOnTouchListener(touchListener);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p, View v, int position, long id) {
                // 预览视频
                if(mVideoInfoList != null && mVideoInfoList.size() != 0) {
                	// The position indexes mVideoInfoList directly, which holds because that list
                	// is the one given to the adapter.
                	VideoInfo videoInfo = mVideoInfoList.get(position);
                	String path = videoInfo.fpath;
                	if(path != null && !"".equals(path)) {
                		File file = new File(path);
                		if (file.exists() && file.canRead()) {
                			// Preview plays only when the path is non-empty and the file exists
                			// and can be read; otherwise the tap is only logged.
                			PreviewDialog.ShowDialog(DraftActivity.this, LetvVideoViewBuilder.Type.MOBILE_H264_MP4);
                			PreviewDialog.playVideo(path);
                			if (customAlertDialog != null) {
                				customAlertDialog.dismiss();
                			}
                		} 
                		else {
                			Log.e(TAG, "视频文件不能进行读操作");
                		}
                	}
                	else {
                		Log.e(TAG, "视频文件不能进行读操作");
                	}
                }
            }
        });
        mMask = (RelativeLayout) findViewById(R.id.draft_mask_rel);
        mMask.setOnTouchListener(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 遮罩层拦截所有触摸事件
                return true;
            }
        });
        // ifUpdateDraft is cleared before loading so that the following onStart does not start a
        // second query.
        ifUpdateDraft = false;
        getData();
    }
    
    /**
     * Each call starts a new QueryAsyTask; nothing here stops two loads from overlapping.
     */
    private void getData() {
        new QueryAsyTask().execute();
    }

    @Override
    protected void onResume() {
        Log.i("Draft", "-kdev-onResume");
        super.onResume();
        // Same statistics pattern as the long press: uid or null, and 1 when logged out, otherwise
        // 0.
        FrontiaManager.getInstance().activityOnResume(this);
        
        //统计数据
        LetvDatastatisticsManager.getInstance().sendDraftTable(this, (LoginUtil.getLoginUserInfo(this)!=null? LoginUtil.getLoginUserInfo(this).uid : null), (LoginUtil.getLoginUserInfo(this)==null?1:0));
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i("Draft", "-kdev-onPause");
        FrontiaManager.getInstance().activityOnPause(this);
        // Stops any preview when the screen leaves the foreground, so playback does not go on
        // behind other screens.
        PreviewDialog.stopVideo();
    }

    /**
     * Builds the same message shape as UpdateViewStateListenerImpl: a map holding "id" as obj, the
     * state as what and the whole-number progress in arg1.
     */
    public void sendMessage(String id, int uploadState, float progress) {
    	Map<String, String> d = new HashMap<String, String>();
        d.put("id", id);
        Message msg = new Message();
        msg.what = uploadState;
        msg.obj = d;
        // The cast drops the fraction: a progress of 37.8 arrives as 37.
        msg.arg1 = (int) progress;
        mHandler.sendMessage(msg);
    }

    /**
     * Removes the row and its holder, refreshes the adapter, switches to the welcome view if the
     * list is now empty, and forgets the id's pause and upload flags.
     */
    private void updateList(String delete_id) {
        removeListElement(mVideoInfoList, delete_id);
        if (mDraftListViewAdapter != null) {
            Log.i("DraftActivity", "--->>>mVideoInfoList.size()内部1：" + mVideoInfoList.size());
            mDraftListViewAdapter.notifyDataSetChanged();
        }
        isShowWelcome(mVideoInfoList);

        clearMapCache(delete_id);
    }

    public void notifyAdapterDataSetChanged() {
        if (mDraftListViewAdapter != null) {
            mDraftListViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Created without a Looper argument, so it runs on the thread that builds the activity, the
     * main thread, where views may be touched.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // obj must be a Map with an "id" key; both message producers in this class build it
            // that way.
            String mUpdateID = ((Map<String, String>) msg.obj).get("id");
            int status = msg.what;
            int progress = msg.arg1;
            Log.i("Draft", "--->>>     progress      :" + progress + "  id:   " + mUpdateID + "  uploadState: " + status);
            // Messages for ids with no row in mProgressMap are ignored, including those for rows
            // removed by updateList.
            if (mProgressMap.get(mUpdateID)!=null) {
            ViewHolder holder = null;
            for (String key : mProgressMap.keySet()) {
            	Log.i(TAG, "--->>> key= "+ key +" and value= " + mProgressMap.get(key).id);
            }
            holder = mProgressMap.get(mUpdateID);
            // If the holder stored under this id now reports another id, the message is dropped
            // rather than drawn on the wrong row.
            if (!holder.id.equals(mUpdateID)) {
            	Log.i("Draft", "--->>> holder.id != id  holder1.id=="+holder.id);
            	return;
            }

            if (null != holder) {
                for (int i = 0; i < mVideoInfoList.size(); i++) {
                	VideoInfo videoInfo = mVideoInfoList.get(i);
                	if (videoInfo.id.equals(mUpdateID)) {
                		// Long videos track the preview upload first: while previewProgress is
                		// below 100, only it advances. Progress never moves back: with
                		// previewProgress 40, a value of 55 sets the bar to 0.55, while 30 is
                		// ignored.
                		if (videoInfo.videoType == VideoInfo.VIDEO_TYPE_LONG && videoInfo.previewProgress < 100) {
                			if (videoInfo.previewProgress <= progress) {
                				videoInfo.previewProgress = progress;
                				holder.progressItem.setProgress(progress / 100f);
                			}
                		} else {
                			// Other videos use progress the same way, except that state 2004 never
                			// moves it; that state sets the bar to full on its own below.
                			if (videoInfo.progress <= progress && status != 2004) {
                				videoInfo.progress = progress;
                				holder.progressItem.setProgress(progress / 100f);
                        	}
                		}
                    	break;
                	}
                }
            }
            Log.i("Draft", "--->>>     progress      :" + progress );
            // Each state decides which of the release, upload, pause and uploading controls is
            // shown, through the set*Visable helpers, and whether flagISLoading is on.
            switch (status) {
                case 1002:
                	Log.i(TAG, "--->>>收到---1002-----");
                	System.out.println("test uploading");
                    // Public static, so it shows any reader outside this class whether an upload
                    // is in progress.
                    flagISLoading = true;
                    setUploadingVisable(holder);
                    holder.failrelease.setVisibility(View.GONE);
                    holder.longVideoIcon.setVisibility(View.GONE);
                    holder.longVideo.setVisibility(View.GONE);
                    holder.uploading.setText(R.string.uploading);
                    break;
                // 1000 and 1003 share one branch: the failure marker is shown with the upload
                // button, and flagISLoading is cleared.
                case 1000:
                case 1003:
                	System.out.println("test:fail:" + System.currentTimeMillis());
                	Log.i(TAG, "--->>>收到---1003-----");
                    holder.failrelease.setVisibility(View.VISIBLE);
                    flagISLoading = false;
                    setUploadVisable(holder);
                    break;
                case 1004:
                	System.out.println("test success");
                	Log.i(TAG, "--->>>收到---1004-----");
                    holder.failrelease.setVisibility(View.GONE);
                    // Removes the finished item from the list and clears its cached flags.
                    updateList(mUpdateID);
                    break;
                case 1001:
                    holder.failrelease.setVisibility(View.GONE);
                    // Shows the release control and clears the loading flag; mProgressMap.get here
                    // returns the same holder found above.
                    setReleaseVisable(mProgressMap.get(mUpdateID));
                    flagISLoading = false;
                    break;
                // Shows the uploading state together with the long-video icon and label.
                case 2002:
                	Log.i(TAG, "--->>>收到---2002-----");
                	holder.failrelease.setVisibility(View.GONE);
                    setUploadingVisable(holder);
                    flagISLoading = true;
                    holder.longVideoIcon.setVisibility(View.VISIBLE);
                    holder.longVideo.setVisibility(View.VISIBLE);
                    holder.longVideo.setText(R.string.long_preview);
                    holder.uploading.setText(R.string.uploading);
                    break;
                case 2004:
                	Log.i(TAG, "--->>>收到---2004-----");
                	// Runs only once per id: the first 2004 marks hasAlreadyCompleteMap, and
                	// repeats return before touching the row.
                	if (hasAlreadyCompleteMap.get(holder.id) != null && hasAlreadyCompleteMap.get(holder.id) == true) {
                		return;
                	}
                	hasAlreadyCompleteMap.put(holder.id, true);
                	holder.failrelease.setVisibility(View.GONE);
                	holder.uploading.setText(R.string.uploading);
                	setUploadingVisable(holder);
                	flagISLoading = true;
                	holder.longVideoIcon.setVisibility(View.VISIBLE);
                	holder.longVideo.setVisibility(View.VISIBLE);
                	holder.longVideo.setText(R.string.long_preview);
                	// setProgress takes a fraction, so 1 fills the bar.
                	holder.progressItem.setProgress(1);
                	break;
                case 2001:
                	Log.i(TAG, "--->>>收到---2001-----");
                	flagISLoading = false;
                	holder.failrelease.setVisibility(View.GONE);
                	setReleaseVisable(holder);
                	holder.longVideoIcon.setVisibility(View.VISIBLE);
                	holder.longVideo.setVisibility(View.VISIBLE);
                	holder.longVideo.setText(R.string.long_preview);
                	break;
                case 999:
                case 2003:
                	Log.i(TAG, "--->>>收到---2003--败");
                	// 999 and 2003 share this branch. The pause flag is set to false only for ids
                	// that already have one, then the row shows the upload button with the failure
                	// marker.
                	if(mapPause.containsKey(mUpdateID)) {
                		mapPause.put(mUpdateID, false);
                	}
                	setUploadVisable(holder);
                	holder.failrelease.setVisibility(View.VISIBLE);
                	flagISLoading = false;
                	holder.longVideoIcon.setVisibility(View.VISIBLE);
                	holder.longVideo.setVisibility(View.VISIBLE);
                	holder.longVideo.setText(R.string.long_preview);
                	break;
                // Clears the pause and upload flags, shows the upload button, the failure marker
                // and the whole-video label, resets the item's uploadState to 0 and shows a toast.
                case 2007:
                	Log.i(TAG, "--->>>收到---2007  出现出现");
                	if(mapPause.containsKey(mUpdateID)) {
                		mapPause.put(mUpdateID, false);
                	}
                	mapUpload.put(mUpdateID, false);
                	holder.failrelease.setVisibility(View.VISIBLE);
                	setUploadVisable(holder);
                	flagISLoading = false;
                	holder.longVideoIcon.setVisibility(View.VISIBLE);
                	holder.longVideo.setVisibility(View.VISIBLE);
                	holder.longVideo.setText(R.string.long_whole);
                	holder.progressItem.setVisibility(View.VISIBLE);
                    for (int i = 0; i < mVideoInfoList.size(); i++) {
                    	VideoInfo videoInfo = mVideoInfoList.get(i);
                    	if (videoInfo.id.equals(mUpdateID)) {
                    		videoInfo.uploadState = 0;
                            break;
                        }
                    }
					Toast.makeText(DraftActivity.this, R.string.draftsendfail, Toast.LENGTH_SHORT).show();
                    break;
                // Shows the upload button with the whole-video label and hides the failure marker;
                // it does not change flagISLoading.
                case 2006:
                	System.out.println("test:l_l_pause:" + System.currentTimeMillis());
                	holder.failrelease.setVisibility(View.GONE);
                	Log.i(TAG, "--->>>收到---2006  暂停按钮出现");
                	setUploadVisable(holder);
                	holder.longVideoIcon.setVisibility(View.VISIBLE);
                	holder.longVideo.setVisibility(View.VISIBLE);
                	holder.longVideo.setText(R.string.long_whole);
                	break;
                // Shows the pause control with the whole-video label.
                case 2005:
                	Log.i(TAG, "--->>>收到---2005-----holder.id" +holder.id);
                	holder.failrelease.setVisibility(View.GONE);
                	setPauseVisable(holder);
                	holder.longVideoIcon.setVisibility(View.VISIBLE);
                	holder.longVideo.setVisibility(View.VISIBLE);
                	holder.longVideo.setText(R.string.long_whole);
                	break;
                // Removes the published item from the list, or reloads everything if the list
                // reference is null, then shows a success toast.
                case 2008:
                	Log.i(TAG, "--->>>收到---2008-----");
                    holder.failrelease.setVisibility(View.GONE);
                	if (mVideoInfoList == null) {
                		getData();
                		Log.i(TAG, "--->>>mVideoInfoList == null-----");
                	} else {
                		updateList(mUpdateID);
                	}
					Toast.makeText(getApplicationContext(), "视频发布成功", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
            }
    };



    /**
     * Removes only the first entry whose id equals element. It also drops that id from
     * mProgressMap, so later messages for it are ignored.
     */
    private void removeListElement(List<VideoInfo> list, String element) {
        VideoInfo info = null;
        Iterator<VideoInfo> it = list.iterator();
        while (it.hasNext()) {
            info = it.next();
            if (element.equals(info.id)) {
                mProgressMap.remove(info.id);
                it.remove();
                break;
            }
        }
    }

    /**
     * Forgets per-id flags so that a removed video leaves nothing in the shared static maps.
     */
    private void clearMapCache(String id) {
        
        if (mapUpload.containsKey(id)) {
            mapUpload.remove(id);
        }
        
        if (mapPause.containsKey(id)) {
            mapPause.remove(id);
        }
    }

    /**
     * Asks UploadManager to pause the job only when a row holder exists for the id; any exception
     * from the manager is caught and printed.
     */
    private void pauseToServer(VideoInfo info) {
        ViewHolder viewHolder = mProgressMap.get(info.id);
        Log.i("DraftActivity", "--->>> v此时显示上传按钮");
        if (null != viewHolder) {
            try {
                UploadManager.getInStance(DraftActivity.this).pauseJob(info.id);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.i("DraftActivity", "--->>> viewHolder !=null 此时显示上传按钮");
        }
    }

    /**
     * Handles the delete dialog: which 1 cancels, and which 2 deletes the item stored in
     * positionDel.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            
            // 对话框取消的逻辑
            case 1:
            	LetvDatastatisticsManager.getInstance().sendDraftSliderDelDialogAndCancle(DraftActivity.this, (LoginUtil.getLoginUserInfo(DraftActivity.this)!=null? LoginUtil.getLoginUserInfo(DraftActivity.this).uid : null), (LoginUtil.getLoginUserInfo(DraftActivity.this)!=null? 0:1));
                dialog.dismiss();
                break;
                // 对话框确定的逻辑
            case 2:
            	LetvDatastatisticsManager.getInstance().sendDraftSliderDelDialogAndDel(DraftActivity.this, (LoginUtil.getLoginUserInfo(DraftActivity.this)!=null? LoginUtil.getLoginUserInfo(DraftActivity.this).uid : null), (LoginUtil.getLoginUserInfo(DraftActivity.this)!=null? 0:1));
            	FrontiaManager.getInstance().onEvent(DraftActivity.this, "deleteindraft","草稿箱界面进行视频删除");
            	if(mVideoInfoList != null && mVideoInfoList.size() != 0) {
            		// A size other than the one snapshotted in tag means positionDel may now point
            		// at another item, so the dialog just closes.
            		if(tag!=mVideoInfoList.size()) {
            			dialog.dismiss();
            			break;
            		}
                	// positionDel comes from the long press; the null check guards against a null
                	// list element, not an index out of range.
                	VideoInfo videoInfo = mVideoInfoList.get(positionDel);
                	if(videoInfo==null) {
                		return;
                	}
                	// Records the id in the public static deleteVideoId map before the row is
                	// removed.
                	if (null != deleteVideoId) {
                		deleteVideoId.put(videoInfo.id, videoInfo.id);
                	}
                    pauseToServer(videoInfo);
                    // The return value is discarded; the call only runs before the static list is
                    // read on the next line.
                    VideoInfoManager.getInstance(DraftActivity.this);
                    ArrayList<VideoInfo> mVideoInfoMBeanList = VideoInfoManager.getmVideoInfoMBeanList();
                    // Removes the first entry with this id from VideoInfoManager's list, so the
                    // manager no longer holds the deleted draft.
                    Iterator<VideoInfo> iterator = mVideoInfoMBeanList.iterator();
                    while (iterator.hasNext()) {
                        VideoInfo vi = iterator.next();
                        if(videoInfo.id.equals(vi.id)) {
                            iterator.remove();
                            break;
                        }
                    }
                    // The delete is posted only if the id is still in the list. The actual removal
                    // then happens later on handler, in DELETE_VIDEOINFO.
                    for (int i=0; i<mVideoInfoList.size(); i++) {
                    	if (videoInfo.id.equals(mVideoInfoList.get(i).id)) {
                    		Message msg = new Message();
                            msg.what = DELETE_VIDEOINFO;
                    		msg.obj = videoInfo.id;
                    		handler.sendMessage(msg);
                    		break;
                    	}
                    }
            	} else {
            		dialog.dismiss();
            		break;
            	}
            // Case 2 has no break after posting the message, so it falls through here and the
            // dialog is dismissed.
            default:
            	dialog.dismiss();
        }
    }

    /**
     * what code for handler: the bundle carries "progress" and "id" for the database write.
     */
    protected static final int UPDATEDATABASE = 522;

    /**
     * Second main-thread handler for loading, deleting and database work, kept apart from the
     * per-row upload states in mHandler.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATEDATABASE:
                    Bundle bundle = msg.getData();
                    final int progress = bundle.getInt("progress");

                    final String idVideo = bundle.getString("id");

                    // The read-modify-write of the record runs on a new thread, so the main thread
                    // does not wait on the database.
                    new Thread() {
                        public void run() {
                            VideoInfo videoInfoto = VideoInfoBuiness.queryByID(idVideo);
                            videoInfoto.progress = progress;
                            VideoInfoBuiness.insertOrUpdate(videoInfoto);
                        }
                    }.start();
                    break;
                // Starts a fresh load, as getData does.
                case QUERY_START:
                    new QueryAsyTask().execute();
                    break;
                    
                // Refreshes the list, switches between welcome and list views and hides the
                // loading frame; the mask is left as it is.
                case QUERY_SUCCESS:
                	notifyAdapterDataSetChanged();
                	 isShowWelcome(mVideoInfoList);
                	 fl_pro.setVisibility(View.GONE);
                    break;
                // Order: delete the database row (second argument 1), drop the queued upload job,
                // then update the list and the static maps.
                case DELETE_VIDEOINFO:
                	String id = (String) msg.obj;
                	VideoInfoBuiness.delete(id, 1);
                    doDeleteJobFromUploadJobs(id);
                    updateList(id);
                    break;
                // Refreshes the adapter and picks the welcome or list view from the current size.
                case NOTIFY_DATASETCHANGED:
                	if (mDraftListViewAdapter != null) {
						mDraftListViewAdapter.notifyDataSetChanged();
					}
                	Log.i("DraftActivity", "--->>> mVideoInfoList  ==== "+ (mVideoInfoList!=null?mVideoInfoList.size():null));
					isShowWelcome(mVideoInfoList);
					break;
                default:
                    break;
            }
        }
    };

    
    /**
     * Loads drafts in doInBackground and publishes them in onPostExecute, which also replays any
     * upload callbacks received meanwhile.
     */
    public class QueryAsyTask extends AsyncTask<Void, Void, ArrayList<VideoInfo>> {
        
        /**
         * Runs on the main thread before loading: shows the loading frame and the touch-blocking
         * mask.
         */
        protected void onPreExecute() {
            fl_pro.setVisibility(View.VISIBLE);
            mMask.setVisibility(View.VISIBLE);
        }

        @Override
        protected ArrayList<VideoInfo> doInBackground(Void... params) {
        	Log.i("DraftActivity", "--->>> ==doinbackground==================");
            LoginUserInfo info = LoginUtil.getLoginUserInfo(getApplicationContext());
            // When no one is logged in, drafts are queried with an empty uid.
            String uid = "";
            if (info != null) {
                uid = info.uid;
            }
            ArrayList<VideoInfo> videoInfoList = (ArrayList<VideoInfo>) VideoInfoBuiness.queryDraftByUserId(uid);
            // Drafts whose files are missing are removed from both the database and this list
            // before states are merged.
            deleteVertualVideo(videoInfoList);
            HashMap<String, Integer> map = VideoInfoManager.getInstance(getApplication()).getVideoState();
            Iterator<VideoInfo> iterator = videoInfoList.iterator();
            while (iterator.hasNext()) {
                VideoInfo videoInfo = iterator.next();

                Log.i("20150419",videoInfo.id+"   "+videoInfo.uploadState );
                // A live state from VideoInfoManager overrides the stored one; for example, a
                // stored 0 with a live 1 becomes 1.
                videoInfo.uploadState = map.get(videoInfo.id) != null ?map.get(videoInfo.id):videoInfo.uploadState;
                Log.i("20150419--------",videoInfo.id+"   "+videoInfo.uploadState);
                // Items that are not long videos and have state 1 are left out of the draft list.
                if(videoInfo.uploadState == 1 && videoInfo.videoType != VideoInfo.VIDEO_TYPE_LONG) {
                    iterator.remove();
                }
            }
            String uid1 = null;
            if (LoginUtil.getLoginUserInfo(DraftActivity.this) != null) {
                uid1 = LoginUtil.getLoginUserInfo(DraftActivity.this).uid;
            }
            // Pause ids are stored per user as one comma-separated string; each id is marked in
            // both mapPause and mapUpload.
            if (!TextUtils.isEmpty(uid1)) {
                String pauseIds = PreferencesUtil.getPauseIds(DraftActivity.this, uid1);
                if (!TextUtils.isEmpty(pauseIds)) {
                    String[] pauseIdArray = pauseIds.split(",");
                    if (pauseIdArray != null) {
                        int length = pauseIdArray.length;
                        for (int i = 0; i < length; i++) {
                            mapPause.put(pauseIdArray[i], true);
                            mapUpload.put(pauseIdArray[i], true);
                        }
                    }
                }
                // Runs even when no ids were stored, so each saved pause list is restored once at
                // most.
                PreferencesUtil.removePauseIds(DraftActivity.this, uid1);
            }
            return videoInfoList;
        }

        /**
         * Replaces the list contents in place, keeping the same ArrayList the adapter holds,
         * instead of assigning a new list.
         */
        protected void onPostExecute(ArrayList<VideoInfo> result) {
            
            mVideoInfoList.clear();
            if (null != result) {
                
                mVideoInfoList.addAll(result);
            }
            mDraftListViewAdapter.notifyDataSetChanged();
            // Set before the replay: onUploadStateCallBack then posts to mHandler instead of
            // adding to msgCache again, so the loop cannot grow the list it reads.
            mLoadedFinished = true;
            for (int i = 0; i < msgCache.size(); i++) {
                HashMap<String, String> currMap = msgCache.get(i);
                String id = currMap.get("id");
                int state = Integer.valueOf(currMap.get("state"));
                float progress = Float.valueOf(currMap.get("progress"));
                mUpdateViewStateListenerImpl.onUploadStateCallBack(id, state, progress);
            }
            // Cleared after the replay so the same callbacks are not replayed by a later load.
            msgCache.clear();
            isShowWelcome(mVideoInfoList);
            fl_pro.setVisibility(View.GONE);
            mMask.setVisibility(View.GONE);
        }

    }

    /**
     * Runs on the background thread. It deletes the database record and the list entry of every
     * draft whose video file is missing.
     */
    private void deleteVertualVideo(ArrayList<VideoInfo> videoInfoList) {
        if(videoInfoList != null && videoInfoList.size() > 0) {
            // Walks backward, so removing index i does not shift the items still to be checked.
            // For 3 items, removing index 2 leaves indexes 1 and 0 where they were.
            for (int i = videoInfoList.size() - 1; i >= 0; i--) {
                VideoInfo videoInfo_tem = videoInfoList.get(i);
                if (videoInfo_tem.videoType == VideoInfo.VIDEO_TYPE_LONG) {
                    File fpath = null, previewPath = null;
                    // A long video needs both the video and the preview file. If either path is
                    // null the entry is kept unchecked; if either file is missing it is deleted.
                    if (videoInfo_tem.fpath != null && videoInfo_tem.previewPath != null) {
                         fpath = new File(videoInfo_tem.fpath);
                         previewPath = new File(videoInfo_tem.previewPath);
                         if (!fpath.exists() || !previewPath.exists()) {
                             VideoInfoBuiness.delete(videoInfo_tem.id, videoInfo_tem.origin);
                             videoInfoList.remove(videoInfo_tem);
                         }
                    }
                } else {
                    // Other videos are checked only by fpath, which must not be null here for new
                    // File to succeed.
                    File fpath_short = new File(videoInfo_tem.fpath);
                    if(!fpath_short.exists()) {
                        VideoInfoBuiness.delete(videoInfo_tem.id, videoInfo_tem.origin);
                        videoInfoList.remove(videoInfo_tem);
                        
                    }
                }
                Log.i("DraftActivity", "--->>>doInBackground:mVideoInfoList" +videoInfoList.size());
            }
        }
    }

    /**
     * Each set*Visable helper shows exactly one of release, upload, pause or uploading. This one
     * also hides the progress bar, as INVISIBLE, so the row keeps its layout.
     */
    private void setReleaseVisable(ViewHolder holder) {
        holder.release.setVisibility(View.VISIBLE);
        holder.upload.setVisibility(View.GONE);
        holder.pause.setVisibility(View.GONE);
        holder.uploading.setVisibility(View.GONE);
        holder.progressItem.setVisibility(View.INVISIBLE);
    }

    /**
     * Finds the first job in UploadManager's uploading and waiting queue whose FileJobInfo id
     * matches, then removes it by index; nothing happens when there is none.
     */
    protected void doDeleteJobFromUploadJobs(String id) {
        int index = -1 ;
        ArrayList<UploadJob> queue = UploadManager.getInStance(DraftActivity.this).getUploadingAndWaitingQueue();
        if (null != queue) {
            int len = queue.size();
            for (int i = 0; i < len; i++) {
                FileJobInfo fji = queue.get(i).mFileJobInfo;
                if (fji.id.equals(id)) {
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                queue.remove(index);
            }
        }
    }

    /**
     * Upload button state: the progress bar stays visible, so a failed or paused upload still
     * shows how far it got.
     */
    private void setUploadVisable(ViewHolder holder) {
        holder.release.setVisibility(View.GONE);
        holder.upload.setVisibility(View.VISIBLE);
        holder.pause.setVisibility(View.GONE);
        holder.uploading.setVisibility(View.GONE);
        holder.progressItem.setVisibility(View.VISIBLE);
    }

    /**
     * Pause control state, also with the progress bar visible.
     */
    private void setPauseVisable(ViewHolder holder) {
        holder.release.setVisibility(View.GONE);
        holder.upload.setVisibility(View.GONE);
        holder.pause.setVisibility(View.VISIBLE);
        holder.uploading.setVisibility(View.GONE);
        holder.progressItem.setVisibility(View.VISIBLE);
    }
    /**上传中页面*/
    private void setUploadingVisable(ViewHolder holder) {
        holder.release.setVisibility(View.GONE);
        holder.upload.setVisibility(View.GONE);
        holder.pause.setVisibility(View.GONE);
        holder.uploading.setVisibility(View.VISIBLE);
        holder.progressItem.setVisibility(View.VISIBLE);
    }

    /**
     * An empty or null list shows the welcome layout and hides the list; a non-empty list does the
     * reverse.
     */
    public void isShowWelcome(ArrayList<VideoInfo> vInfos) {
        if (null != vInfos && vInfos.size() > 0) {
            mWelcomLayout.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            Log.i("DraftActivity", "--->>>mVideoInfoList if  size: " + mVideoInfoList.size());
        } else {
            mWelcomLayout.setVisibility(View.VISIBLE);
            if (null != mListView) {
                mListView.setVisibility(View.GONE);
                Log.i("DraftActivity", "mlistview  != null");
                
            }
            Log.i("DraftActivity", "mlistview == null");
        }
    }

    /**
     * Reloads drafts on return to this screen only when ifUpdateDraft was set.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if(ifUpdateDraft) {
            getData();
            ifUpdateDraft = false;
        }
        Log.i("Draft", "-kdev-onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i("Draft", "-kdev-onStop");
    }

    /**
     * Only the top-left back button is wired to this listener; it behaves like the system back
     * key.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        	case R.id.commonLeftBtn:
        		onBackPressed();
        		break;
                
            default:
                break;
        }
    }

    /**
     * Unregisters from LepaiApplication and the broadcast receiver. The VideoInfoManager listener
     * added in initView is not removed here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("Draft", "-kdev-onDestroy");
        LepaiApplication.getContext().removeActivity(this);
        unRegisterBroadcastReceiver();
    }

    /**
     * Upload state listener registered with VideoInfoManager, identifying itself as the draft
     * screen.
     */
    class UpdateViewStateListenerImpl implements IUpdateViewStateListener {

        @Override
        public VInfoMangerEnum getFrom() {
            return VInfoMangerEnum.FROM_DRAFT;
        }

        /**
         * May run before the list exists. Until mLoadedFinished it stores the callback as strings;
         * afterwards it forwards a Message to mHandler.
         */
        @Override
        public void onUploadStateCallBack(String id, int state, float progress) {
        	
            Log.i("Draft", "--->>20150204UploadStateCallbackListenerImpl state: " + state  + " progress:" + progress + " id:" + id);
            /** 记日志 */
            String logMessage = "--->>20150204:onUploadStateCallBack(),id=" + id + "state=" + state + ", progress=" + progress;
            DebugLog.log("lepai", logMessage);

            if (!mLoadedFinished) { // 加载完成前缓存上传回调结果
                HashMap<String, String> tmpMap = new HashMap<String, String>();
                // Values are kept as strings and parsed back on replay: progress 42.5f is stored
                // as "42.5", read back as 42.5, and reaches the row as arg1 42.
                tmpMap.put("id", id + "");
                tmpMap.put("state", state + "");
                tmpMap.put("progress", progress + "");

                msgCache.add(tmpMap);
            } else {
            	// Same message shape as sendMessage: id in a map, state as what, progress
            	// truncated into arg1.
            	Map<String, String> d = new HashMap<String, String>();
                d.put("id", id);
                Message msg = new Message();
                msg.what = state;
                msg.obj = d;
                msg.arg1 = (int) progress;
                mHandler.sendMessage(msg);
            }
        }

    }

}
