/*
 * Builds the settings screen: it reads stored preferences and login state, shows them as toggles
 * and labels, and writes each toggle back to SettingManager when tapped. A background AsyncTask
 * sums the size of the temporary folder for the cache label, and clearing the cache cancels that
 * task before emptying the folder. The logout and version rows open CustomAlertDialog instances
 * whose button presses come back to this activity's DialogInterface callback. An available update
 * is handed to UpgradeManager, which may end the process. QueryAsyTask deletes files under the app
 * folder, keeping only paths still referenced by database records in certain upload states.
 */
package com.letv.kaka.activity;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.letv.common.upload.UploadJob;
import com.letv.common.upload.impl.UploadManager;
import com.letv.component.core.http.datamodel.RequestHeader;
import com.letv.component.datastatistics.manager.FrontiaManager;
import com.letv.component.datastatistics.manager.LetvDatastatisticsManager;
import com.letv.component.http.bean.LoginUserInfo;
import com.letv.component.sharedpreference.SettingManager;
import com.letv.component.upgrade.bean.UpgradeInfo;
import com.letv.component.upgrade.core.upgrade.CheckUpgradeController;
import com.letv.component.upgrade.core.upgrade.UpgradeCallBack;
import com.letv.component.upgrade.core.upgrade.UpgradeManager;
import com.letv.component.upgrade.utils.AppUpgradeConstants;
import com.letv.component.upgrade.utils.LetvUtil;
import com.letv.component.userlogin.utils.LoginUtil;
import com.letv.kaka.LepaiApplication;
import com.letv.kaka.R;
import com.letv.kaka.bean.VideoInfo;
import com.letv.kaka.db.business.VideoInfoBuiness;
import com.letv.kaka.manager.VideoInfoManager;
import com.letv.kaka.ui.dialog.CustomAlertDialog;
import com.letv.kaka.utils.PreferencesUtil;
import com.letv.kaka.utils.ResInfo2DBUtil;
import com.letv.kaka.utils.ThemeUtils;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own click listener for views and for dialog buttons, and as the AccountManager
 * callback. All three routes share the fields below, which initData fills before initView reads
 * them.
 */
public class SettingActivity extends Activity implements View.OnClickListener, DialogInterface.OnClickListener, AccountManagerCallback<Bundle> {
    private ImageView iv_play, iv_push, iv_upload, iv_login, commonLeftBtn;
    private Button bt_version;
    private TextView tv_cache, tv_line1, tv_line2, tv_login;
    private RelativeLayout rl_clear, rl_feedback, rl_statement, rl_about, rl_login, rl_version, rl_checkupdate;
    private LoginUserInfo loginUserInfo;
    /**
     * Whether an upgrade is available, read once in initData. It selects both the version button's
     * look and what a version tap does.
     */
    private boolean update;
    /**
     * wifiPlay and push are held as the strings "true"/"false", unlike wifiUpload, so their
     * toggles compare text. Any other stored text leaves the toggle unchanged on tap.
     */
    private String wifiPlay, push, versionName;
    private boolean wifiUpload, login;
    /**
     * chaFile is the temporary folder whose size is shown and which the clear-cache row empties.
     */
    private File chaFile, cacheFile;
    private UpgradeManager upgradeManager;
    /**
     * Kept so that clearing the cache can cancel a size count that is still running.
     */
    private AsyncTask<File, Void, Double> sizeTask;
    /**
     * Static, so these lists are shared by every instance and every QueryAsyTask run. Each run
     * clears and refills them.
     */
    private static List<VideoInfo> idList;
    private static List<String> dbidList;

