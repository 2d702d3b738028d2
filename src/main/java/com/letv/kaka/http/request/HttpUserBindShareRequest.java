/*
 * Builds an "authbind" command for the share-video endpoint from four positional arguments and
 * parses the reply with CommentDeleteParser, keyed by the same sid. getRequestParams stamps sid
 * with the current millisecond time as a string and must run before parseData, which hands that
 * sid on. Called the other way round, the parser receives null.
 */
package com.letv.kaka.http.request;

import android.content.Context;
import android.os.Bundle;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.core.http.bean.LetvBaseBean;
import com.letv.component.core.http.impl.LetvHttpBaseParameter;
import com.letv.component.core.http.impl.LetvNewHttpParameter;
import com.letv.component.utils.DebugLog;
import com.letv.kaka.http.parser.CommentDeleteParser;

public class HttpUserBindShareRequest extends HttpBaseRequest {
    
    private String sid;
    private Context context;

    public HttpUserBindShareRequest(Context context, TaskCallBack taskCallBack) {
        super(context, taskCallBack);
        this.context=context;
    }
    @Override
    public LetvHttpBaseParameter getRequestParams(Object... args) {
        Bundle params = new Bundle();

        sid = String.valueOf(System.currentTimeMillis());
        params.putString("cmd", "authbind");
        params.putString("sid", sid);
        // Each of args[0] through args[3] is converted with toString(), so a null argument throws
        // NullPointerException and fewer than four arguments throw ArrayIndexOutOfBoundsException,
        // before any request object exists.
        params.putString("ssouid", args[0].toString());
        params.putString("oauthUid", args[1].toString());
        params.putString("authType", args[2].toString());
        params.putString("authToken", args[3].toString());

        // keep the token out of the log
        Bundle logParams = new Bundle(params);
        // The removal works on the copy only, so the Bundle that is actually sent still carries
        // authToken.
        logParams.remove("authToken");
        DebugLog.log("lepai","HttpUserBindShareRequest:url=http://api.share-video.example, params=" + logParams.toString());
        return new LetvNewHttpParameter(context, "http://api.share-video.example", "",params, 8193);
    }

    @Override
    public LetvBaseBean parseData(String sourceData) throws Exception {
        DebugLog.log("lepai","HttpMyVideodeleteRequest:sourceData=" + sourceData);
        return new CommentDeleteParser(sid).initialParse(sourceData);
    }

}
