/*
 * Runs one upload job behind IUploadInfoObtain. It asks the server for upload tokens, then uploads
 * a cover picture and the video. For videoType 0 the video is a single file; for any other
 * videoType it is a preview file followed by a full-length file. A transcode request goes out
 * after each finished video part. initFileJobInfo (or resumeFileJobInfo) must run first: it sets
 * fileJobInfo and, in its token callback, the info field that every later step reads. Progress is
 * reported three ways at once: the VideoInfo rows through VideoInfoBuiness, the UploadManager
 * queue and its listeners, and VideoInfoManager's state per id.
 */
package com.letv.kaka.manager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.letv.common.upload.FileJobInfo;
import com.letv.common.upload.UploadJob;
import com.letv.common.upload.impl.UploadManager;
import com.letv.common.upload.inf.IUploadInfoObtain;
import com.letv.component.core.async.TaskCallBack;
import com.letv.component.datastatistics.manager.FrontiaManager;
import com.letv.component.sharedpreference.SettingManager;
import com.letv.component.userlogin.utils.LoginUtil;
import com.letv.component.utils.NetWorkTypeUtils;
import com.letv.kaka.LepaiApplication;
import com.letv.kaka.bean.MmsArgs;
import com.letv.kaka.bean.ShareResponseBean;
import com.letv.kaka.bean.TokenBean;
import com.letv.kaka.bean.UGCBean;
import com.letv.kaka.bean.UploadState;
import com.letv.kaka.bean.VideoInfo;
import com.letv.kaka.db.business.VideoInfoBuiness;
import com.letv.kaka.http.request.HttpImageCompressRequest;
import com.letv.kaka.http.request.HttpVideoShareRequest;
import com.letv.kaka.http.request.HttpVideoUGCRequest;
import com.letv.kaka.http.request.HttpVideoUpinitRequeset;
import com.letv.kaka.upload.FileID;
import com.letv.kaka.upload.ICallBack;
import com.letv.kaka.upload.Upload;
import com.letv.kaka.utils.HttpUtils;
import com.letv.kaka.utils.UploadResultUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * One instance carries the state of a single job: tokens, file fingerprints, percentages for each
 * part and the current Upload. initFileJobInfo overwrites fileJobInfo and this_id and resets
 * LongUGCFlag, but it leaves the percent and fingerprint fields from any earlier run on the same
 * instance. The failure handlers for the video parts mark the row as a draft (uploadState 0),
 * remove the job with delJobById and then call startNextJob, in that order.
 */
public class NewUploadInfoObtain implements IUploadInfoObtain {

    /**
     * Name of the private SharedPreferences file that keeps, for each job id, the time in
     * milliseconds when that job's video upload first started.
     */
    public static final String UPLOADTIME = "uploadtime";

    /**
     * Static and created when the class loads, so LepaiApplication.getContext() must already
     * return a context at that moment. Keys are job ids and values are start times. A stored 0,
     * which is also the default for a missing key, is read as "no start time yet".
     */
    public static SharedPreferences sp = LepaiApplication.getContext().getSharedPreferences(
            UPLOADTIME, Context.MODE_PRIVATE);

    /**
     * Token reply from the upinit request, assigned at the top of initFileJobInfo's callback and
     * null before that. Each part reads its own pair: token/outkey for the single video,
     * S_token/S_outkey for the preview, L_token/L_outkey for the full-length file and
     * P_token/P_outkey for the picture. appkey is shared by all four.
     */
    private TokenBean info = null;
    public static final String TAG = "newLoad";

    /**
     * Copy of fileJobInfo.id. addToAllCollection compares queued jobs against it, so it must be
     * set before that method runs.
     */
    public String this_id;
    /**
     * Local path of the single video. doUploadVideoTask uploads it and takes its fingerprint from
     * it.
     */
    public String file_local_url = null;
    public String file_server_url = null;
    /**
     * Set to the msg field of the picture upload's completion reply. It is then sent as fileUrl in
     * the compress request and as the picture in the transcode arguments, and stays null until the
     * picture upload has completed.
     */
    public String image_server_url = null;
    /**
     * The fingerprint fields start empty and are filled by FileID.calc when a part completes or
     * fails. The failure paths compute a fingerprint only while it is still empty, so a value
     * found earlier is reused in every later record.
     */
    private String file_sha_1 = "";
    private String preview_fsha1 = "";
    private String long_fsha1 = "";
    private String image_sha_1 = "";
    /**
     * Reset to false at every initFileJobInfo and set to true once the full-length transcode
     * request has been sent.
     */
    public boolean LongUGCFlag = false;
    /**
     * Last known percent for each part, 0 to 100. The single-video and preview values are held at
     * 99 while uploading and become 100 only on the completion reply. The failure branches
     * therefore test "!= 100" to tell whether a part had actually finished.
     */
    public int short_video_upload_percent = 0;
    public int preview_view_upload_percent = 0;
    public int long_video_upload_percent = 0;
    public int image_upload_percent = 0;
    /**
     * Start of the upload in milliseconds, loaded from sp when the job already has a stored time,
     * so a resumed job measures from its first start. The completion branches report endTime -
     * startTime as the upload duration.
     */
    public long startTime = 0;
    public long endTime = 0;
    /**
     * The job being served. initFileJobInfo assigns it and every other method reads it, so none of
     * them can run before initFileJobInfo.
     */
    public FileJobInfo fileJobInfo;

    /**
     * The most recently started Upload; each part replaces it in turn. stopUploading stops
     * whichever Upload is held here, and the full-length completion sets it back to null.
     */
    public Upload upload;
    /**
     * Static cached pool shared by all instances. initFileJobInfo hands each job one Runnable, so
     * that job's picture, share and video steps run one after another on a single pool thread.
     */
    public static ExecutorService pool = Executors.newCachedThreadPool();

    /**
     * Set to true by stopUploading once it has stopped an upload for this job.
     */
    public boolean flag = false;

    /**
     * Static map from video id to an override flag, read by doLongVideoUploadTask. A true entry
     * starts the full-length upload whatever the network checks say. A missing entry counts as
     * false.
     */
    public static Map<String, Boolean> continueAutoUploadMap = new HashMap<String, Boolean>();

    /**
     * Resuming repeats the whole start sequence through initFileJobInfo. The vid already stored on
     * the job's row, if any, is sent to the token request instead of -1.
     */
    @Override
    public Object resumeFileJobInfo(FileJobInfo info) {

        Log.i(TAG, "resumeFileJobInfo");

        // 从上次断点续传

        return initFileJobInfo(info);

    }