    /**
     * Order matters here. The theme and the no-title feature are applied before setContentView,
     * because Android needs window features requested before content is set. initData must run
     * before initView, which reads its fields, and initView must run before setListener, which
     * uses the views it finds.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtils.onActivityCreateSetTheme(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_setting);
        initData();
        initView();
        setListener();
        // Reports the screen view with the user's uid, or null when logged out, plus a flag of 0
        // when logged in and 1 when logged out.
        LetvDatastatisticsManager.getInstance().sendSettingTable(this, LoginUtil.getLoginUserInfo(this) != null ? LoginUtil.getLoginUserInfo(this).uid : null, LoginUtil.getLoginUserInfo(this) != null ? 0 : 1);

    }

    @Override
    protected void onPause() {
        // The lifecycle hooks only notify FrontiaManager. Settings are saved at tap time in
        // onClick, not on pause.
        FrontiaManager.getInstance().activityOnPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        FrontiaManager.getInstance().activityOnResume(this);
        super.onResume();
    }

    /**
     * Every view gets this activity as its listener, so all taps go through the single
     * onClick(View) switch. The share row is looked up here because no field keeps it.
     */
    private void setListener() {
        commonLeftBtn.setOnClickListener(this);
        iv_play.setOnClickListener(this);
        bt_version.setOnClickListener(this);
        iv_upload.setOnClickListener(this);
        iv_push.setOnClickListener(this);
        rl_feedback.setOnClickListener(this);
        rl_statement.setOnClickListener(this);
        rl_about.setOnClickListener(this);
        rl_version.setOnClickListener(this);
        rl_checkupdate.setOnClickListener(this);
        rl_clear.setOnClickListener(this);
        rl_login.setOnClickListener(this);
        findViewById(R.id.setting_share_rl).setOnClickListener(this);
    }

    /**
     * Snapshots login and settings state into fields. Later changes made elsewhere are not seen
     * until the activity is recreated, while taps here update both the store and the field.
     */
    private void initData() {
        loginUserInfo = LoginUtil.getLoginUserInfo(this);
        update = PreferencesUtil.getIsUpgrade(this);
        wifiPlay = SettingManager.getWifiPlay(this.getApplicationContext());
        push = SettingManager.getPush(this.getApplicationContext());
        wifiUpload = SettingManager.getWifiUpload(this.getApplicationContext());
        versionName = LetvUtil.getClientVersionName(this);
        login = SettingManager.getLetvMode(this);
    }

