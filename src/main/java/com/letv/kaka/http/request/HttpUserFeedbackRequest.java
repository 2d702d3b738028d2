/*
 * Sends a "feedback" command with message content, user id, pType and contact to the share-video
 * endpoint, then parses the reply with CommentDeleteParser under the sid generated for this
 * request. The sid field is written by getRequestParams and read by parseData, so the two must be
 * called in that order on the same instance.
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

public class HttpUserFeedbackRequest extends HttpBaseRequest {

    private String sid;

    private Context context;

    public HttpUserFeedbackRequest(Context context, TaskCallBack taskCallBack) {
        super(context, taskCallBack);
        this.context=context;
    }

    @Override
    public LetvHttpBaseParameter getRequestParams(Object... args) {
        Bundle params = new Bundle();

        sid = String.valueOf(System.currentTimeMillis());
        params.putString("cmd", "feedback");
        params.putString("sid", sid);
        // args must hold at least four non-null values in the order content, uid, pType, contact,
        // because toString() throws on null.
        params.putString("content", args[0].toString());
        params.putString("uid", args[1].toString());
        params.putString("pType", args[2].toString());
        params.putString("contact", args[3].toString());

        DebugLog.log("lepai", "HttpUserFeedbackRequest:url=http://api.share-video.example, params=" + params.toString());
        return new LetvNewHttpParameter(context, "http://api.share-video.example", "", params, 8193);
    }

    @Override
    public LetvBaseBean parseData(String sourceData) throws Exception {
        DebugLog.log("lepai", "HttpMyVideodeleteRequest:sourceData=" + sourceData);
        return new CommentDeleteParser(sid).initialParse(sourceData);
    }

}