    /**
     * Registers the job in the queue, finds its VideoInfo and fires the asynchronous upinit
     * request; all further work happens inside that request's callback. The value returned is the
     * info field as read right after execute() is called.
     */
    @Override
    public Object initFileJobInfo(final FileJobInfo fileJobInfo) {

        Log.i(TAG, "initFileJobInfo-----");

        // Both fields must be set before addToAllCollection runs, because it wraps fileJobInfo in
        // the new UploadJob and removes queued jobs whose id equals this_id.
        this.fileJobInfo = fileJobInfo;
        this_id = fileJobInfo.id;
        addToAllCollection();

        LongUGCFlag = false;
        UploadResultUtil.writeInFile(new UploadState(1, "-1", "-1", fileJobInfo.video_title
                + "token request", 1,
                SettingManager.getLoginUserID(LepaiApplication.getContext()), System
                        .currentTimeMillis(), fileJobInfo.video_title + "请求token"));

        file_local_url = fileJobInfo.localUrl;

        // The row comes from VideoInfoManager. If no row is found, the method returns null without
        // sending any request, and the job stays in the queue where addToAllCollection placed it.
        VideoInfo videoInfo = VideoInfoManager.getInstance(LepaiApplication.getContext())
                .findVideoInfoByKey(fileJobInfo.id);

        if (videoInfo == null) {
            Log.i(TAG, "没有从mVideoInfoList中查询到相关数据");
            return null;
        }

        // The stored vid is cast to int for the request. A value of 0 means the video has no
        // server key yet, so -1 is sent to ask for a new one. For example, vid 0 sends -1, and vid
        // 57 sends 57 so the existing key is reused.
        int outkey = (int) videoInfo.vid;

        Log.i(TAG, "outkey-------------------------->" + outkey);

        if (outkey == 0) {

            Log.i(TAG, "之前没有上传过，需要请求新的outkey");

            outkey = -1;
        }

        new HttpVideoUpinitRequeset(LepaiApplication.getContext(), new TaskCallBack() {

            @Override
            public void callback(int state, String exception, Object obj) {

                // The bean is stored in the field before it is checked, so every later step reads
                // the tokens from info.
                info = (TokenBean) obj;

                // A null bean counts as a failed token request. The job gets state 408, listeners
                // receive 1000 for videoType 0 or 999 otherwise, the row becomes a draft
                // (uploadState 0), and the queue moves on. No upload starts.
                if (info == null) {

                    fileJobInfo.state = 408;
                    UploadManager.getInStance(LepaiApplication.getContext()).notifyChange(
                            fileJobInfo.getId(), fileJobInfo.getState(), 0);

                    if (fileJobInfo.videoType == 0) {

                        notifyChange(1000, fileJobInfo.id, 0);

                    } else {

                        notifyChange(999, fileJobInfo.id, 0);
                    }
                    VideoInfoManager.getInstance(LepaiApplication.getContext())
                            .addOrUpdateVideoState(fileJobInfo.getId(), 0);
                    // The job is deleted before startNextJob is called. Every other failure path
                    // in this class uses the same order.
                    UploadManager.getInStance(LepaiApplication.getContext()).delJobById(
                            fileJobInfo.id);
                    UploadManager.getInStance(LepaiApplication.getContext()).startNextJob();

                    VideoInfo videoInfo = VideoInfoBuiness.queryByID(fileJobInfo.id);

                    if (videoInfo != null) {
                        videoInfo.uploadState = 0;
                        VideoInfoBuiness.update(videoInfo);
                    }

                    UploadResultUtil
                            .writeInFile(new UploadState(1, "-1", "-1", fileJobInfo.video_title
                                    + "token error", 0, SettingManager
                                    .getLoginUserID(LepaiApplication.getContext()), System
                                    .currentTimeMillis(), fileJobInfo.video_title + "token获取失败"));
                    return;
                } else {

                    UploadResultUtil.writeInFile(new UploadState(1, "-1", "-1", fileJobInfo.video_title
                            + "token success", 1, SettingManager
                            .getLoginUserID(LepaiApplication.getContext()), System
                            .currentTimeMillis(), "token获取成功"));

                    // For videoType 0 the key arrives as a plain number in outkey and is saved as
                    // the row's vid. The picture, share and single-video steps then run in that
                    // order. shareToSina reads info.outkey, so it can only run from inside this
                    // callback or later.
                    if (fileJobInfo.videoType == 0) {

                        videoInfo.vid = Long.parseLong(info.outkey);
                        VideoInfoBuiness.update(videoInfo);
                        pool.execute(new Runnable() {

                            @Override
                            public void run() {

                                doImageUploadTask();
                                shareToSina(fileJobInfo.id);
                                doUploadVideoTask();
                            }
                        });

                    } else {

                        // The other types receive a key with one leading character ahead of the
                        // number; substring(1) removes it before parsing. For example, a key of
                        // one letter followed by 1234 stores vid 1234. A key with no digits after
                        // the first character makes parseLong throw.
                        String newoutkey = info.S_outkey.substring(1);
                        videoInfo.vid = Long.parseLong(newoutkey);
                        VideoInfoBuiness.update(videoInfo);

                        Log.i(TAG, "outkey-------------------------->" + newoutkey);

                        pool.execute(new Runnable() {

                            @Override
                            public void run() {

                                doImageUploadTask();
                                shareToSina(fileJobInfo.id);
                                doPreviewVideoUploadTask();
                            }
                        });
                    }
                }
            }
        }, fileJobInfo.videoType, outkey).execute();

        return info;
    }