    /**
     * Sums file lengths in bytes, recursing into subdirectories. If file is not a directory,
     * listFiles returns null and the loop throws; the catch then returns the sum so far, 0 in that
     * case. A failing subdirectory contributes 0 but its siblings still count, because each
     * recursive call catches its own error. Example: a folder with a 300-byte file and a subfolder
     * holding 700 bytes gives 1000.
     */
    public static long getFolderSize(java.io.File file) {
        long size = 0;
        try {
            java.io.File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    @SuppressWarnings("deprecation")
    @SuppressLint({ "ResourceAsColor", "NewApi" })
    private void initView() {
        commonLeftBtn = (ImageView) findViewById(R.id.commonLeftBtn);
        ((ImageView) findViewById(R.id.commonRightImageBtn)).setVisibility(View.GONE);
        iv_play = (ImageView) findViewById(R.id.iv_play);
        iv_play.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        iv_upload = (ImageView) findViewById(R.id.iv_upload);
        iv_push = (ImageView) findViewById(R.id.iv_push);
        tv_cache = (TextView) findViewById(R.id.tv_cache);
        iv_login = (ImageView) findViewById(R.id.iv_login);
        tv_line1 = (TextView) findViewById(R.id.tv_line1);
        tv_line2 = (TextView) findViewById(R.id.tv_line2);
        tv_login = (TextView) findViewById(R.id.tv_login);
        rl_login = (RelativeLayout) findViewById(R.id.rl_setlogin);
        bt_version = (Button) findViewById(R.id.tv_versionnum);
        rl_about = (RelativeLayout) findViewById(R.id.rl_about);
        rl_version = (RelativeLayout) findViewById(R.id.rl_version);
        rl_statement = (RelativeLayout) findViewById(R.id.rl_statement);
        rl_checkupdate = (RelativeLayout) findViewById(R.id.rl_checkupdate);
        rl_clear = (RelativeLayout) findViewById(R.id.rl_clear);
        rl_feedback = (RelativeLayout) findViewById(R.id.rl_feedback);

        chaFile = new File(ResInfo2DBUtil.tempFolder);
        cacheFile = new File(this.getFilesDir().getAbsolutePath());
        // The size count runs off the UI thread. Until it finishes, tv_cache keeps its layout
        // text; myTask.onPostExecute then fills it in.
        sizeTask = new myTask().execute(chaFile);

        // An available upgrade shows a highlighted button. Otherwise the label shows the current
        // version name, with a colour pair that ThemeUtils chooses from.
        if (update) {
            bt_version.setText(getResources().getString(R.string.setting_canupdate));
            bt_version.setTextColor(Color.WHITE);
            bt_version.setBackgroundResource(R.drawable.button_newversion);
        } else {
            bt_version.setText(getResources().getString(R.string.setting_newversion) + versionName);
            bt_version.setBackgroundColor(ThemeUtils.getColor(new int[] { Color.parseColor("#ffffff"), Color.parseColor("#101010") }));
            bt_version.setTextColor(ThemeUtils.getColor(new int[] { Color.parseColor("#ffa6a6a6"), Color.parseColor("#535961") }));
        }
        // Each toggle passes an icon pair to ThemeUtils, which picks the drawable; on and off use
        // different pairs.
        if (wifiPlay.equals("true")) {
            iv_play.setBackgroundResource(ThemeUtils.getDrawable(new int[] { R.drawable.button_on, R.drawable.button_on_red }));
        } else {
            iv_play.setBackgroundResource(ThemeUtils.getDrawable(new int[] { R.drawable.button_off, R.drawable.button_off_red }));
        }

        if (push.equals("true")) {
            iv_push.setBackgroundResource(ThemeUtils.getDrawable(new int[] { R.drawable.button_on, R.drawable.button_on_red }));
        } else {
            iv_push.setBackgroundResource(ThemeUtils.getDrawable(new int[] { R.drawable.button_off, R.drawable.button_off_red }));
        }
        if (wifiUpload) {
            iv_upload.setBackgroundResource(ThemeUtils.getDrawable(new int[] { R.drawable.button_on, R.drawable.button_on_red }));
        } else {
            iv_upload.setBackgroundResource(ThemeUtils.getDrawable(new int[] { R.drawable.button_off, R.drawable.button_off_red }));
        }
        // The logout row and its two divider lines show only when a stored user has a non-null
        // act. Otherwise all three are hidden, so no logout can be started.
        if (loginUserInfo != null && loginUserInfo.act != null) {
            tv_login.setText(getResources().getString(R.string.setting_logout));
        } else {
            rl_login.setVisibility(View.GONE);
            tv_line1.setVisibility(View.GONE);
            tv_line2.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches every tap by view id. The toggle cases write the new value to SettingManager
     * first, then update the field and the icon, so the stored setting and the screen stay in
     * step.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_setlogin:
                if (loginUserInfo != null && loginUserInfo.act != null) {
                    if (loginUserInfo.act == null) {
                        break;
                    }
                    CustomAlertDialog builder = new CustomAlertDialog(this);
                    // With no upload queue at all, the plain logout question is asked. Otherwise
                    // the queue decides between that question and the uploading warning.
                    if (UploadManager.getInStance(SettingActivity.this).uploadingAndWaitingQueue == null) {
                        builder.setMessage(getResources().getString(R.string.setting_surelogout));

                    } else {
                        boolean status = false;
                        if (UploadManager.getInStance(SettingActivity.this).uploadingAndWaitingQueue != null) {
                            ArrayList<UploadJob> uploadList = UploadManager.getInStance(SettingActivity.this).uploadingAndWaitingQueue;
                            int len = uploadList.size();
                            // Stops at the first job that counts. Jobs whose id is in
                            // DraftActivity.deleteVideoId are ignored, as are jobs whose recorded
                            // state is anything other than 4 or 2. Among the rest, one with
                            // videoType 1 sets status. Example: job A (state 3) is skipped, and
                            // job B (no state entry, videoType 1) sets status to true.
                            for (int i = 0; i < len; i++) {
                                String id = uploadList.get(i).mFileJobInfo.id;
                                if (DraftActivity.deleteVideoId.get(uploadList.get(i).mFileJobInfo.id) == null) {
                                    HashMap<String, Integer> videoState = VideoInfoManager.getInstance(getApplication()).getVideoState();
                                    if (videoState.containsKey(id) && videoState.get(id) != null && (videoState.get(id).intValue() != 4 && videoState.get(id).intValue() != 2)) {
                                        continue;
                                    }
                                    if (uploadList.get(i).mFileJobInfo.videoType == 1) {
                                        status = true;
                                        break;
                                    }
                                }
                            }
                        }
                        if (status) {
                            builder.setMessage(getResources().getString(R.string.setting_uploading));
                        } else {
                            builder.setMessage(getResources().getString(R.string.setting_surelogout));
                        }
                    }
                    // Both buttons route to onClick(DialogInterface, int) below, which acts on
                    // only one button value.
                    builder.setLeftButton(getResources().getString(R.string.positive), this);
                    builder.setRightButton(getResources().getString(R.string.negative), this);
                    builder.show();
                    break;
                }
                // not logged in: falls through and closes the screen
            case R.id.tv_back:
            case R.id.commonLeftBtn:
                finish();
                break;
            case R.id.iv_play:
                // Only an exact "true" or "false" flips. The store is written along with the
                // field, so a later initData reads the same state.
                if (wifiPlay.equals("true")) {
                    SettingManager.setWifiPlay(this, "false");
                    wifiPlay = "false";
                    iv_play.setBackgroundResource(ThemeUtils.getDrawable(new int[] { R.drawable.button_off, R.drawable.button_off_red }));
                } else if (wifiPlay.equals("false")) {

                    SettingManager.setWifiPlay(this, "true");
                    wifiPlay = "true";
                    iv_play.setBackgroundResource(ThemeUtils.getDrawable(new int[] { R.drawable.button_on, R.drawable.button_on_red }));
                }
                break;
            case R.id.iv_upload:
                if (wifiUpload) {
                    Log.i("wifi", "false");
                    SettingManager.setWifiUpload(this, false);
                    wifiUpload = false;
                    iv_upload.setBackgroundResource(ThemeUtils.getDrawable(new int[] { R.drawable.button_off, R.drawable.button_off_red }));

                } else {
                    Log.i("wifi", "true");
                    SettingManager.setWifiUpload(this, true);
                    wifiUpload = true;
                    iv_upload.setBackgroundResource(ThemeUtils.getDrawable(new int[] { R.drawable.button_on, R.drawable.button_on_red }));
                }
                break;
            case R.id.iv_push:
                if (push.equals("true")) {
                    SettingManager.setPush(this, "false");
                    push = "false";
                    iv_push.setBackgroundResource(ThemeUtils.getDrawable(new int[] { R.drawable.button_off, R.drawable.button_off_red }));
                } else if (push.equals("false")) {
                    SettingManager.setPush(this, "true");
                    push = "true";
                    iv_push.setBackgroundResource(ThemeUtils.getDrawable(new int[] { R.drawable.button_on, R.drawable.button_on_red }));
                }
                break;
            case R.id.rl_clear:
                // Two statistics systems record the tap. The second gets the uid or null, and 1
                // when logged out or 0 when logged in.
                FrontiaManager.getInstance().onEvent(this, "clearcache", "清理缓存");
                LetvDatastatisticsManager.getInstance().sendSettingCleanCache(this, LoginUtil.getLoginUserInfo(this) != null ? LoginUtil.getLoginUserInfo(this).uid : null, LoginUtil.getLoginUserInfo(this) == null ? 1 : 0);

                // Cancelling before deleting means that, under AsyncTask rules, the size task's
                // onPostExecute is not delivered afterwards. An old size therefore cannot
                // overwrite the 0.0M written just below.
                if (sizeTask != null) {
                    sizeTask.cancel(false);
                }
                // Only files are removed; the folder tree under chaFile is kept.
                deleteAllFiles(chaFile);
                tv_cache.setText("0.0M");
                Toast.makeText(this.getApplicationContext(), this.getResources().getString(R.string.setting_cacheclear), Toast.LENGTH_SHORT).show();
                break;

            case R.id.rl_feedback:
                Intent intent2 = new Intent(this, MyFeedbackActivity.class);
                startActivity(intent2);
                break;
            case R.id.tv_versionnum:
            case R.id.rl_version:
                FrontiaManager.getInstance().onEvent(this, "checkupdateinsetting", "设置界面点击检查更新");
                LetvDatastatisticsManager.getInstance().sendSettingUpdate(this, LoginUtil.getLoginUserInfo(this) != null ? LoginUtil.getLoginUserInfo(this).uid : null, LoginUtil.getLoginUserInfo(this) == null ? 1 : 0);
                // With an update flagged, UpgradeManager is initialised with the channel's pcode
                // and login type and runs the check itself. Otherwise showVersionDialog shows a
                // one-button message.
                if (update) {

                    // getChannelInfo must return at least two entries: index 0 is used as pcode
                    // and index 1 as the login type.
                    String[] info = AppUpgradeConstants.getChannelInfo(this);
                    String pcode = info[0];
                    String loginType = info[1];
                    upgradeManager = UpgradeManager.getInstance();
                    upgradeManager.init(this, pcode, true, loginType, R.layout.upgrade_dialog_view, R.style.upgrade_dialog_style, "0", "01", "013");
                    upgradeManager.upgrade(new UpgradeCallBack() {

                        @Override
                        public void setUpgradeType(int upgradeType, int downloadState) {
                            // upgradeType 1 ends the whole app. The manager is told first, then
                            // every activity tracked by the application is closed, and then the
                            // process is killed.
                            if (1 == upgradeType) {
                                if (upgradeManager != null) {
                                    upgradeManager.exitApp();
                                }

                                LepaiApplication.getContext().exitAllActivity();
                                android.os.Process.killProcess(android.os.Process.myPid());
                                System.gc();
                            }
                        }

                        @Override
                        public void setUpgradeState(int upgradeType) {
                        }

                        @Override
                        public void setUpgradeData(UpgradeInfo upgradeInfo) {

                        }

                        @Override
                        public void exitApp() {
                            if (upgradeManager != null) {
                                upgradeManager.exitApp();
                            }
                            LepaiApplication.getContext().exitAllActivity();
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.gc();
                        }

                        @Override
                        public void upgradeData(UpgradeInfo upgradeInfo, int selectRelatedAppCount, int upgradeState) {
                            LoginUserInfo loginUser = LoginUtil.getLoginUserInfo(SettingActivity.this);
                            String account = null;
                            if (loginUser != null) {
                                account = loginUser.uid;
                            }

                            // Only states 200 and 201 are logged, as accepted and refused; other
                            // states record nothing.
                            if (upgradeState == 200) {
                                FrontiaManager.getInstance().onEvent(SettingActivity.this, "updateyes", getResources().getString(R.string.accept_upgrade));
                            } else if (upgradeState == 201) { // 取消
                                FrontiaManager.getInstance().onEvent(SettingActivity.this, "updateno", getResources().getString(R.string.refuse_upgrade));
                            }

                        }

                        @Override
                        public void setUpgradeDialog(int value, UpgradeInfo info) {

                        }
                    }, CheckUpgradeController.CHECK_BY_SELF, 2);
                } else {
                    showVersionDialog();
                }
                break;
            case R.id.rl_statement:
                Intent intent3 = new Intent(this, LepaiStateActivity.class);
                startActivity(intent3);
                break;
            case R.id.rl_about:
                Intent intent4 = new Intent(this, AboutLepaiActivity.class);
                startActivity(intent4);
                break;
            case R.id.setting_share_rl:
                startActivity(new Intent(this, BingShareActivity.class));
                break;
        }
    }

    /**
     * Uses its own listener rather than this activity, so pressing its button only dismisses and
     * cannot reach the logout path.
     */
    private void showVersionDialog() {
        NormalDialogOnClickListener listener = new NormalDialogOnClickListener();
        CustomAlertDialog dialogs = new CustomAlertDialog(this);
        dialogs.setMessage(getResources().getString(R.string.setting_newversion2));
        dialogs.setLeftButton(this.getResources().getString(R.string.positive), listener);
        dialogs.show();
    }

    /**
     * Handles the logout dialog. On button value 2, the user is logged out, the request header
     * falls back to an anonymous name built from the device's ANDROID_ID, and the screen closes.
     * The dialog is dismissed for every button value.
     */
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 2:
                LoginUtil.loginOut(this);
                RequestHeader.userName = "anonymity_" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                finish();
                break;
            default:
                break;
        }
        dialog.dismiss();
    }

