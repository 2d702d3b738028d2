/*
 * Sets up the app's shared services and local resources when the process starts, and holds
 * process-wide static state that other screens read. onCreate runs a fixed sequence: channel and
 * player setup, push registration, database, upgrade-download configuration, native libraries,
 * resource folders and asset copy, the preview-command map, the cache, and background fetches of
 * the material and music catalogs into static fields. A static activity list lets exitAllActivity
 * finish every tracked screen. A static handler reacts to upload-timeout messages by marking an
 * unfinished upload as stopped. getContext returns the instance stored in onCreate, so it is null
 * before that point.
 */
package com.letv.kaka;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.letv.common.upload.FileJobInfo;
import com.letv.common.upload.impl.UploadManager;
import com.letv.common.upload.util.UploadDebugLog;
import com.letv.component.camera.CameraEngine;
import com.letv.component.camera.util.CameraDebugLog;
import com.letv.component.core.async.TaskCallBack;
import com.letv.component.core.database.IDatabaseHelperAgent;
import com.letv.component.core.database.LetvDatebase;
import com.letv.component.core.http.datamodel.RequestHeader;
import com.letv.component.datastatistics.manager.FrontiaManager;
import com.letv.component.datastatistics.manager.LetvDatastatisticsManager;
import com.letv.component.effect.util.EffectDebugLog;
import com.letv.component.http.bean.LoginUserInfo;
import com.letv.component.player.core.LetvMediaPlayerManager;
import com.letv.component.sharedpreference.SettingManager;
import com.letv.component.upgrade.core.AppDownloadConfiguration;
import com.letv.component.upgrade.core.service.DownLoadFunction;
import com.letv.component.upgrade.utils.AppUpgradeConstants;
import com.letv.component.upgrade.utils.UpgradeHttpApi;
import com.letv.component.userlogin.utils.LoginUtil;
import com.letv.component.utils.DebugLog;
import com.letv.kaka.bean.BGMusic;
import com.letv.kaka.bean.Data;
import com.letv.kaka.bean.EffectResInfo;
import com.letv.kaka.bean.VideoInfo;
import com.letv.kaka.cache.LepaiCacheMannager;
import com.letv.kaka.datastatistics.DataReportAgent;
import com.letv.kaka.db.LepaiDatebaseHelperAgent;
import com.letv.kaka.db.business.VideoInfoBuiness;
import com.letv.kaka.http.parser.MaterialParser;
import com.letv.kaka.http.parser.MusicParser;
import com.letv.kaka.http.request.HttpBgMusicRequest;
import com.letv.kaka.http.request.HttpMeterialDownloadRequest;
import com.letv.kaka.manager.VideoInfoManager;
import com.letv.kaka.push.Push;
import com.letv.kaka.push.ZxPush;
import com.letv.kaka.utils.BaiduLocationUtils;
import com.letv.kaka.utils.CdeUtils;
import com.letv.kaka.utils.Constants;
import com.letv.kaka.utils.FileUtil;
import com.letv.kaka.utils.PreferencesUtil;
import com.letv.kaka.utils.ResInfo2DBUtil;
import com.letv.kaka.utils.ToolUtil;
import com.letv.kaka.utils.Tools;
import com.letv.kaka.utils.UploadResultUtil;
import com.letv.push.utils.CommonUtil;
import com.sina.weibo.sdk.openapi.models.User;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class LepaiApplication extends Application {
    private static final String TAG = "LepaiApplication";
    public static boolean checkNewVersion = false;
    public static boolean openAppInit = false;
    public static boolean is3GToastShow = false;
    /**
     * Screens registered through addActivity, with no duplicates; the list keeps strong references
     * until removeActivity or exitAllActivity drops them.
     */
    private static ArrayList<Activity> activityList = new ArrayList<Activity>();
    public static User user = null;
    /**
     * Held only through getDraftActivity and setDraftActivity; it stays null until a caller sets
     * it.
     */
    private static Activity draftActivity = null;// 草稿箱

    /**
     * Message code handled by the static handler below; the message's obj must carry the video id,
     * because its toString result is used as the id.
     */
    public static final int UPLOAD_TIMEOUT_ERROR = 777;
    /**
     * Created with no Looper argument, so it binds to the looper of the thread that initializes
     * this class, which for an Application subclass is the main thread.
     */
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPLOAD_TIMEOUT_ERROR:
                    // A message with a null obj would throw here, so senders must always attach
                    // the id.
                    String id = msg.obj.toString();
                    VideoInfo info = VideoInfoBuiness.queryByID(id);
                    if (info != null) {
                        // Micro videos are judged by progress and long videos by previewProgress;
                        // when the relevant value is already 100 nothing is changed, and other
                        // video types are ignored.
                        if (info.videoType == VideoInfo.VIDEO_TYPE_MICRO && (info.progress != 100)) {
                            // The job info is marked incomplete with state 410 before the UI is
                            // notified, the stored state is reset to 0, and only then is the
                            // upload job stopped.
                            FileJobInfo fileJobInfo=VideoInfoManager.getFileJobInfo(info);
                            fileJobInfo.complete = 0;
                            fileJobInfo.state = 410;
                            UploadManager.getInStance(LepaiApplication.getContext()).notifyChange(id, 410, 0);// 通知刷新detail
                            UploadManager.getInStance(LepaiApplication.getContext()).notifyChangeToListener(id, 1003, 0, 1);
                            VideoInfoManager.getInstance(LepaiApplication.getContext()).addOrUpdateVideoState(id, 0);
                            UploadManager.getInStance(LepaiApplication.getContext()).stopJob(id);
                        } else if (info.videoType == VideoInfo.VIDEO_TYPE_LONG && (info.previewProgress != 100)) {
                            // Same steps as the micro branch, but the listener receives code 2003
                            // instead of 1003.
                            FileJobInfo fileJobInfo=VideoInfoManager.getFileJobInfo(info);
                            fileJobInfo.complete = 0;
                            fileJobInfo.state = 410;
                            UploadManager.getInStance(LepaiApplication.getContext()).notifyChange(id, 410, 0);// 通知刷新detail
                            UploadManager.getInStance(LepaiApplication.getContext()).notifyChangeToListener(id, 2003, 0, 1);
                            VideoInfoManager.getInstance(LepaiApplication.getContext()).addOrUpdateVideoState(id, 0);
                            UploadManager.getInStance(LepaiApplication.getContext()).stopJob(id);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Computed once at class load from the external storage directory plus the app folder.
     */
    public static final String cdelog = Environment.getExternalStorageDirectory() + ResInfo2DBUtil.appFolder
            + "/exception/cde.log";


    /**
     * Reads back the mode written at the start of onCreate and picks which push client is built.
     */
    private boolean zxModuleOn;
    public static boolean isUseCde = true;

    /**
     * Zx push service
     */
    public static Push mPush;
    /**
     * Only one of mPush and mZxPush is created in each onCreate, depending on the mode, and the
     * other stays null.
     */
    public static ZxPush mZxPush;
    private String regid;

    /**
     * app升级功能
     */
    private AppDownloadConfiguration config;
    private String path;

    public static LepaiApplication getContext() {
        return letvApplication;
    }

    private static LepaiApplication letvApplication;

    private String userName = null;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Passing false selects the non-test API domain.
        UpgradeHttpApi.SET_TEST_API_DOMAIN(this, false);//true为测试
        //初始化百度定位
        BaiduLocationUtils.getInstance().init(getApplicationContext());
        SettingManager.setLetvMode(getApplicationContext(), false);
        // The static instance is assigned only here; the location and mode calls above take the
        // application context directly, and everything below that uses getContext depends on this
        // line having run first.
        letvApplication = this;

        //启动cde
        CdeUtils.getInstance().startCde();
        // Must run before the three reads below, because it fills the stored pCode, channel and
        // app id when no channel has been saved yet.
        initUmengChannel(letvApplication);

        String appkey = SettingManager.getUmengChannel(this);
        String appId = SettingManager.getAppID(this);//应用ID
        String pCode = SettingManager.getPCode(this);//应用渠道编号
        String appVer = Tools.getVersionName(getApplicationContext());//应用版本号

        LetvMediaPlayerManager.getInstance().init(getApplicationContext(), appkey, appId, pCode, appVer);

        // Zx push server init
        zxModuleOn = SettingManager.getLetvMode(getApplicationContext());
        if (zxModuleOn) {
            // zx push
            mZxPush = new ZxPush(letvApplication);
            mZxPush.registerPush();
        } else {
            //云推送相关
            String token = CommonUtil.getDeviceToken(letvApplication);
            // The device token is stored in the shared request header before push registration
            // starts.
            RequestHeader.st_deviceToken = token;
            mPush = new Push(letvApplication);
            mPush.registerInBackground(appId); // 后台注册
        }
        // createDabebase reads getContext, so it must stay after the instance is assigned.
        createDabebase();
        initAppDownLoadParams();
        DebugLog.setIsDebug(false);
        CameraDebugLog.setIsDebug(false);
        UploadDebugLog.setIsDebug(false);
        EffectDebugLog.setIsDebug(false);

        loadLibrary();
        /**版本变化或资源缺失时标记需要重新拷贝file和resources文件夹*/
        filePathConfirm();
        createFolder();
        createNoMediaFiles();
        // The logged-in nickname becomes the name drawn by generateNewPianweiPng; with no login it
        // stays null and the default director string is used instead.
        final LoginUserInfo loginUserInfo = LoginUtil.getLoginUserInfo(this);
        if (loginUserInfo != null) {
            userName = loginUserInfo.nickname;
        }
        /**
         * 初始化摄像头分辨率
         * 1: 720p
         * 2: 480p
         * 3: 480p
         */
        initCameraResolution();

        // When copying is allowed, the asset copy and the image generation run in order on one
        // background thread, so the image is made only after the copy finishes; otherwise the
        // image is generated directly on the main thread.
        if (PreferencesUtil.getCanCopy(letvApplication)) {
            new Thread() {
                @Override
                public void run() {
                    FileUtil.copyAssetsFile(letvApplication, "file", letvApplication.getFilesDir()
                            .getAbsolutePath());
                    FileUtil.copyAssetsDir(letvApplication, "resources", ResInfo2DBUtil.appFolder);

                    // An empty or null name falls back to the default director string.
                    ToolUtil.generateNewPianweiPng(System.currentTimeMillis(), TextUtils.isEmpty(userName) ? getContext().getString(
                            R.string.default_director) : userName, LepaiApplication.this, CameraEngine.CAMERA_DEFAULT_PREVIEWSIZE_HEIGHT);

                }
            }.start();
        } else {
            ToolUtil.generateNewPianweiPng(System.currentTimeMillis(), TextUtils.isEmpty(userName) ? getContext().getString(
                    R.string.default_director) : userName, this, CameraEngine.CAMERA_DEFAULT_PREVIEWSIZE_HEIGHT);
        }
        /**监听用户名变化*/
        SettingManager.setNameChangeObserver(new UserNameChangeObserverImpl());

        addCmdInMap();
        // 缓存模块设置开关
        LepaiCacheMannager.getInstance().init(this, null);
        /**获取素材数据*/
        initMaterialData();

        initBgMusicData();
        uploadRecord();
        // Statistics are initialized with a fixed code and the pCode read above.
        LetvDatastatisticsManager.getInstance().Init("013", pCode);
        // Statistics that could not be sent before (kept in the ReportInfo table) go out now.
        DataReportAgent.getInstance().sendErrorLog();

        // The login info is synced only while the stored sync flag is still false.
        if (loginUserInfo != null && !SettingManager.getIsSyncLoginBean(letvApplication)) {
            LoginUtil.syncUserInfo(letvApplication, loginUserInfo);
        }
    }

    /**
     * Rebuilds the image whenever SettingManager reports a new user name.
     */
    private class UserNameChangeObserverImpl implements SettingManager.UserNameChangeObserver {
        @Override
        public void userNameChange(String userName) {
            ToolUtil.generateNewPianweiPng(System.currentTimeMillis(), TextUtils.isEmpty(userName) ? getContext()
                    .getString(R.string.default_director) : userName, LepaiApplication.this,
                    CameraEngine.CAMERA_DEFAULT_PREVIEWSIZE_HEIGHT);
        }
    }

    /**
     * 当版本更新时或资源文件夹缺失时标记需要重新拷贝本地文件和资源库
     */
    private void filePathConfirm() {
        //版本号
        try {
            // Compares the installed versionName with the one saved by the last run. For example,
            // saved "1.0" and installed "1.1" sets the copy flag and saves "1.1"; on the next
            // launch the two match, so only a missing resource folder sets the flag again.
            PackageManager pm = getPackageManager();

            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            String versionName = pi.versionName;
            String version = PreferencesUtil.getNewVersion(this);
            // The "test" tag logs both version strings for debugging.
            Log.i("test", "versionName==" + versionName);
            Log.i("test", "version==" + version);

            if (version.equals(versionName)) { //上个版本和这个版本相同，则检查文件夹是否存在
                if (!ResInfo2DBUtil.isAllResourcesFolderExist()) {
                    PreferencesUtil.setIsFisrtCopy(this, true);
                }
            } else { //版本发生变化，需要将本地资源重新拷贝
                Log.i("test", "fuckkkkkkkkkkkkkkkkkkkkkk");
                PreferencesUtil.setIsFisrtCopy(this, true);
                PreferencesUtil.setNewVersion(this, versionName);
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
    }

    /**
     * 获取友盟渠道号
     */
    public String getUmengChannelKeyFromManifest() {
        // Reads the UMENG_CHANNEL meta-data entry from the manifest and trims it; it returns an
        // empty string only when the package lookup throws NameNotFoundException.
        try {
            PackageManager pm = this.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            String umengChannelKey = appInfo.metaData.getString("UMENG_CHANNEL").trim();
            return umengChannelKey;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取数据上传记录，如果有未上传的数据，直接上传
     */
    private void uploadRecord() {
        DebugLog.log("needupload", "uploadRecord");
        // An upload starts when the "ifneedupload" preference is true, or otherwise when
        // result.txt exceeds 5 × 1024 = 5120 bytes. For example, a 6000-byte file with the flag
        // false triggers an upload, while a 4000-byte file does not.
        boolean result = getSharedPreferences("uploadrecord", Context.MODE_PRIVATE).getBoolean("ifneedupload", false);
        File file = new File(UploadResultUtil.dPath + "result.txt");
        if (result) {
            UploadResultUtil.uploadRecordNow();
        } else if (file.exists() && file.length() > (5 * 1024)) {
            UploadResultUtil.uploadRecordNow();
        }
    }

    private void initCameraResolution() {
        // type is fixed at 2, so the preview size is always set to 640×480; cases 2, 3 and default
        // assign the same values.
        int type = 2;
        switch (type) {
            case 1:
                /**
                 * 720p
                 */
                CameraEngine.CAMERA_DEFAULT_PREVIEWSIZE_WIDTH = 1280;
                CameraEngine.CAMERA_DEFAULT_PREVIEWSIZE_HEIGHT = 720;
                break;
            case 2:
                /**
                 * 480P
                 */
                CameraEngine.CAMERA_DEFAULT_PREVIEWSIZE_WIDTH = 640;
                CameraEngine.CAMERA_DEFAULT_PREVIEWSIZE_HEIGHT = 480;
                break;
            case 3:
                /**
                 * 480P
                 */
                CameraEngine.CAMERA_DEFAULT_PREVIEWSIZE_WIDTH = 640;
                CameraEngine.CAMERA_DEFAULT_PREVIEWSIZE_HEIGHT = 480;
                break;
            default:
                CameraEngine.CAMERA_DEFAULT_PREVIEWSIZE_WIDTH = 640;
                CameraEngine.CAMERA_DEFAULT_PREVIEWSIZE_HEIGHT = 480;
                break;
        }
    }

    private void initUmengChannel(Context con) {
        // Channel info is fetched only when the stored channel is the empty string. It needs at
        // least two entries: [0] becomes pCode and [1] the channel, and [2], if present, becomes
        // the app id.
        String umengChannel = SettingManager.getUmengChannel(con);
        if ("".equals(umengChannel)) {
            String[] channelInfo = Constants.getChannelInfo(con);
            if (channelInfo != null && channelInfo.length >= 2) {
                SettingManager.setPCode(con, channelInfo[0]);
                SettingManager.setUmengChannel(con, channelInfo[1]);
                if (channelInfo.length >= 3) {
                    SettingManager.setAppID(con, channelInfo[2]);
                }
            }
        }
        // The manifest channel key is passed to FrontiaManager on every start, whether or not the
        // stored values were just filled.
        String umengChannelKey = getUmengChannelKeyFromManifest();
        DebugLog.log("LepaiApplication", "umengChannelKey is:" + umengChannelKey);
        FrontiaManager.getInstance().setChannel(con, umengChannelKey);
    }

    /**
     * Maps material ids to preview commands, and the leading digit groups the ids: 1 for karaoke
     * and mv, 2 for scene, 3 for action, 4 for beauty. Indexes are not sequential; for example,
     * 100010 maps to karaokePreviewCmd[2] and 100013 to mvPreviewCmd[10]. karaokePreviewCmd,
     * mvPreviewCmd and scenePreviewCmd must each hold at least 11 entries.
     */
    private static void addCmdInMap() {
        /**
         * 乐唱素材
         */
        preview_Map.put("100002", ResInfo2DBUtil.karaokePreviewCmd[0]);
        preview_Map.put("100003", ResInfo2DBUtil.karaokePreviewCmd[1]);
        preview_Map.put("100004", ResInfo2DBUtil.mvPreviewCmd[1]);
        preview_Map.put("100005", ResInfo2DBUtil.mvPreviewCmd[2]);
        preview_Map.put("100006", ResInfo2DBUtil.mvPreviewCmd[3]);
        preview_Map.put("100007", ResInfo2DBUtil.mvPreviewCmd[4]);
        preview_Map.put("100008", ResInfo2DBUtil.mvPreviewCmd[5]);
        preview_Map.put("100009", ResInfo2DBUtil.mvPreviewCmd[6]);
        preview_Map.put("100010", ResInfo2DBUtil.karaokePreviewCmd[2]);
        preview_Map.put("100011", ResInfo2DBUtil.karaokePreviewCmd[3]);
        preview_Map.put("100012", ResInfo2DBUtil.karaokePreviewCmd[4]);
        preview_Map.put("100013", ResInfo2DBUtil.mvPreviewCmd[10]);
        preview_Map.put("100014", ResInfo2DBUtil.mvPreviewCmd[7]);
        preview_Map.put("100015", ResInfo2DBUtil.mvPreviewCmd[8]);
        preview_Map.put("100016", ResInfo2DBUtil.mvPreviewCmd[9]);
        preview_Map.put("100017", ResInfo2DBUtil.karaokePreviewCmd[5]);
        preview_Map.put("100018", ResInfo2DBUtil.karaokePreviewCmd[6]);
        preview_Map.put("100019", ResInfo2DBUtil.karaokePreviewCmd[7]);
        preview_Map.put("100020", ResInfo2DBUtil.karaokePreviewCmd[8]);
        preview_Map.put("100021", ResInfo2DBUtil.karaokePreviewCmd[9]);
        preview_Map.put("100022", ResInfo2DBUtil.karaokePreviewCmd[10]);
        /**
         * 场景
         */
        preview_Map.put("200001", ResInfo2DBUtil.scenePreviewCmd[1]);
        preview_Map.put("200002", ResInfo2DBUtil.scenePreviewCmd[2]);
        preview_Map.put("200003", ResInfo2DBUtil.scenePreviewCmd[3]);
        preview_Map.put("200004", ResInfo2DBUtil.scenePreviewCmd[4]);
        preview_Map.put("200005", ResInfo2DBUtil.scenePreviewCmd[5]);
        preview_Map.put("200006", ResInfo2DBUtil.scenePreviewCmd[6]);
        preview_Map.put("200007", ResInfo2DBUtil.scenePreviewCmd[7]);
        preview_Map.put("200008", ResInfo2DBUtil.scenePreviewCmd[8]);
        preview_Map.put("200009", ResInfo2DBUtil.scenePreviewCmd[9]);
        preview_Map.put("200010", ResInfo2DBUtil.scenePreviewCmd[10]);
        /**
         * 动作
         */
        preview_Map.put("300002", ResInfo2DBUtil.actionPreviewCmd[0]);
        preview_Map.put("300003", ResInfo2DBUtil.actionPreviewCmd[0]);
        preview_Map.put("300004", ResInfo2DBUtil.actionPreviewCmd[0]);
        /**
         * 美颜
         */
        preview_Map.put("400001", ResInfo2DBUtil.beautyPreviewCmd[0]);
        preview_Map.put("400002", ResInfo2DBUtil.beautyPreviewCmd[0]);
        preview_Map.put("400003", ResInfo2DBUtil.beautyPreviewCmd[0]);
        preview_Map.put("400004", ResInfo2DBUtil.beautyPreviewCmd[0]);
        preview_Map.put("400005", ResInfo2DBUtil.beautyPreviewCmd[0]);
        preview_Map.put("400006", ResInfo2DBUtil.beautyPreviewCmd[0]);

    }

    private void initMaterialData() {
        MaterialParser tagParser = new MaterialParser();
        // The version sent with the request comes from the cached "material" file; it stays 0 when
        // the cache is absent, fails to parse, or throws, because the exception is swallowed.
        long version = 0;
        try {
            String localData = FileUtil.readFileContent(getCacheDir().getPath() + File.separator + "material");
            Data localTags = tagParser.parse(localData);
            if (localTags == null) {
                version = 0;
            } else {
                version = localTags.version;
            }
        } catch (Exception e) {
        }
        new HttpMeterialDownloadRequest(letvApplication, new TaskCallBack() {
            @Override
            public void callback(int statusCode, String url, Object response) {
                // A null response falls back to parsing the same cached file; if that is empty or
                // fails, material stays null.
                material = (Data) response;
                if (material == null) {
                    try {
                        MaterialParser parserObject = new MaterialParser();

                        String result1 = FileUtil.readFileContent(getCacheDir().getPath() + File.separator + "material");
                        if (!TextUtils.isEmpty(result1)) {
                            material = parserObject.parse(result1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, String.valueOf(version)).execute();
    }

    private void initBgMusicData() {
        MusicParser tagParser = new MusicParser();
        // Same versioning as the material fetch, using the cached "music" file.
        long version = 0;
        try {
            String localData = FileUtil.readFileContent(getCacheDir().getPath() + File.separator + "music");
            BGMusic localTags = tagParser.parse(localData);
            if (localTags == null) {
                version = 0;
            } else {
                version = localTags.version;
            }
        } catch (Exception e) {
        }
        new HttpBgMusicRequest(letvApplication, new TaskCallBack() {
            @Override
            public void callback(int statusCode, String url, Object response) {
                // A null response falls back to the cached "music" file, and a parse exception
                // sets bgMusic back to null.
                bgMusic = (BGMusic) response;
                if (bgMusic == null) {
                    try {
                        MusicParser parserObject = new MusicParser();

                        String result1 = FileUtil.readFileContent(getContext().getCacheDir().getPath() + File.separator + "music");
                        if (!TextUtils.isEmpty(result1)) {
                            bgMusic = parserObject.parse(result1);
                        }
                    } catch (Exception e) {
                        bgMusic = null;
                    }
                }

            }
        }, String.valueOf(version)).execute();
    }

    /**
     * Filled asynchronously by the request callbacks above; readers must handle null.
     */
    public static Data material;
    public static BGMusic bgMusic;

    private void loadLibrary() {
        try {
            // The native libraries are loaded in this fixed order, each call completing before the
            // next starts.
            DebugLog.log("lepai", "load library begin!!!");
            System.loadLibrary("filters");
            System.loadLibrary("ffmpeg_neon");
            System.loadLibrary("mpbase");
            System.loadLibrary("arcsoft_beautyshot");
            System.loadLibrary("filtermediaplayer");
            System.loadLibrary("native_recorder");
            System.loadLibrary("effect_compound");
            DebugLog.log("lepai", "load library complete!!!");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void createFolder() {
        // mkdirs also creates any missing parent folders; folders that already exist are skipped,
        // and the result of mkdirs is not checked.
        String[] files = new String[]{ResInfo2DBUtil.appFolder, ResInfo2DBUtil.lepaiFolder, ResInfo2DBUtil.picturesFolder,
                ResInfo2DBUtil.resourcesFolder, ResInfo2DBUtil.oriWatermarkFolder, ResInfo2DBUtil.newWatermarkFolder,
                ResInfo2DBUtil.musicFolder, ResInfo2DBUtil.filterFolder, ResInfo2DBUtil.mvFolder, ResInfo2DBUtil.actionFolder,
                ResInfo2DBUtil.tempFolder, ResInfo2DBUtil.tempPicturesFolder, ResInfo2DBUtil.tempVideosFolder};
        for (int i = 0; i < files.length; i++) {
            File file = new File(files[i]);
            if (!file.exists()) {
                file.mkdirs();
            }
        }

    }

    private void createNoMediaFiles() {
        // createNoMediaFile appends ".nomedia" directly to each string, so every entry must end
        // with a separator. The appended "/" turns "X" into "X/.nomedia" instead of a sibling
        // "X.nomedia". This list also includes sceneFolder, which createFolder does not create.
        String[] files = new String[]{ResInfo2DBUtil.appFolder + "/", ResInfo2DBUtil.lepaiFolder, ResInfo2DBUtil.picturesFolder,
                ResInfo2DBUtil.resourcesFolder + "/", ResInfo2DBUtil.oriWatermarkFolder, ResInfo2DBUtil.newWatermarkFolder,
                ResInfo2DBUtil.musicFolder, ResInfo2DBUtil.sceneFolder, ResInfo2DBUtil.filterFolder, ResInfo2DBUtil.mvFolder,
                ResInfo2DBUtil.actionFolder, ResInfo2DBUtil.tempFolder + "/", ResInfo2DBUtil.tempPicturesFolder, ResInfo2DBUtil.tempVideosFolder};
        for (int i = 0; i < files.length; i++) {
            createNoMediaFile(files[i]);
        }
    }

    private void createNoMediaFile(String folder) {
        File file = new File(folder);
        // A missing folder is created first, so a marker can be written even for folders
        // createFolder skipped.
        if (!file.exists()) {
            try {
                file.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The marker is written only when the folder exists; Android's media scanner skips folders
        // holding a .nomedia file. IO errors are printed and ignored.
        if (file.exists()) {
            String path = folder + ".nomedia";
            File f = new File(path);
            if (!f.exists()) {
                try {
                    f.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    private void createDabebase() {
        // Registers this app's helper agent with the shared database layer, using the static
        // instance, so it must run after that instance is assigned.
        IDatabaseHelperAgent Agent = new LepaiDatebaseHelperAgent();
        LetvDatebase.initDatebase(LepaiApplication.getContext(), Agent);
    }

    public void addActivity(Activity ac) {
        // The contains check keeps each activity in the list at most once, using a linear scan.
        if (!activityList.contains(ac)) {
            activityList.add(ac);
        }
    }

    public void removeActivity(Activity ac) {
        if (!activityList.isEmpty()) {
            if (activityList.contains(ac)) {
                activityList.remove(ac);
            }
        }
        // A garbage collection is requested after every removal attempt, even when the activity
        // was not in the list.
        System.gc();
    }

    public void exitAllActivity() {
        /**
         * 关闭cde
         */
        CdeUtils.getInstance().stopCde();
        int size = activityList.size();
        // Finishes screens from the most recently added to the first, using the size taken before
        // the loop, then clears the list.
        for (int i = size - 1; i >= 0; i--) {
            activityList.get(i).finish();
        }
        activityList.clear();
    }

    /**
     * Filled by addCmdInMap during onCreate; keys are material id strings and values are preview
     * command strings.
     */
    public static HashMap<String, String> preview_Map = new HashMap<String, String>();
    public static ArrayList<EffectResInfo> effect_List = null;

    /********** app升级功能 **********/

    private void initAppDownLoadParams() {
        // Without mounted external storage, downloads go to the private "updata" directory;
        // otherwise they go to the fixed upgrade location.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = getDir("updata", Context.MODE_WORLD_READABLE).getPath();
        } else {
            path = AppUpgradeConstants.DOWLOAD_LOCATION;
        }
        // Allows one download task with one thread; 104857600 bytes is 100 × 1024 × 1024, passed
        // as the storage size limit. Results are delivered by broadcast through a local service,
        // and tasks are saved to the database when they start.
        config = new AppDownloadConfiguration.ConfigurationBuild(getApplicationContext())
                .downloadTaskNum(1)
                .downloadTaskThreadNum(1)
                .limitSdcardSize(104857600)
                .notifyIntentAction("com.letv.android.client.appupgrade.download.list").pathDownload(path)
                .setCallbackCategoty(AppDownloadConfiguration.DataCallbackCategory.BROADCAST)
                .downloadServiceType(AppDownloadConfiguration.DownloadServiceManage.LOCALSERVICE)
                .isOnStartAddTaskToDB(AppDownloadConfiguration.DBSaveManage.START_ADD_TO_DB).build();
        DownLoadFunction.getInstance(getApplicationContext()).initDownLoadConfig(config);
    }

    public static Activity getDraftActivity() {
        return LepaiApplication.draftActivity;
    }

    public static void setDraftActivity(Activity draftActivity) {
        LepaiApplication.draftActivity = draftActivity;
    }
}