    /**
     * @see：如果当前job存在所有任务的集合中，先移除，再添加；否则直接添加
     * @return: void
     */
    private void addToAllCollection() {

        Log.i(TAG, "addToAllCollection");

        // The new UploadJob is built around this instance, so the queue entry for the id refers to
        // this object and its fileJobInfo.
        UploadJob newJob = new UploadJob(LepaiApplication.getContext(), fileJobInfo, this);

        ArrayList<UploadJob> jobs = UploadManager.getInStance(LepaiApplication.getContext())
                .getUploadingAndWaitingQueue();

        // Entries are removed through the iterator so that the loop does not fail with a
        // ConcurrentModificationException. Every entry with a matching id is removed, so
        // duplicates collapse to the single new one. The change reaches the manager only if
        // getUploadingAndWaitingQueue returns its live list.
        Iterator<UploadJob> jobInQ = jobs.iterator();

        while (jobInQ.hasNext()) {

            UploadJob job = jobInQ.next();

            if (TextUtils.equals(job.mFileJobInfo.id, this_id)) {

                jobInQ.remove();
            }
        }

        // The job is appended at the end, so a job registered again loses its earlier position in
        // the queue.
        jobs.add(newJob);

    }

    
    /**
     * Uploads the preview file under the S_ token. On completion it sends the preview transcode
     * request and chains into doLongVideoUploadTask. It reads info and fileJobInfo, so it can only
     * run after the token callback has set them.
     */
    private void doPreviewVideoUploadTask() {

        // The first run of a job stores the current time; later runs, including resumes, load the
        // stored value. For example, a job first started at 1000 and resumed at 5000 still uses
        // 1000 as its start.
        if (sp.getLong(fileJobInfo.id, 0) == 0) {

            startTime = System.currentTimeMillis();

            sp.edit().putLong(fileJobInfo.id, startTime).commit();

        } else {

            startTime = sp.getLong(fileJobInfo.id, 0);
        }

        Log.i(TAG, "doPreviewVideoUploadTask");

        final VideoInfo videoInfo = VideoInfoBuiness.queryByID(fileJobInfo.id);

        if (videoInfo == null) {
            return;
        }

        // Only the in-memory row is given the vid here and it is not written back.
        // initFileJobInfo's callback already saved the same value with VideoInfoBuiness.update.
        String new_vid = info.S_outkey.substring(1);

        videoInfo.vid = Long.parseLong(new_vid);

        upload =
                new Upload("http://cloud.example", info.appkey, info.S_token, new ICallBack() {

                    JSONObject obj;

                    @Override
                    public void callback(String resp) {

                        Log.i(TAG, "doPreviewVideoUploadTask : response === " + resp);
                        try {

                            // An empty reply is turned into an IOException so that the catch block
                            // below treats it as a failed preview.
                            if (TextUtils.isEmpty(resp)) {
                                throw new IOException();
                            }

                            // Each reply is JSON with a numeric code and a msg. Code 2001 is
                            // ignored, 10 means done, 0 carries a percent as text in msg, and -30
                            // is a failure. Any other code passes through with no effect.
                            obj = new JSONObject(resp);
                            int code = obj.optInt("code");
                            String msg = obj.optString("msg");

                            if (code != 2001) {

                            if (code == 10) { // 返回值10

                                preview_view_upload_percent = 100;

                                VideoInfo videoInfo1 =
                                        VideoInfoBuiness.queryByID(fileJobInfo.id);

                                Log.i(TAG, "预览版视频上传完成" + (videoInfo1 == null));

                                // The stored previewProgress guards the completion work, so a
                                // repeated "done" reply sends no second transcode request or
                                // notification. doLongVideoUploadTask below still runs either way.
                                // A missing row makes the field access throw, which sends this
                                // reply to the catch block.
                                if (videoInfo1.previewProgress != 100) {

                                    Log.i(TAG, "previewPath===" + videoInfo1.previewPath);

                                    // The preview fingerprint is computed from previewPath. It is
                                    // used in the completion record and as fsha1 in the transcode
                                    // request sent just below.
                                    final FileID id = FileID.calc(videoInfo1.previewPath);

                                    Log.i(TAG, "id===" + id.getId());
                                    // 获取fsha1指纹 （视频文件指纹）
                                    preview_fsha1 = id.getId();

                                    UploadResultUtil
                                            .writeInFile(new UploadState(1, preview_fsha1, info.S_outkey, "" + videoInfo1.desc,
                                                    1, SettingManager
                                                            .getLoginUserID(LepaiApplication
                                                                    .getContext()), System
                                                            .currentTimeMillis(), "预览版上传完成"));

                                    // 发短视频转码请求

                                    Log.i(TAG, "短视频转码");

                                    doUGCChangeTask(preview_fsha1, info.S_outkey);

                                    videoInfo1.previewProgress = 100;

                                    VideoInfoBuiness.update(videoInfo1);

                                    // complete 1 and state 412 go to the manager with progress
                                    // 100, and listeners get 2004. Because 2004 lies in
                                    // notifyChange's 2001..2004 band, the 100 is stored in
                                    // preprogress rather than progress.
                                    fileJobInfo.complete = 1;
                                    fileJobInfo.state = 412;

                                    Log.i(TAG, "上视频预览版已上传完成--->改变UI");

                                    VideoInfoManager.getInstance(LepaiApplication.getContext())
                                            .addOrUpdateVideoState(fileJobInfo.id, 1);

                                    UploadManager
                                            .getInStance(LepaiApplication.getContext())
                                            .notifyChange(fileJobInfo.getId(),
                                                    fileJobInfo.getState(), 100);

                                    notifyChange(2004, fileJobInfo.id, 100);
                                }

                                // Starts the full-length stage directly on the thread that
                                // delivered this reply, once the preview completion has been
                                // handled.
                                doLongVideoUploadTask();

                            } else if (code == -30) { // 预览版上传出错

                                VideoInfo videoInfo1 =
                                        VideoInfoBuiness.queryByID(fileJobInfo.id);

                                // When the row exists, the percent reached is saved as
                                // previewProgress. Only a preview that had not reached 100 is
                                // turned into a draft and reported with 2003. For example, a
                                // failure at 63 stores previewProgress 63, uploadState 0 and state
                                // 0.
                                if (videoInfo1 != null) {

                                    UploadResultUtil.writeInFile(new UploadState(1, preview_fsha1,
                                            info.S_outkey, videoInfo1.desc + "预览版上传出错",
                                            0, SettingManager
                                                    .getLoginUserID(LepaiApplication.getContext()),
                                            System.currentTimeMillis(), "预览版上传出错"));

                                    if (TextUtils.isEmpty(preview_fsha1)) {

                                        FileID id = FileID.calc(videoInfo1.previewPath);
                                        preview_fsha1 = id.getId();
                                    }

                                    videoInfo1.previewProgress = preview_view_upload_percent;

                                    if (preview_view_upload_percent != 100) {

                                        videoInfo1.uploadState = 0;
                                        VideoInfoBuiness.update(videoInfo1);

                                        UploadResultUtil.writeInFile(new UploadState(1,
                                                preview_fsha1, info.S_outkey, videoInfo1.desc
                                                        + "预览版上传出错，已进入草稿箱",
                                                0, SettingManager
                                                        .getLoginUserID(LepaiApplication
                                                                .getContext()), System
                                                        .currentTimeMillis(), "预览版上传出错，已进入草稿箱"));

                                        notifyChange(2003, fileJobInfo.id, 100);

                                        VideoInfoManager
                                                .getInstance(LepaiApplication.getContext())
                                                .addOrUpdateVideoState(fileJobInfo.id, 0);
                                    }
                                }

                                Log.i(TAG, "上传预览版出错");

                                // Whatever the row showed, the job gets complete 0 and state 410,
                                // is reported to the manager with the row's previewProgress, and
                                // then leaves the queue.
                                fileJobInfo.complete = 0;
                                fileJobInfo.state = 410;

                                UploadManager.getInStance(LepaiApplication.getContext())
                                        .notifyChange(fileJobInfo.getId(), fileJobInfo.getState(),
                                                (int) videoInfo1.previewProgress);

                                UploadManager.getInStance(LepaiApplication.getContext()).delJobById(
                                        fileJobInfo.id);

                                UploadManager.getInStance(LepaiApplication.getContext())
                                        .startNextJob();

                            } else if (code == 0) { // 预览版上传进度

                                // msg carries the percent as text. A value that is not a number
                                // throws NumberFormatException, which the catch block handles as a
                                // failed preview.
                                Float percent = Float.parseFloat(msg);

                                // Rounds the reported percent, so "37.6" becomes 38; 100 is kept
                                // for completion.
                                preview_view_upload_percent = Math.min(Math.round(percent), 99);

                                // 写入DB
                                VideoInfo videoInfo1 =
                                        VideoInfoBuiness.queryByID(fileJobInfo.id);
                                if (videoInfo1 != null) {

                                    videoInfo1.previewProgress = preview_view_upload_percent;
                                    VideoInfoBuiness.update(videoInfo1);
                                }

                                Log.i(TAG, "上传预览版进度----" + preview_view_upload_percent);

                                // The manager and the row receive the percent held below 100,
                                // while listeners receive the plain rounded value. For example,
                                // "99.6" gives 99 to the row and the manager but 100 to listeners
                                // under code 2002.
                                VideoInfoManager.getInstance(LepaiApplication.getContext())
                                        .addOrUpdateVideoState(fileJobInfo.id, 2);
                                UploadManager.getInStance(LepaiApplication.getContext())
                                        .notifyChange(fileJobInfo.getId(), fileJobInfo.getState(),
                                                preview_view_upload_percent);

                                notifyChange(2002, fileJobInfo.id, Math.round(percent));
                            }

                            }

                        } catch (Exception e) {

                            UploadResultUtil.writeInFile(new UploadState(1, preview_fsha1,
                                    info.S_outkey, fileJobInfo.video_title
                                            + "doPreviewVideoUploadTask_1",
                                    0, SettingManager
                                            .getLoginUserID(LepaiApplication.getContext()), System
                                            .currentTimeMillis(), "预览版上传出错"));
                            // The local VideoInfo named info hides the TokenBean field, which is
                            // why the record below reaches the token through
                            // NewUploadInfoObtain.this.info.
                            VideoInfo info =
                                    VideoInfoBuiness.queryByID(fileJobInfo.id);

                            // The row is marked as a draft with both uploadState and state set to
                            // 0 and written through saveOrUpdate. Listeners get 2003 with the
                            // stored preview percent. The job is dropped whether or not the row
                            // exists.
                            if (info != null) {

                                info.uploadState = 0;
                                info.state = 0;
                                VideoInfoBuiness.saveOrUpdate(info);

                                UploadResultUtil.writeInFile(new UploadState(1, preview_fsha1,
                                        NewUploadInfoObtain.this.info.S_outkey, fileJobInfo.video_title
                                                + "doPreviewVideoUploadTask_1",
                                        0, SettingManager
                                                .getLoginUserID(LepaiApplication.getContext()),
                                        System.currentTimeMillis(), "预览版上传出错，已进入草稿箱"));

                                notifyChange(2003, fileJobInfo.id, (int) info.previewProgress);
                            }
                            VideoInfoManager.getInstance(LepaiApplication.getContext())
                                    .addOrUpdateVideoState(fileJobInfo.id, 0);
                            UploadManager.getInStance(LepaiApplication.getContext()).delJobById(
                                    fileJobInfo.id);
                            UploadManager.getInStance(LepaiApplication.getContext()).startNextJob();
                        }

                    }
                }, 1, -1, -1, info.S_outkey, fileJobInfo.video_title, fileJobInfo.id);

        // If the Upload cannot begin, the same draft-and-drop cleanup runs as for a failed reply,
        // but the row is written with update instead of saveOrUpdate.
        try {

            upload.beginUpload(videoInfo.previewPath);

        } catch (Exception e) {

            UploadResultUtil.writeInFile(new UploadState(1, preview_fsha1, info.S_outkey,
                    fileJobInfo.video_title + "doPreviewVideoUploadTask_2",
                    0, SettingManager.getLoginUserID(LepaiApplication
                            .getContext()), System.currentTimeMillis(), "预览版上传出错"));
            // This local info also hides the TokenBean field; this.info reaches the field from
            // here.
            VideoInfo info =
                    VideoInfoBuiness.queryByID(fileJobInfo.id);

            if (info != null) {

                info.uploadState = 0;
                info.state = 0;
                VideoInfoBuiness.update(info);

                notifyChange(2003, fileJobInfo.id, (int) info.previewProgress);

                UploadResultUtil.writeInFile(new UploadState(1, preview_fsha1, this.info.S_outkey,
                        fileJobInfo.video_title + "doPreviewVideoUploadTask_2",
                        0, SettingManager.getLoginUserID(LepaiApplication
                                .getContext()), System.currentTimeMillis(), "预览版上传出错，已进入草稿箱"));
            }
            VideoInfoManager.getInstance(LepaiApplication.getContext()).addOrUpdateVideoState(
                    fileJobInfo.id, 0);
            UploadManager.getInStance(LepaiApplication.getContext()).delJobById(fileJobInfo.id);
            UploadManager.getInStance(LepaiApplication.getContext()).startNextJob();
        }
    }

