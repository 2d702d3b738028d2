/*
 * Requests a share URL for a video with the "shareUrl" command on the share-video endpoint and
 * parses the reply with VideoPurlParser under the sid created for the request. sid is set only in
 * getRequestParams, so parseData must follow it on the same instance.
 */
package com.letv.kaka.http.request;

import android.content.Context;
import android.os.Bundle;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.core.http.bean.LetvBaseBean;
import com.letv.component.core.http.impl.LetvHttpBaseParameter;
import com.letv.component.core.http.impl.LetvNewHttpParameter;
import com.letv.component.utils.DebugLog;
import com.letv.kaka.http.parser.VideoPurlParser;

public class HttpVideoPurlRequest extends HttpBaseRequest {

    private String sid;

    public HttpVideoPurlRequest(Context context, TaskCallBack taskCallBack) {
        super(context, taskCallBack);
    }

    @Override
    public LetvHttpBaseParameter getRequestParams(Object... args) {
        Bundle params = new Bundle();

        sid = String.valueOf(System.currentTimeMillis());
        params.putString("cmd", "shareUrl");
        params.putString("sid", sid);
        // Only args[0], the video id, is used; toString() throws NullPointerException when it is
        // null.
        params.putString("vid", args[0].toString());

        DebugLog.log("lepai", "HttpVideoPurlRequest:url=http://api.share-video.example, params=" + params.toString());
        return new LetvNewHttpParameter(context, "http://api.share-video.example", "", params, 8193);
    }

    @Override
    public LetvBaseBean parseData(String sourceDatat) throws Exception {
        DebugLog.log("lepai", "HttpVideoPurlRequest:sourceDatat=" + sourceDatat);
        return new VideoPurlParser(sid).initialParse(sourceDatat);
    }

    /**
     * Returns 0 for the base class's total retry count hook; no other request shown here overrides
     * it.
     */
    @Override
    protected int getTotalRetryCount() {
        return 0;
    }
}