    /**
     * Dismisses only on button value 2; other values do nothing here.
     */
    class NormalDialogOnClickListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case 2:
                    dialog.dismiss();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 删除目录下的所有文件（保留子目录）
     * 
     * @param delFile 要清空的目录
     */
    private void deleteAllFiles(File delFile) {
        File[] subFiles = delFile.listFiles();
        // listFiles gives null for a missing folder or a plain file, and then nothing is deleted.
        // The result of each delete is ignored, so files that cannot be removed stay without
        // notice.
        if (subFiles != null) {
            for (File file : subFiles) {
                if (file.isDirectory()) {
                    deleteAllFiles(file);
                } else {
                    file.delete();
                }
            }
        }
    }

    @Override
    public void run(AccountManagerFuture<Bundle> future) {
        if (LoginUtil.isLogin(SettingActivity.this)) {
            LoginUtil.initUserInfo(SettingActivity.this);
        }

        try {
            future.getResult();
        } catch (OperationCanceledException e) {
            e.printStackTrace();
        } catch (AuthenticatorException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds, off the UI thread, the list of file paths to keep. It then deletes the rest under
     * lepaiFolder on the UI thread.
     */
    public class QueryAsyTask extends AsyncTask<Void, Void, ArrayList<String>> {

        @Override
        protected ArrayList<String> doInBackground(Void... params) {
            Log.i("caogaoxiang", "--->>> ==doinbackground==================");
            if (idList == null) {
                idList = new ArrayList<VideoInfo>();
            } else {
                idList.clear();
            }

            if (dbidList == null) {
                dbidList = new ArrayList<String>();
            } else {
                dbidList.clear();
            }

            // The query result replaces idList. A null result leaves dbidList empty, which
            // onPostExecute treats as nothing to keep.
            idList = VideoInfoBuiness.query(1);
            if (idList != null && idList.size() > 0) {
                for (int i = 0; i < idList.size(); i++) {
                    // Only records with uploadState -1 or 0 keep their files; for each, every
                    // non-empty preview path, fpath and local path is added. Example: one record
                    // in state 0 with previewPath and localpath set and fpath empty adds two
                    // paths.
                    if (idList.get(i).uploadState == -1 || idList.get(i).uploadState == 0) {
                        if (idList.get(i).previewPath != null && !"".equals(idList.get(i).previewPath)) {
                            dbidList.add(idList.get(i).previewPath);
                        }
                        if (idList.get(i).fpath != null && !"".equals(idList.get(i).fpath)) {
                            dbidList.add(idList.get(i).fpath);
                        }
                        if (idList.get(i).localpath != null && !"".equals(idList.get(i).localpath)) {
                            dbidList.add(idList.get(i).localpath);
                        }
                    }
                }
            }

            // The static list itself is returned, so a later run that clears it also changes this
            // result object.
            return (ArrayList<String>) dbidList;
        }

        @Override
        protected void onPostExecute(ArrayList<String> result) {
            // An empty keep list wipes every file under lepaiFolder but keeps the folders. A
            // non-empty list deletes only unlisted files inside its subfolders.
            if (result != null) {
                if (result.size() == 0) {
                    deleteAllFiles(new File(ResInfo2DBUtil.lepaiFolder));
                } else {
                    deleteFiles(result);
                }
            }
        }
    }

    /**
     * Files lying directly in lepaiFolder are never touched here; only its subdirectories are
     * walked.
     */
    private void deleteFiles(List<String> lists) {
        File folder = new File(ResInfo2DBUtil.lepaiFolder);
        File[] subFiles = folder.listFiles();
        if (subFiles != null) {
            for (File file : subFiles) {
                if (file.isDirectory()) {
                    deleteFolder(file, lists);
                }
            }
        }
    }

    /**
     * Works depth-first: files whose absolute path is not in lists are deleted, then the folder is
     * removed if nothing remains. Paths are compared as strings, so a kept path must match
     * getAbsolutePath exactly. Example: folder x holding a.mp4 (listed) and b.jpg (unlisted) loses
     * b.jpg and stays, since a.mp4 remains.
     */
    private void deleteFolder(File file, List<String> lists) {
        File[] subFiles = file.listFiles();
        if (subFiles != null) {
            for (File subFile : subFiles) {
                if (subFile.isDirectory()) {
                    deleteFolder(subFile, lists);
                } else {
                    if (!lists.contains(subFile.getAbsolutePath())) {
                        subFile.delete();
                    }
                }
            }
        }
        // Checked after the loop, so subfolders emptied by the recursion are removed too. list()
        // returns null if the folder is gone, and then nothing happens.
        if (file.list() != null && file.list().length <= 0) {
            file.delete();
        }
    }

    /**
     * Computes, in megabytes, the size of the folder passed as its first parameter, for the cache
     * label.
     */
    class myTask extends AsyncTask<File, Void, Double> {

        @Override
        protected Double doInBackground(File... params) {
            double allSize = 0.0;
            try {
                File file = params[0];
                // Divides by 1048576 bytes per megabyte and rounds half up to one decimal:
                // 5,400,000 bytes gives 5.1498… and so 5.1. Any failure, including a missing
                // parameter, yields 0.0.
                allSize = getFolderSize(file) / 1048576.0;
                BigDecimal bd = new BigDecimal(allSize);
                allSize = bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            } catch (Exception e) {
                allSize = 0.0;
            }
            return allSize;
        }

        @Override
        protected void onPostExecute(Double result) {
            super.onPostExecute(result);
            // Runs on the UI thread. Double's text form gives labels such as 5.1M or 0.0M.
            tv_cache.setText(result + "M");
        }

    }
}