    /**
     * Saves the progress in the job before telling listeners. Codes 2001 to 2004 write preprogress
     * and every other code writes progress; stopUploading later reads these back. For example,
     * 2002 with 40 sets preprogress to 40, and 2005 with 40 sets progress to 40.
     */
    protected void notifyChange(int uploadState, String id, int progress) {

        Log.i(TAG, "notifyChange-------------------------------->" + fileJobInfo.video_title);
        Log.i(TAG, "notifyChange-------------------------------->" + id);

        if (uploadState >= 2001 && uploadState <= 2004) {
            fileJobInfo.preprogress = progress;
        } else {
            fileJobInfo.progress = progress;
        }

        UploadManager.getInStance(LepaiApplication.getContext()).notifyChangeToListener(
                fileJobInfo.getId(), uploadState, progress, 1);

        Log.i(TAG, "--->>20150204:" + "notifyChangeToListener" + " progress2" + progress);
    }

    
    /**
     * Runs once the preview is done. It first reports the job to the manager as state 412 with
     * progress 100. It then either uploads the row's fpath under the L_ token or hands the video
     * off through a broadcast.
     */
    private void doLongVideoUploadTask() {

        fileJobInfo.complete = 1;
        fileJobInfo.state = 412;
        UploadManager.getInStance(LepaiApplication.getContext()).notifyChange(fileJobInfo.getId(),
                fileJobInfo.getState(), 100);

        final VideoInfo videoInfo = VideoInfoBuiness.queryByID(fileJobInfo.id);

        // The upload starts when any one of these holds: the id has a true entry in
        // continueAutoUploadMap, isNetAvailable returns false, getNetType returns 1, or the
        // wifi-upload setting is on. Otherwise the video is broadcast. For example, an available
        // network of type 2 with no map entry and the setting off leads to the broadcast.
        int type = HttpUtils.getNetType(LepaiApplication.getContext());
        boolean isNetWorkAvailable =
                (NetWorkTypeUtils.isNetAvailable(LepaiApplication.getContext()) && type != 1);

        boolean isWifiUpload = SettingManager.getWifiUpload(LepaiApplication.getContext());
        boolean uploadFlag = false;
        // The map is looked up by the row's id before the row is null-checked, so a missing row
        // throws here.
        if (continueAutoUploadMap.get(videoInfo.id) != null) {
            uploadFlag = continueAutoUploadMap.get(videoInfo.id);
        }
        // 是否仅限WIFI上传状态
        if (uploadFlag || !isNetWorkAvailable || isWifiUpload) {

            Log.i(TAG, "doLongVideoUploadTask");

            // previewProgress is forced to 100 so the stored row shows the preview stage as
            // finished before the full-length part starts.
            if (videoInfo != null) {
                videoInfo.previewProgress = 100;
                VideoInfoBuiness.update(videoInfo);
            }

            upload =
                    new Upload("http://cloud.example", info.appkey, info.L_token,
                            new ICallBack() {

                                JSONObject obj;

                                @Override
                                public void callback(String resp) {

                                    Log.i(TAG, "doLongVideoUploadTask : response === " + resp);

                                    try {

                                        if (TextUtils.isEmpty(resp)) {
                                            throw new IOException();
                                        }

                                        obj = new JSONObject(resp);
                                        int code = obj.optInt("code");
                                        String msg = obj.optString("msg");

                                        if (code != 2001) {

                                        // When the fingerprint is still empty, it is computed from
                                        // fpath of the row read when the method began. The percent
                                        // reached is saved as progress, and only an unfinished
                                        // part is made a draft. Listeners get 2007, the job is
                                        // dropped and its state set to 0 even when the row is
                                        // missing.
                                        if (code == -30) {

                                            Log.i(TAG, "长视频上传异常-->-30");

                                            final VideoInfo videoInfo1 =
                                                    VideoInfoBuiness.queryByID(fileJobInfo.id);

                                            if (videoInfo1 != null) {

                                                if (TextUtils.isEmpty(long_fsha1)) {

                                                    final FileID id =
                                                            FileID.calc(videoInfo.fpath);

                                                    long_fsha1 = id.getId();
                                                }

                                                UploadResultUtil.writeInFile(new UploadState(1,
                                                        long_fsha1, info.L_outkey, videoInfo1.desc
                                                                + "完整版上传失败",
                                                        0, SettingManager
                                                                .getLoginUserID(LepaiApplication
                                                                        .getContext()), System
                                                                .currentTimeMillis(), "完整版上传失败"));

                                                videoInfo1.progress = long_video_upload_percent;

                                                Log.i(TAG, "长视频进度-----"+ long_video_upload_percent);

                                                if (long_video_upload_percent != 100) {

                                                    videoInfo1.uploadState = 0;

                                                    VideoInfoBuiness.update(videoInfo1);
                                                    UploadResultUtil.writeInFile(new UploadState(1,
                                                            long_fsha1, info.L_outkey,
                                                            videoInfo.desc + "完整版上传失败，已进入草稿箱",
                                                            0, SettingManager
                                                                    .getLoginUserID(LepaiApplication
                                                                            .getContext()), System
                                                                    .currentTimeMillis(),
                                                            "完整版上传失败，已进入草稿箱"));
                                                }
                                            }

                                            notifyChange(2007, fileJobInfo.id,
                                                    long_video_upload_percent);
                                            UploadManager.getInStance(LepaiApplication.getContext())
                                                    .delJobById(
                                                    fileJobInfo.id);
                                            UploadManager.getInStance(LepaiApplication.getContext())
                                                    .startNextJob();
                                            VideoInfoManager.getInstance(LepaiApplication.getContext())
                                                    .addOrUpdateVideoState(fileJobInfo.id, 0);
                                        } else if (code == 10) { // 10

                                            // The completion runs in this order: listeners get
                                            // 2008 and the id gets state 1; the row gets state
                                            // 514, uploadState 1 and both progress values at 100;
                                            // a record and the duration event are written; the job
                                            // is dropped and the next one started. Only after all
                                            // that are upload cleared and the full-length
                                            // transcode request sent with L_outkey.
                                            Log.i(TAG, "长视频上传完成-->10");

                                            notifyChange(2008, fileJobInfo.id, 100);
                                            
                                            VideoInfoManager
                                                    .getInstance(LepaiApplication.getContext())
                                                    .addOrUpdateVideoState(fileJobInfo.id, 1);
                                            final VideoInfo vi =
                                                    VideoInfoBuiness.queryByID(videoInfo.id);
                                            long_video_upload_percent = 100;

                                            if (vi != null) {
                                                vi.state = 514;
                                                vi.uploadState = 1;
                                                vi.progress = 100;
                                                vi.previewProgress = 100;
                                                VideoInfoBuiness.update(vi);
                                            }

                                            if (TextUtils.isEmpty(long_fsha1)) {

                                                FileID id = FileID.calc(videoInfo.fpath);

                                                long_fsha1 = id.getId();
                                            }

                                            UploadResultUtil.writeInFile(new UploadState(1,
                                                    long_fsha1, info.L_outkey, videoInfo.desc
                                                            + "完整版上传完成",
                                                    1, SettingManager
                                                            .getLoginUserID(LepaiApplication
                                                                    .getContext()), System
                                                            .currentTimeMillis(), "完整版上传完成"));
                                            
                                            // This local endTime hides the field, so the field
                                            // keeps its earlier value and the duration is measured
                                            // from the persisted startTime.
                                            long endTime = System.currentTimeMillis();
                                            if (LoginUtil.getLoginUserInfo((LepaiApplication
                                                    .getContext())) != null) {

                                                final String uid =
                                                        LoginUtil
                                                                .getLoginUserInfo((LepaiApplication
                                                                        .getContext())).uid;
                                            }
                                            
                                            if (LoginUtil
                                                    .getLoginUserInfo((LepaiApplication.getContext())) != null) {
                                            }

                                            FrontiaManager
                                                    .getInstance()
                                                    .onEventDuration(LepaiApplication.getContext(),
                                                            "uploadtimes", "上传花费的时间",
                                                            endTime - startTime);
                                            
                                            UploadManager.getInStance(LepaiApplication.getContext())
                                                    .delJobById(
                                                            fileJobInfo.id);
                                            UploadManager.getInStance(LepaiApplication.getContext())
                                                    .startNextJob();
                                            // Clearing upload means a later stopUploading call on
                                            // this instance finds nothing to stop and returns
                                            // without changing anything.
                                            upload = null;

                                            Log.i(TAG, "长视频转码");

                                            UploadResultUtil.writeInFile(new UploadState(1,
                                                    long_fsha1, info.L_outkey, videoInfo.desc
                                                            + "完整版请求转码",
                                                    1, SettingManager
                                                            .getLoginUserID(LepaiApplication
                                                                    .getContext()), System
                                                            .currentTimeMillis(), "完整版请求转码"));

                                            // 发UGC请求通知转码
                                            doUGCChangeTask(long_fsha1, info.L_outkey);

                                            // The flag is set after doUGCChangeTask returns. That
                                            // method only starts an asynchronous request, so the
                                            // flag does not mean the request was answered.
                                            LongUGCFlag = true;

                                        } else if (code == 0) { // 上传中

                                            // The percent is rounded with no cap, so "99.6" stores
                                            // and reports 100 before the completion reply arrives.
                                            // The row, the state 2 change and the 2005 notice are
                                            // all skipped when the row is missing.
                                            Float percent = Float.parseFloat(msg);

                                            long_video_upload_percent = Math.round(percent);

                                            final VideoInfo videoInfo1 =
                                                    VideoInfoBuiness.queryByID(fileJobInfo.id);
                                            if (videoInfo1 != null) {

                                                videoInfo1.progress = long_video_upload_percent;

                                                VideoInfoBuiness.saveOrUpdate(videoInfo1);

                                            VideoInfoManager.getInstance(LepaiApplication.getContext())
                                                        .addOrUpdateVideoState(fileJobInfo.id, 2);
                                                notifyChange(2005, fileJobInfo.id,
                                                        Math.round(percent));

                                            }

                                        }

                                        }

                                    } catch (Exception e) {

                                        e.printStackTrace();
                                        UploadResultUtil.writeInFile(new UploadState(1, long_fsha1,
                                                info.L_outkey, videoInfo.desc
                                                        + "doLongVideoUploadTask_1",
                                                0, SettingManager
                                                        .getLoginUserID(LepaiApplication
                                                                .getContext()), System
                                                        .currentTimeMillis(), "完整版上传出错"));

                                        // Here the row is marked as a draft without checking the
                                        // percent, and listeners get 2007 with the stored
                                        // progress. The queue cleanup below runs even when no row
                                        // is found.
                                        final VideoInfo videoInfo1 =
                                                VideoInfoBuiness.queryByID(fileJobInfo.id);
                                        if (videoInfo1 != null) {

                                            videoInfo1.uploadState = 0;
                                            VideoInfoBuiness.update(videoInfo1);
                                            UploadResultUtil.writeInFile(new UploadState(1, long_fsha1,
                                                    info.L_outkey, videoInfo1.desc + "doLongVideoUploadTask_1 ",
                                                    0, SettingManager
                                                            .getLoginUserID(LepaiApplication
                                                                    .getContext()), System
                                                            .currentTimeMillis(), "完整版上传出错，已进入草稿箱"));
                                            notifyChange(2007, fileJobInfo.id, (int) videoInfo1.progress);

                                        }

                                        UploadManager.getInStance(LepaiApplication.getContext())
                                                .delJobById(
                                                fileJobInfo.id);
                                        UploadManager.getInStance(LepaiApplication.getContext())
                                                .startNextJob();
                                        VideoInfoManager.getInstance(LepaiApplication.getContext())
                                                .addOrUpdateVideoState(fileJobInfo.id, 0);

                                    }

                                }
                            }, 1, -1, -1, info.L_outkey, fileJobInfo.video_title, fileJobInfo.id);

            try {
                // If the Upload cannot begin, only a row that is not already a draft (uploadState
                // != 0) is updated and reported with 2007. The state change to 0 and the job drop
                // happen regardless.
                upload.beginUpload(videoInfo.fpath);
            } catch (Exception e) {

                UploadResultUtil.writeInFile(new UploadState(1, long_fsha1, info.L_outkey,
                        videoInfo.desc + "doLongVideoUploadTask_2", 0,
                        SettingManager.getLoginUserID(LepaiApplication.getContext()), System
                                .currentTimeMillis(), "完整版上传出错"));

                // This local info hides the TokenBean field; this.info reaches the field.
                final VideoInfo info = VideoInfoBuiness.queryByID(fileJobInfo.id);
                if (info != null && info.uploadState != 0) {

                    info.uploadState = 0;
                    VideoInfoBuiness.update(info);

                    UploadResultUtil.writeInFile(new UploadState(1, long_fsha1, this.info.L_outkey,
                            videoInfo.desc + "doLongVideoUploadTask_2", 0,
                            SettingManager.getLoginUserID(LepaiApplication.getContext()), System
                                    .currentTimeMillis(), "完整版上传出错，已进入草稿箱"));
                    notifyChange(2007, fileJobInfo.id, (int) info.progress);
                }

                VideoInfoManager.getInstance(LepaiApplication.getContext()).addOrUpdateVideoState(
                        fileJobInfo.id, 0);
                UploadManager.getInStance(LepaiApplication.getContext()).delJobById(fileJobInfo.id);
                UploadManager.getInStance(LepaiApplication.getContext()).startNextJob();
            }

        } else {

            // Nothing is uploaded on this branch and the job is not removed from the queue; the
            // row is sent to receivers of this action instead. putExtra compiles only because
            // VideoInfo is Parcelable or Serializable.
            Intent intent = new Intent("Intent_wifi_upload");
            intent.putExtra("videoinfo", videoInfo);
            LepaiApplication.getContext().sendBroadcast(intent);
        }

    }

    
    /**
     * Uploads the single video at file_local_url under token/outkey. Only the videoType 0 path
     * calls it, after the picture and share steps.
     */
    protected void doUploadVideoTask() {

        Log.i(TAG, "doUploadVideoTask");

        // The row is read once here and captured by the callback, which uses it for desc in
        // records and for progress in the failure paths.
        final VideoInfo videoInfo = VideoInfoBuiness.queryByID(fileJobInfo.id);

        if (sp.getLong(fileJobInfo.id, 0) == 0) {

            startTime = System.currentTimeMillis();

            sp.edit().putLong(fileJobInfo.id, startTime).commit();

        } else {

            startTime = sp.getLong(fileJobInfo.id, 0);
        }

        try {

            upload =
                    new Upload("http://cloud.example", info.appkey, info.token, new ICallBack() {

                        JSONObject obj;

                        @Override
                        public void callback(String resp) {

                            try {

                                Log.i(TAG, "doUploadVideoTask : response === " + resp);

                                // Unlike the preview, an empty reply here is skipped silently and
                                // does not fail the job.
                                if (!TextUtils.isEmpty(resp)) {

                                    obj = new JSONObject(resp);
                                    int code = obj.optInt("code");
                                    String msg = obj.optString("msg");

                                    if (code != 2001) {
                                    if (10 == code) { // 10
                                        // Fingerprint of the local file, computed only while the
                                        // field is still empty, so a value set by an earlier
                                        // failure is reused.
                                        if (TextUtils.isEmpty(file_sha_1)) {

                                            final FileID id = FileID.calc(file_local_url);
                                            file_sha_1 = id.getId();

                                        }

                                        short_video_upload_percent = 100;
                                        
                                        UploadResultUtil.writeInFile(new UploadState(1, file_sha_1,
                                                info.outkey, videoInfo.desc + "doUploadVideoTask",
                                                1, SettingManager
                                                        .getLoginUserID(LepaiApplication
                                                                .getContext()), System
                                                        .currentTimeMillis(), "短视频上传完成"));

                                        // State 405 and complete 1 go to the manager with 100, and
                                        // listeners get 1004. Because 1004 lies outside
                                        // notifyChange's 2001..2004 band, the 100 lands in
                                        // progress.
                                        fileJobInfo.state = 405;
                                        fileJobInfo.complete = 1;
                                        UploadManager
                                                .getInStance(LepaiApplication.getContext())
                                                .notifyChange(fileJobInfo.getId(),
                                                        fileJobInfo.getState(), 100);

                                        notifyChange(1004, fileJobInfo.id, 100);

                                        VideoInfoManager.getInstance(LepaiApplication.getContext())
                                                .addOrUpdateVideoState(fileJobInfo.id, 1);
                                        
                                        // 发替换文件的操作

                                        Log.i(TAG, "短视频--返回值10..doImageUploadTask..doUGCChangeTask");

                                        // A fresh row read here hides the captured one. Its
                                        // progress != 100 check guards the transcode request, so a
                                        // repeated completion reply does not send it twice; the
                                        // row is then saved with progress 100 and uploadState 1. A
                                        // missing row makes this line throw into the catch block.
                                        final VideoInfo videoInfo = VideoInfoBuiness.queryByID(fileJobInfo.id);
                                        if (videoInfo.progress != 100) {
                                            doUGCChangeTask(file_sha_1, info.outkey);
                                        }
                                        videoInfo.progress = 100;
                                        videoInfo.uploadState = 1;
                                        VideoInfoBuiness.update(videoInfo);
                                        if (LoginUtil.getLoginUserInfo((LepaiApplication
                                                .getContext())) != null) {

                                            final String uid =
                                                    LoginUtil
                                                            .getLoginUserInfo((LepaiApplication
                                                                    .getContext())).uid;
                                        }

                                        if (LoginUtil.getLoginUserInfo((LepaiApplication
                                                .getContext())) != null) {
                                        }

                                        // The field endTime is set here, and the duration event
                                        // uses the persisted startTime, so it covers resumed
                                        // attempts too.
                                        endTime = System.currentTimeMillis();
                                        FrontiaManager
                                                .getInstance()
                                                .onEventDuration(
                                                        LepaiApplication.getContext(),
                                                        "uploadtimes",
                                                        "上传花费的时间",
                                                        endTime - startTime);
                                        

                                        UploadManager.getInStance(LepaiApplication.getContext())
                                                .delJobById(
                                                fileJobInfo.id);
                                        UploadManager.getInStance(LepaiApplication.getContext())
                                                .startNextJob();
                                        
                                    } else if (code == -30) // 出错
                                    {

                                        // Only a video that had not reached 100 is failed, so a
                                        // late error after completion does not turn a finished
                                        // video into a draft. The row gets uploadState 0, state
                                        // 512 and the percent reached; then listeners get 1003,
                                        // the id gets state 0, the manager gets complete 0 and
                                        // state 410, and the job leaves the queue.
                                        if (short_video_upload_percent != 100) {

                                            // This local info hides the TokenBean field; the
                                            // records reach it through
                                            // NewUploadInfoObtain.this.info.
                                            final VideoInfo info =
                                                    VideoInfoBuiness.queryByID(fileJobInfo.id);

                                            UploadResultUtil.writeInFile(new UploadState(1, file_sha_1,
                                                    NewUploadInfoObtain.this.info.outkey, videoInfo.desc + "doUploadVideoTask_1",
                                                    0, SettingManager
                                                            .getLoginUserID(LepaiApplication
                                                                    .getContext()), System
                                                              .currentTimeMillis(), "短视频上传失败"));

                                            if (TextUtils.isEmpty(file_sha_1)) {

                                                FileID id = FileID.calc(file_local_url);

                                                file_sha_1 = id.getId();

                                            }

                                            if (info != null) {

                                                info.uploadState = 0;
                                                info.state = 512;
                                                info.progress = short_video_upload_percent;

                                                VideoInfoBuiness.update(info);
                                            }

                                            UploadResultUtil.writeInFile(new UploadState(1, file_sha_1,
                                                    NewUploadInfoObtain.this.info.outkey, videoInfo.desc
                                                            + "doUploadVideoTask_1",
                                                    0, SettingManager
                                                            .getLoginUserID(LepaiApplication
                                                                    .getContext()), System
                                                            .currentTimeMillis(), "短视频上传失败,已进入草稿箱"));
                                            notifyChange(1003, fileJobInfo.id, short_video_upload_percent);

                                            VideoInfoManager.getInstance(LepaiApplication.getContext())
                                                    .addOrUpdateVideoState(fileJobInfo.id, 0);
                                            fileJobInfo.complete = 0;
                                            fileJobInfo.state = 410;
                                            UploadManager.getInStance(LepaiApplication.getContext())
                                                    .notifyChange(fileJobInfo.getId(),
                                                            fileJobInfo.getState(),
                                                            short_video_upload_percent);

                                            UploadManager.getInStance(LepaiApplication.getContext())
                                                    .delJobById(
                                                    fileJobInfo.id);
                                            UploadManager.getInStance(LepaiApplication.getContext())
                                                    .startNextJob();

                                        }

                                    } else if (code == 0) { // 上传中

                                        // A msg that is not a number throws NumberFormatException
                                        // into the catch block, which fails the job.
                                        Float percent = Float.parseFloat(msg);

                                        // Rounded the same way as the other uploads and held below
                                        // 100 until completion, so "99.5" becomes 99.
                                        short_video_upload_percent = Math.min(Math.round(percent), 99);

                                        // 写入DB
                                        final VideoInfo videoInfo1 =
                                                VideoInfoBuiness.queryByID(fileJobInfo.id);
                                        if (videoInfo1 != null) {

                                            videoInfo1.progress = short_video_upload_percent;
                                            // The row and the manager get the percent held below
                                            // 100. Listeners get the same held value here, unlike
                                            // the preview, which sends them the plain rounded one.
                                            VideoInfoBuiness.update(videoInfo1);
                                        }

                                        Log.i(TAG, "上传短视频进度----"+
                                                 short_video_upload_percent);

                                        UploadManager.getInStance(LepaiApplication.getContext())
                                                .notifyChange(fileJobInfo.getId(),
                                                        fileJobInfo.getState(),
                                                        short_video_upload_percent);

                                        notifyChange(1002, fileJobInfo.id,
                                                short_video_upload_percent);

                                        VideoInfoManager.getInstance(LepaiApplication.getContext())
                                                .addOrUpdateVideoState(fileJobInfo.getId(), 2);

                                    }
                                    }
                                }

                            } catch (Exception e) { // json 异常 ，写入失败状态

                                // Parse errors and exceptions thrown while handling a reply end
                                // here. Only when the captured row is non-null are listeners told
                                // 1003, the id set to state 0 and the row marked as a draft with
                                // state 512. The job is dropped regardless.
                                if (videoInfo != null) {

                                    notifyChange(1003, fileJobInfo.id, (int) videoInfo.progress);

                                    VideoInfoManager.getInstance(LepaiApplication.getContext())
                                            .addOrUpdateVideoState(fileJobInfo.getId(), 0);
                                    final VideoInfo videoInfo1 =
                                            VideoInfoBuiness.queryByID(fileJobInfo.id);
                                    if (videoInfo1 != null) {

                                        videoInfo1.uploadState = 0;
                                        videoInfo1.state = 512;

                                        VideoInfoBuiness.update(videoInfo1);

                                    }
                                    UploadResultUtil.writeInFile(new UploadState(1,file_sha_1,
                                            info.outkey, videoInfo.desc + "doUploadVideoTask_2",
                                            0, SettingManager
                                                    .getLoginUserID(LepaiApplication.getContext()),
                                            System.currentTimeMillis(), "短视频上传失败，已进入草稿箱"));
                                }
                                UploadManager.getInStance(LepaiApplication.getContext())
                                        .delJobById(fileJobInfo.id);
                                UploadManager.getInStance(LepaiApplication.getContext())
                                        .startNextJob();

                            }

                        }
                    }, 1, -1L, -1L, info.outkey, fileJobInfo.video_title, fileJobInfo.id);
            // beginUpload sits in the same try as the Upload constructor, so an exception from
            // either one goes to the catch below.
            upload.beginUpload(file_local_url);

        } catch (Exception e) {
            Log.i(TAG, "Exception");
            UploadResultUtil.writeInFile(new UploadState(1,file_sha_1, info.outkey,
                    videoInfo.desc + "doUploadVideoTask_22", 0, SettingManager
                            .getLoginUserID(LepaiApplication.getContext()), System
                            .currentTimeMillis(), "短视频上传失败"));

            // This local info hides the TokenBean field; the second record reaches it through
            // this.info.
            final VideoInfo info = VideoInfoBuiness.queryByID(fileJobInfo.id);

            if (info != null) {

                info.uploadState = 0;
                info.state = 512;

                VideoInfoBuiness.update(info);
            }
            // The captured row's progress is dereferenced without a null check, unlike the
            // callback's catch block.
            notifyChange(1003, fileJobInfo.id, (int) videoInfo.progress);

            VideoInfoManager.getInstance(LepaiApplication.getContext()).addOrUpdateVideoState(
                    fileJobInfo.getId(), 0);
            UploadResultUtil.writeInFile(new UploadState(1,file_sha_1, this.info.outkey,
                    videoInfo.desc + "doUploadVideoTask_22", 0, SettingManager
                            .getLoginUserID(LepaiApplication.getContext()), System
                            .currentTimeMillis(), "短视频上传失败，已进入草稿箱"));
            UploadManager.getInStance(LepaiApplication.getContext()).delJobById(fileJobInfo.id);
            UploadManager.getInStance(LepaiApplication.getContext()).startNextJob();

        }

    }

