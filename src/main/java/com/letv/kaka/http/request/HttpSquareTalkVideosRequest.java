/*
 * Asks the moments API, with cmd getVideosByAlbum, for one page of videos in an album and parses
 * the reply with SquareTalkVideosParser. getRequestParams records a millisecond timestamp in sid
 * and sends it, and parseData later passes the same sid to the parser. The two calls must
 * therefore run in that order on the same instance. The request is not retried.
 */
package com.letv.kaka.http.request;

import android.content.Context;
import android.os.Bundle;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.core.http.bean.LetvBaseBean;
import com.letv.component.core.http.impl.LetvHttpBaseParameter;
import com.letv.component.core.http.impl.LetvNewHttpParameter;
import com.letv.component.utils.DebugLog;
import com.letv.kaka.http.parser.SquareTalkVideosParser;

public class HttpSquareTalkVideosRequest extends HttpBaseRequest {
    private Context context;
    private String sid;

    public HttpSquareTalkVideosRequest(Context context, TaskCallBack taskCallback) {
        super(context, taskCallback);
        this.context = context;
    }

    @Override
    public LetvHttpBaseParameter getRequestParams(Object... params) {
        Bundle bundle = new Bundle();

        sid = String.valueOf(System.currentTimeMillis());
        bundle.putString("cmd", "getVideosByAlbum");
        bundle.putString("sid", sid);
        // The first argument is named tagId but is sent under the key aId; the four arguments map
        // in order to aId, start, lastRequestTime and contentType.
        String tagId = params[0].toString();
        String start = params[1].toString();
        String lastRequestTime = params[2].toString();
        // params must have at least four elements, and none may be null, since toString is called
        // on each.
        String contentType = params[3].toString();
        bundle.putString("aId", tagId);
        bundle.putString("start", start);
        bundle.putString("lastRequestTime", lastRequestTime);
        bundle.putString("contentType", contentType);

        // The page size is fixed at 30, the same as in the tag video request.
        bundle.putString("limit", "30");

        DebugLog.log("lepai", "HttpSquareTalkVideosRequest:url=http://api.moments.example, params="
                + bundle.toString());
        return new LetvNewHttpParameter(context, "http://api.moments.example", "", bundle, 8193);
    }

    @Override
    public LetvBaseBean parseData(String result) throws Exception {

        DebugLog.log("lepai", "HttpSquareTalkVideosRequest:sourceDatat=" + result);

        return new SquareTalkVideosParser(sid).initialParse(result);
    }

    @Override
    protected int getTotalRetryCount() {
        // Zero replaces the base class retry count, so each call makes a single attempt.
        return 0;
    }
}
