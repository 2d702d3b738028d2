/*
 * Asks the moments API for one page of videos under a square tag, identified by cmd tagVideos, and
 * parses the reply with SquareLabelVideosParser. getRequestParams stores a millisecond timestamp
 * in sid, and parseData hands that same sid to the parser. The two calls therefore have to run in
 * that order on the same instance, or the parser gets null. Retries are turned off by the override
 * at the end.
 */
package com.letv.kaka.http.request;

import android.content.Context;
import android.os.Bundle;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.core.http.bean.LetvBaseBean;
import com.letv.component.core.http.impl.LetvHttpBaseParameter;
import com.letv.component.core.http.impl.LetvNewHttpParameter;
import com.letv.component.utils.DebugLog;
import com.letv.kaka.http.parser.SquareLabelVideosParser;

public class HttpSquareLabelVideosRequest extends HttpBaseRequest {
    private Context context;
    private String sid;

    public HttpSquareLabelVideosRequest(Context context, TaskCallBack taskCallback) {
        super(context, taskCallback);
        this.context = context;
    }

    @Override
    public LetvHttpBaseParameter getRequestParams(Object... params) {
        Bundle bundle = new Bundle();

        // sid is the current time in milliseconds as text; it is kept in the field, not a local,
        // because parseData reads it later.
        sid = String.valueOf(System.currentTimeMillis());
        bundle.putString("cmd", "tagVideos");
        bundle.putString("sid", sid);
        // toString throws NullPointerException on a null element, so tagId, start and
        // lastRequestTime must all be non-null; the caller passes the paging offset and the
        // previous request time, and both are sent as text.
        String tagId = params[0].toString();
        String start = params[1].toString();
        String lastRequestTime = params[2].toString();
        bundle.putString("tagId", tagId);
        bundle.putString("start", start);
        bundle.putString("lastRequestTime", lastRequestTime);

        // The page size is fixed at 30; callers cannot change it.
        bundle.putString("limit", "30");

        DebugLog.log("lepai", "HttpSquareLabelVideosRequest:url=http://api.moments.example, params="
                + bundle.toString());
        return new LetvNewHttpParameter(context, "http://api.moments.example", "", bundle, 8193);
    }

    @Override
    public LetvBaseBean parseData(String result) throws Exception {

        DebugLog.log("lepai", "HttpSquareLabelVideosRequest:sourceDatat=" + result);

        return new SquareLabelVideosParser(sid).initialParse(result);
    }

    @Override
    protected int getTotalRetryCount() {
        // Returning zero overrides the base class retry count, so a failed page request is not
        // repeated here.
        return 0;
    }
}
