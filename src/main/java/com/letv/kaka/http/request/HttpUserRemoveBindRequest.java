/*
 * Asks the share-video endpoint to drop an account binding through the "outBind" command, passing
 * uid, token and authType, and hands the reply to RemoveBindParser with the request's sid. sid is
 * the current millisecond time as a string, set in getRequestParams and reused in parseData, so a
 * parse without a preceding build sees null.
 */
package com.letv.kaka.http.request;

import android.content.Context;
import android.os.Bundle;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.core.http.bean.LetvBaseBean;
import com.letv.component.core.http.impl.LetvHttpBaseParameter;
import com.letv.component.core.http.impl.LetvNewHttpParameter;
import com.letv.component.utils.DebugLog;
import com.letv.kaka.http.parser.RemoveBindParser;

public class HttpUserRemoveBindRequest extends HttpBaseRequest {
    
    private String sid;
    private Context context;

    public HttpUserRemoveBindRequest(Context context, TaskCallBack taskCallBack) {
        super(context, taskCallBack);
        this.context=context;
    }
    @Override
    public LetvHttpBaseParameter getRequestParams(Object... args) {
        Bundle params = new Bundle();

        sid = String.valueOf(System.currentTimeMillis());
        params.putString("cmd", "outBind");
        params.putString("sid", sid);
        // Argument order is uid, token, authType; a null or missing argument fails here, before
        // any parameter object is created.
        params.putString("uid", args[0].toString());
        params.putString("token", args[1].toString());
        params.putString("authType", args[2].toString());
        // keep the token out of the log
        Bundle logParams = new Bundle(params);
        // Only the logged copy loses the token; params is sent unchanged.
        logParams.remove("token");
        DebugLog.log("lepai","HttpUserBindShareRequest:url=http://api.share-video.example, params=" + logParams.toString());
        return new LetvNewHttpParameter(context, "http://api.share-video.example", "",params, 8193);
    }

    @Override
    public LetvBaseBean parseData(String sourceData) throws Exception {
        DebugLog.log("lepai","HttpMyVideodeleteRequest:sourceData=" + sourceData);
        return new RemoveBindParser(sid).initialParse(sourceData);
    }

}
