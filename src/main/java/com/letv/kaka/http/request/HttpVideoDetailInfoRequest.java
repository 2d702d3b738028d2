/*
 * Loads detail for one video through the "videoDetail" command and records the round-trip time
 * under the "D9" key. getRequestParams sets startTime and sid; parseData logs the reply, sets
 * endTime, stores the span through PreferencesUtil and builds the result with VideoDetailParser
 * under the same sid.
 */
package com.letv.kaka.http.request;

import android.content.Context;
import android.os.Bundle;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.core.http.bean.LetvBaseBean;
import com.letv.component.core.http.impl.LetvHttpBaseParameter;
import com.letv.component.core.http.impl.LetvNewHttpParameter;
import com.letv.component.utils.DebugLog;
import com.letv.kaka.http.parser.VideoDetailParser;
import com.letv.kaka.utils.PreferencesUtil;

public class HttpVideoDetailInfoRequest extends HttpBaseRequest {

    private String sid;
    private Context context;
    private long startTime,endTime;
    private final String TAG="HttpVideoDetailInfoRequest";
    public HttpVideoDetailInfoRequest(Context context, TaskCallBack taskCallBack) {
        super(context, taskCallBack);
        this.context= context;

    }
    @Override
    public LetvHttpBaseParameter getRequestParams(Object... args) {
        startTime = System.currentTimeMillis();
        // args[0] must parse as an int, or NumberFormatException is thrown here. That happens
        // after startTime is set but before sid, so a later parseData would use the previous sid
        // or null.
        DebugLog.log(TAG, "vid is:" + Integer.parseInt(args[0].toString()) + ",uid is:" + args[1].toString());
        Bundle params = new Bundle();
        sid = String.valueOf(System.currentTimeMillis());
        params.putString("cmd", "videoDetail");
        params.putString("sid", sid);
        // vid goes out as an int, unlike the string fields beside it, and is parsed a second time
        // from the same argument.
        params.putInt("vid", Integer.parseInt(args[0].toString()));
        params.putString("uid", args[1].toString());
        params.putLong("timeCost", PreferencesUtil.getTimeCost(context, "D9"));

        return new LetvNewHttpParameter(context,"http://api.share-video.example", "", params,
                8193);
    }

    @Override
    public LetvBaseBean parseData(String sourceDatat) throws Exception {
        DebugLog.log("lepai", "HttpVideoDetailInfoRequest:sourceDatat=" + sourceDatat);
        endTime = System.currentTimeMillis();
        PreferencesUtil.setTimeCost(context, "D9",startTime, endTime);
        return new VideoDetailParser(sid).initialParse(sourceDatat);
    }

}
