/*
 * Sends the updateDevice command to the moments API with no data beyond the command and a sid
 * timestamp, and parses the reply with CommentReplyParser using that same sid. The sid is written
 * in getRequestParams and read in parseData. getRequestParams must therefore run first on the same
 * instance.
 */
package com.letv.kaka.http.request;

import android.content.Context;
import android.os.Bundle;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.core.http.bean.LetvBaseBean;
import com.letv.component.core.http.impl.LetvHttpBaseParameter;
import com.letv.component.core.http.impl.LetvNewHttpParameter;
import com.letv.component.utils.DebugLog;
import com.letv.kaka.http.parser.CommentReplyParser;

public class HttpUpdateDevice extends HttpBaseRequest {
    private Context context;
    private String sid;

    public HttpUpdateDevice(Context context, TaskCallBack taskCallback) {
        super(context, taskCallback);

        this.context = context;
    }

    @Override
    public LetvHttpBaseParameter getRequestParams(Object... params) {
        Bundle bundle = new Bundle();
        // The millisecond timestamp is kept in a field so that the parser receives the sid that
        // was sent.
        sid = String.valueOf(System.currentTimeMillis());
        bundle.putString("cmd", "updateDevice");
        bundle.putString("sid", sid);
        
        // No arguments are read, so callers may pass an empty params array.
        return new LetvNewHttpParameter(context, "http://api.moments.example", "", bundle, 8193);
    }

    @Override
    public LetvBaseBean parseData(String result) throws Exception {
        DebugLog.log("lepai", "HttpUpdateDevice:sourceDatat=" + result);
        return new CommentReplyParser(sid).initialParse(result);
    }

}