    /**
     * Uploads fileJobInfo.picUrl under the P_ token. It runs before the video part on the same
     * thread. Its failures only write records: they never change the row, the queue or the
     * listeners, so the video upload goes ahead either way.
     */
    private void doImageUploadTask() {

        Log.i(TAG, "doImageUploadTask:" + "url" + fileJobInfo.picUrl);
        Log.i(TAG, "doImageUploadTask:" + "appkey" + info.appkey);
        Log.i(TAG, "doImageUploadTask:" + "token" + !TextUtils.isEmpty(info.P_token));

        try {
            upload =
                    new Upload("http://cloud.example", info.appkey, info.P_token, new ICallBack() {

                        JSONObject obj;
                        int times = 0;

                        @Override
                        public void callback(String resp) {
                            Log.i(TAG, "doImageUploadTask response--" + resp);
                            try {
                                if (!TextUtils.isEmpty(resp)) {
                                    obj = new JSONObject(resp);
                                    int code = obj.optInt("code");
                                    String msg = obj.optString("msg");

                                    if (code != 2001) {
                                    // On completion the fingerprint is taken from the row's pic
                                    // path rather than from picUrl, and msg is kept as the
                                    // picture's server address; the compress request then uses
                                    // both.
                                    if (10 == code) {
                                        image_upload_percent = 100;

                                        final VideoInfo videoInfo =
                                                VideoInfoBuiness.queryByID(fileJobInfo.id);
                                        String pic = videoInfo.pic;
                                        FileID id1 = FileID.calc(pic);
                                        // 计算图片指纹
                                        image_sha_1 = id1.getId();
                                        image_server_url = msg;
                                        UploadResultUtil.writeInFile(new UploadState(2, image_sha_1,
                                                info.P_outkey, "doImageUploadTask",
                                                1, SettingManager
                                                        .getLoginUserID(LepaiApplication
                                                                .getContext()), System
                                                        .currentTimeMillis(), "图片上传成功"));
                                        Log.i(TAG, "图片地址：" + pic);
                                        Log.i(TAG, "图片指纹：" + image_sha_1);
                                        Log.i(TAG, "图片地址：" + image_server_url);
                                        doImageChangeTask();
                                    } else if (code == 0) {
                                        // The percent is rounded with no cap; the value only
                                        // matters to the failure check below.
                                        Float percent = Float.parseFloat(msg);
                                        image_upload_percent = Math.round(percent);
                                    } else if (code == 30
                                        || code == -30) {

                                        // Codes 30 and -30 both enter this branch, but only -30
                                        // writes a failure record, and neither does once the
                                        // picture has reached 100.
                                        if (image_upload_percent != 100) {

                                            if (-30 == code) {

                                                if (TextUtils.isEmpty(image_sha_1)) {

                                                    FileID id = FileID.calc(fileJobInfo.picUrl);

                                                    image_sha_1 = id.getId();

                                                }
                                                
                                                UploadResultUtil.writeInFile(new UploadState(2, image_sha_1,
                                                        info.P_outkey, "doImageUploadTask",
                                                        0, SettingManager
                                                                .getLoginUserID(LepaiApplication
                                                                        .getContext()), System
                                                                .currentTimeMillis(), "图片上传失败"));
                                            }
                                        }
                                    }
                                    }
                                }
                            } catch (Exception e) {
                                // Any exception while handling a reply, including a missing row at
                                // completion, only adds a failure record.
                                UploadResultUtil.writeInFile(new UploadState(2,image_sha_1,
                                        info.P_outkey, "doImageUploadTask_1",
                                        0, SettingManager
                                                .getLoginUserID(LepaiApplication.getContext()),
                                        System.currentTimeMillis(), "图片上传失败"));
                            }
                        }
                    }, 1, -1, -1, info.P_outkey, fileJobInfo.video_title, fileJobInfo.id);
            upload.beginUpload(fileJobInfo.picUrl);
        } catch (Exception e2) {
            e2.printStackTrace();
            UploadResultUtil.writeInFile(new UploadState(2, image_sha_1, info.P_outkey,
                    "doImageUploadTask_2", 0, SettingManager
                            .getLoginUserID(LepaiApplication.getContext()), System
                            .currentTimeMillis(), "图片上传失败"));
        }
    }

