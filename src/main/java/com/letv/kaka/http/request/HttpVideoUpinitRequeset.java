/*
 * Asks the upload host for an upload token ("cmd" = "uptoken") and measures the call.
 * getRequestParams makes a session id from the current time, sends the video type, outkey and the
 * stored "D11" time cost, and records startTime. parseData records endTime, stores the pair under
 * "D11", and hands the reply to UploadInitParser. The request runs with isSync false, the shared
 * KeysUtil timeout and a redirect count of zero.
 */
package com.letv.kaka.http.request;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.core.http.bean.LetvBaseBean;
import com.letv.component.core.http.impl.LetvHttpBaseParameter;
import com.letv.component.core.http.impl.LetvNewHttpParameter;
import com.letv.kaka.http.parser.UploadInitParser;
import com.letv.kaka.utils.KeysUtil;
import com.letv.kaka.utils.PreferencesUtil;

public class HttpVideoUpinitRequeset extends HttpBaseRequest {

    /**
     * Its own field, set in both constructors, hiding the inherited context inside this class; the
     * preference reads and writes use it.
     */
    private Context context;

    /**
     * Stays 0 with the two-argument constructor and is then sent as vType 0; outkey below behaves
     * the same way.
     */
    private int type;

    private int outkey;

    private long startTime;

    private long endTime;

    /**
     * Regenerated on each getRequestParams call from the millisecond clock, so two requests built
     * in the same millisecond share a sid.
     */
    private String sid;

    public HttpVideoUpinitRequeset(Context context, TaskCallBack taskCallBack) {
        super(context, taskCallBack);
        this.context = context;
    }

    public HttpVideoUpinitRequeset(Context context, TaskCallBack taskCallBack, int type, int outkey) {
        super(context, taskCallBack);
        this.context = context;
        this.type = type;
        this.outkey = outkey;
    }

    @Override
    public LetvHttpBaseParameter getRequestParams(Object... params) {
        Bundle parems = new Bundle();
        sid = String.valueOf(System.currentTimeMillis());
        parems.putString("cmd", "uptoken");
        parems.putString("sid", sid);
        parems.putInt("vType", type);
        parems.putInt("outkey", outkey);
        // 获取存储的D11指数
        parems.putLong("timeCost", PreferencesUtil.getTimeCost(context, "D11"));
        // 上传记录开始时间
        startTime = System.currentTimeMillis();
        LetvNewHttpParameter letvHttpParameter = new LetvNewHttpParameter(context, "http://api.upload.example", "", parems,
                8193);
        return letvHttpParameter;
    }

    @Override
    public LetvBaseBean parseData(String result) throws Exception {
        // 上传记录结束时间
        endTime = System.currentTimeMillis();
        // 上传时接口记录速度
        PreferencesUtil.setTimeCost(context, "D11", startTime, endTime);
        Log.i("newLoad", "new upload API response === " + result);
        UploadInitParser parser = new UploadInitParser();
        LetvBaseBean data = parser.initialParse(result);
        return data;
    }

    @Override
    protected boolean isSync() {
        // Returns false where HttpVideoUpresumeRequest returns true.
        return false;
    }

    @Override
    protected int getConnectTimeOut() {
        return KeysUtil.HTTP_TIME_OUT;
    }

    @Override
    protected int getReadTimeOut() {
        return KeysUtil.HTTP_TIME_OUT;
    }

    @Override
    protected int getRedirectCount() {
        return 0;
    }
}
