/*
 * Sends a "likeVideo" command to the share-video endpoint and measures how long the round trip
 * takes. getRequestParams records startTime and sid; parseData records endTime, stores the span
 * under the "D14" key through PreferencesUtil and parses the reply with VideoBeLikeParser keyed by
 * sid. Each request also reports the stored "D14" time cost, which is read before this request's
 * own span is saved.
 */
package com.letv.kaka.http.request;

import android.content.Context;
import android.os.Bundle;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.core.http.bean.LetvBaseBean;
import com.letv.component.core.http.impl.LetvHttpBaseParameter;
import com.letv.component.core.http.impl.LetvNewHttpParameter;
import com.letv.component.utils.DebugLog;
import com.letv.kaka.http.parser.VideoBeLikeParser;
import com.letv.kaka.utils.PreferencesUtil;

public class HttpVideoBeLikeRequest extends HttpBaseRequest {

    private String sid;
    private Context context;
    private long startTime,endTime;
    private final String TAG="HttpVideoBeLikeRequest";
    public HttpVideoBeLikeRequest(Context context, TaskCallBack taskCallBack) {
        super(context, taskCallBack);
        this.context= context;
    }

    @Override
    public LetvHttpBaseParameter getRequestParams(Object... args) {
        Bundle params = new Bundle();
        // startTime and sid come from two separate clock reads, so they can differ by a
        // millisecond.
        startTime = System.currentTimeMillis();
        sid = String.valueOf(System.currentTimeMillis());
        params.putString("cmd", "likeVideo");
        params.putString("sid", sid);
        params.putString("vid", args[0].toString());
        params.putString("uid", args[1].toString());
        params.putString("flag", args[2].toString());
        // Stored as a long rather than a string like the other fields; it can only hold values
        // saved by earlier parseData calls.
        params.putLong("timeCost", PreferencesUtil.getTimeCost(context, "D14"));

        DebugLog.log(TAG, "vid is:" + args[0].toString() + ",uid is:" + args[1].toString() + ",flag is:" + args[2].toString());

        return new LetvNewHttpParameter(context, "http://api.share-video.example", "", params, 8193);
    }

    @Override
    public LetvBaseBean parseData(String sourceDatat) throws Exception {
        endTime = System.currentTimeMillis();
        PreferencesUtil.setTimeCost(context, "D14", startTime, endTime);
        DebugLog.log("lepai", "HttpVideoBeLikeRequest:sourceDatat=" + sourceDatat);
        return new VideoBeLikeParser(sid).initialParse(sourceDatat);
    }

}