    /**
     * Returns 1 for any id without reading or changing any state.
     */
    @Override
    public int sumbitVideoInfo(String id) {

        return 1;
    }

    /**
     * Acts only when sharePlant is exactly "sina"; any other value, or an empty one, sends
     * nothing. It reads info, so it can only run after the token callback has set it.
     */
    public void shareToSina(String id) {
        if (!TextUtils.isEmpty(fileJobInfo.sharePlant)
            && fileJobInfo.sharePlant.equals("sina")) {
            Bundle params = new Bundle();
            params.putString("cmd", "share");
            // The sid is the current time in milliseconds as text; the transcode and compress
            // requests build theirs the same way.
            params.putString("sid", String.valueOf(System.currentTimeMillis()));
            String token = SettingManager.getSinaToken(LepaiApplication.getContext());
            Log.i("share", "sina---token " + !TextUtils.isEmpty(token));
            params.putString("access_token", token);
            if (fileJobInfo.videoType == 0) {
                // The shared key is the one for the part that is visible first: outkey for a
                // single video, or S_outkey for the preview of a two-part video.
                params.putString("outkey", info.outkey);
            } else {
                params.putString("outkey", info.S_outkey);
            }
            params.putString(
                    "uid",
                    SettingManager.getLoginUserID(LepaiApplication.getContext()));
            // The request runs asynchronously; its reply is cast to ShareResponseBean and does not
            // change any state of the job.
            new HttpVideoShareRequest(LepaiApplication.getContext(),
                    new TaskCallBack() {
                        @Override
                        public void callback(int state, String exception, Object bean) {
                            ShareResponseBean info = (ShareResponseBean) bean;

                        }
                    }, params).execute();

        }

    }

    
    /**
     * Sends the transcode request for a finished video part. It is called with the preview,
     * full-length or single-video fingerprint and key. The request parameters are flat strings,
     * with mmsArgs nested in them as one JSON string.
     */
    private void doUGCChangeTask(String sha1, String outkey) {
        Log.i(TAG, "doUGCChangeTask");

        UploadResultUtil.writeInFile(new UploadState(1, sha1, outkey, fileJobInfo.description+ "doUGCChangeTask",
                1, SettingManager.getLoginUserID(LepaiApplication
                        .getContext()), System.currentTimeMillis(), "请求转码"));

        Bundle params = new Bundle();

        params.putString("cmd", "ugcvideo");
        params.putString("sid", String.valueOf(System.currentTimeMillis()));
        params.putString("outkey", outkey);
        params.putString("fsha1", sha1);
        params.putString("fileUrl", file_server_url);
        params.putString("filename", fileJobInfo.fname);
        MmsArgs mmsArgs = new MmsArgs();
        mmsArgs.setUserId(SettingManager.getLoginUserID(LepaiApplication
                .getContext()));
        Log.i(TAG, "user-----id:"+ SettingManager.getLoginUserID(LepaiApplication.getContext()));
        mmsArgs.setNameCn(fileJobInfo.video_title);
        // The picture is the server address from the picture upload, or null if that upload has
        // not completed by the time this runs.
        mmsArgs.setPic(image_server_url);
        mmsArgs.setCategory(30);
        mmsArgs.setQuality("s");

        // The row must exist here, because serverDegree is read from it without a null check to
        // set the direction.
        final VideoInfo videoInfo = VideoInfoBuiness.queryByID(fileJobInfo.id);
        mmsArgs.setDirection(videoInfo.serverDegree);

        // Keys starting with "L" or "S" get vtypes "9,21,22"; any other key, or a null key, also
        // gets "28".
        if (outkey != null && outkey.startsWith("L")) {

            mmsArgs.setVtypes("9,21,22");

        } else if (outkey != null && outkey.startsWith("S")) {
            mmsArgs.setVtypes("9,21,22");
        } else {
            mmsArgs.setVtypes("9,21,22,28");
        }

        mmsArgs.setPlantFrom("lepai");

        mmsArgs.setTag(fileJobInfo.getLable());
        mmsArgs.setDescription(fileJobInfo.getDescription());
        mmsArgs.setTopicId(fileJobInfo.getTopic());
        mmsArgs.setLongitude(fileJobInfo.getLon());
        mmsArgs.setLatitude(fileJobInfo.getLat());
        mmsArgs.setCoordinate(fileJobInfo.getCoordinate());
        // The arguments object is turned into JSON through obj2Json and sent as a single string
        // parameter named mmsArgs.
        params.putString("mmsArgs", mmsArgs.obj2Json(mmsArgs));

        // The reply is only logged, when present; a failed transcode request changes nothing in
        // the row or the queue.
        new HttpVideoUGCRequest(LepaiApplication.getContext(), new TaskCallBack() {

            @Override
            public void callback(int state, String exception, Object bean) {

                UGCBean bean1 = (UGCBean) bean;

                if (bean1 != null) {

                    Log.i(TAG, "aid" + bean1.aid);

                    Log.i(TAG, "msg" + bean1.msg);

                }

            }
        }, params).execute();
    }

