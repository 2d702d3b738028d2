/*
 * Requests one page of comments for a video with the "commentList" command and times the exchange.
 * getRequestParams sets startTime and sid; parseData sets endTime, saves the span under "D12"
 * through PreferencesUtil and parses with VideoCommentsListParser using the same sid. One instance
 * must therefore build its request before it parses a reply.
 */
package com.letv.kaka.http.request;

import android.content.Context;
import android.os.Bundle;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.core.http.bean.LetvBaseBean;
import com.letv.component.core.http.impl.LetvHttpBaseParameter;
import com.letv.component.core.http.impl.LetvNewHttpParameter;
import com.letv.component.utils.DebugLog;
import com.letv.kaka.http.parser.VideoCommentsListParser;
import com.letv.kaka.utils.PreferencesUtil;

public class HttpVideoCommentsRequest extends HttpBaseRequest {
    private String sid;
    private Context context;
    private long startTime,endTime;
    public HttpVideoCommentsRequest(Context context, TaskCallBack taskCallBack) {
        super(context, taskCallBack);
        this.context= context;
    }

    @Override
    public LetvHttpBaseParameter getRequestParams(Object... args) {
        startTime = System.currentTimeMillis();
        Bundle params = new Bundle();
        sid = String.valueOf(System.currentTimeMillis());
        params.putString("cmd", "commentList");
        params.putString("sid", sid);
        // Positional arguments are vid, start, limit and lastRequestTime; all must be non-null
        // because each is converted with toString().
        params.putString("vid", args[0].toString());
        params.putString("start", args[1].toString());
        params.putString("limit", args[2].toString());
        params.putString("lastRequestTime", args[3].toString());
        // This reads the "D12" value saved by an earlier parseData; the current request's span is
        // only stored after its reply arrives.
        params.putLong("timeCost", PreferencesUtil.getTimeCost(context, "D12"));
        return new LetvNewHttpParameter(context, "http://api.share-video.example", "",params, 8193);
    }

    @Override
    public LetvBaseBean parseData(String sourceDatat) throws Exception {
        endTime           = System.currentTimeMillis();
        PreferencesUtil.setTimeCost(context, "D12",startTime, endTime);
        DebugLog.log("lepai", "VideoCommentsRequest:sourceDatat=" + sourceDatat);
        return new VideoCommentsListParser(sid).initialParse(sourceDatat);
    }

}
