/*
 * Reports pending upload records to the moments API with cmd uploadStatus and keeps a local record
 * of the outcome. The list text and an optional UploadState come in through the constructor, and
 * getRequestParams sends the list. parseData resets or keeps the record file upload/result.txt on
 * external storage, sets the ifneedupload flag in the uploadrecord preferences, and appends the
 * current state as JSON. parseData always returns null, so the caller gets no bean. The file holds
 * comma-terminated JSON objects.
 */
package com.letv.kaka.http.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.core.http.bean.LetvBaseBean;
import com.letv.component.core.http.impl.LetvHttpBaseParameter;
import com.letv.component.core.http.impl.LetvNewHttpParameter;
import com.letv.kaka.LepaiApplication;
import com.letv.kaka.bean.UploadState;
import com.letv.kaka.utils.JSONUtil;

import java.io.File;
import java.io.FileOutputStream;

public class HttpUploadStatusRequest extends HttpBaseRequest {
    private Context context;
    /**
     * Both JSON helpers are static and shared by every instance; only util is used when writing
     * the record.
     */
    private static JSONUtil<String, UploadState> jsonUtil = new JSONUtil<String, UploadState>();
    private static JSONUtil<String, UploadState> util = new JSONUtil<String, UploadState>();
    /**
     * Stays null with the one- and two-argument constructors, and in that case nothing is appended
     * to the record file.
     */
    private UploadState state;
    /**
     * Stays null with the two-argument constructor, and a null value is put in the bundle as it
     * is.
     */
    private String list;

    public HttpUploadStatusRequest(Context context, TaskCallBack taskCallback) {
        super(context, taskCallback);

        this.context = context;
    }

    public HttpUploadStatusRequest(Context context, TaskCallBack taskCallback, String list, UploadState state) {
        super(context, taskCallback);

        this.context = context;
        this.state = state;
        this.list = list;
    }

    public HttpUploadStatusRequest(Context context, TaskCallBack taskCallback, String list) {
        super(context, taskCallback);

        this.context = context;
        this.list = list;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public LetvHttpBaseParameter getRequestParams(Object... params) {
        Bundle bundle = new Bundle();
        String sid = String.valueOf(System.currentTimeMillis());
        bundle.putString("cmd", "uploadStatus");
        bundle.putString("sid", sid);
        // The list is whatever the caller gave to the constructor; params are ignored.
        bundle.putString("list", list);
        Log.i("needupload", "result>>>>>>---" + list);

        return new LetvNewHttpParameter(context, "http://api.moments.example", "", bundle, 8193);
    }

    @Override
    public LetvBaseBean parseData(String result) throws Exception {

        Log.i("needupload", "sourceData:" + result);
        // The upload directory must already exist; otherwise FileOutputStream throws
        // FileNotFoundException, and parseData throws that exception.
        String dPath = Environment.getExternalStorageDirectory() + "/upload/";
        // SD卡根||目录/文件名
        File file = new File(dPath + "result.txt");
        // Mode 0 opens the app-private uploadrecord preferences file.
        SharedPreferences sp = LepaiApplication.getContext().getSharedPreferences("uploadrecord", 0);
        // 返回成功时清空记录文件并设置为无需上传，否则设置为需要上传
        if (!TextUtils.isEmpty(result) && result.contains("ok")) {
            // A reply that contains ok anywhere counts as success; opening the file without append
            // truncates it, and writing the empty string then leaves it empty.
            FileOutputStream outt = new FileOutputStream(file);
            String str = "";
            String objectStr = new String(str.getBytes(), "UTF-8");
            byte[] by = objectStr.getBytes();
            outt.write(by);
            outt.flush();
            outt.close();
            // commit writes the flag synchronously, so the value is saved before parseData
            // returns.
            sp.edit().putBoolean("ifneedupload", false).commit();
        } else {
            // Any other reply, including an empty or null one, marks the records as still needing
            // upload and leaves the file's content in place.
            sp.edit().putBoolean("ifneedupload", true).commit();
        }
        // 将当前上传状态追加到记录文件
        if (state != null) {
            // Opened in append mode so that earlier records survive after a failed reply. After a
            // successful reply, this entry becomes the only one in the file.
            FileOutputStream out = new FileOutputStream(file, true);
            // The trailing comma separates entries, so a file with two records reads as two JSON
            // objects, each followed by a comma.
            String objectStr = util.ObjectToJsonStr(state) + ",";
            byte[] bytes = objectStr.getBytes();
            out.write(bytes);
            out.flush();
            out.close();
        }
        // The caller's callback receives null even on success, and the outcome is left in
        // preferences and the file.
        return null;
    }
}