    /**
     * Sends the compress request for the uploaded picture, using the key, fingerprint and server
     * address stored by the picture completion. With a null callback the result is never observed.
     */
    private void doImageChangeTask() {
        Log.i(TAG, "doImageChangeTask");

        Bundle params = new Bundle();

        params.putString("cmd", "compress");
        params.putString("sid", String.valueOf(System.currentTimeMillis()));
        params.putString("outkey", info.P_outkey);
        params.putString("fsha1", image_sha_1);
        params.putString("fileUrl", image_server_url);

        Log.i(TAG, "图片指纹请求：" + image_sha_1);
        Log.i(TAG, "图片地址请求：" + image_server_url);

        new HttpImageCompressRequest(LepaiApplication.getContext(), null, params).execute();
    }

    /**
     * Acts only when id is non-empty and an Upload is held. Calling it after the full-length
     * completion (which clears upload) or a second time therefore does nothing. It stops the
     * transfer and clears upload before reporting, so a second call cannot report the job again.
     */
    @Override
    public void stopUploading(String id) {
        Log.i("filejobinfo", "stop--->" + id);
        Log.i("filejobinfo", "stop--->" + this_id);

        if (!TextUtils.isEmpty(id) && upload != null) {
            Log.i(TAG, "stoping job");
            upload.stopUpload();
            upload = null;
            
            // For two-part jobs the report depends on the stored row. An unfinished preview gives
            // 2003 with preprogress and state 0; a finished preview gives 2006 with progress and
            // state 3. A missing row skips the report. Single videos always report 1003 with
            // progress and state 0.
            if (fileJobInfo.videoType == 1) {

                VideoInfo vi = VideoInfoBuiness.queryByID(fileJobInfo.id);

                if (vi != null) {

                    if (vi.previewProgress != 100) {

                        notifyChange(2003, id, fileJobInfo.preprogress);
                        VideoInfoManager.getInstance(LepaiApplication.getContext())
                                .addOrUpdateVideoState(id, 0);
                    } else {

                        notifyChange(2006, id, fileJobInfo.progress);
                        VideoInfoManager.getInstance(LepaiApplication.getContext())
                                .addOrUpdateVideoState(id, 3);
                    }
                }

            } else {
                notifyChange(1003, fileJobInfo.id, fileJobInfo.progress);
                VideoInfoManager.getInstance(LepaiApplication.getContext()).addOrUpdateVideoState(
                        fileJobInfo.id, 0);
            }

            // The job is dropped and the next one started before the direct queue scan below.
            UploadManager.getInStance(LepaiApplication.getContext()).delJobById(fileJobInfo.id);
            UploadManager.getInStance(LepaiApplication.getContext()).startNextJob();

            // The manager's queue field is also scanned directly, and the first entry whose id
            // matches fileJobInfo.id is removed. If delJobById already removed it, index stays -1
            // and nothing changes.
            ArrayList<UploadJob> all =
                    UploadManager.getInStance(LepaiApplication.getContext()).uploadingAndWaitingQueue;
            if (all != null && all.size() > 0) {
                int index = -1;
                for (int i = 0; i < all.size(); i++) {
                    String newid = all.get(i).mFileJobInfo.id;
                    if (fileJobInfo.id.equals(newid)) {
                        index = i;
                        break;
                    }
                }
                if (index >= 0) {
                    all.remove(index);
                }
            }
            // Set only on the path where an Upload was actually stopped.
            flag = true;
        }
        
    }

}
