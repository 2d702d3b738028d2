/*
 * Fetches version information from the short-clip endpoint. The route "version/contor", followed
 * by the shared public query string from Tools, is appended to the base URL, and a single id goes
 * in the Bundle. No per-request state is kept, so getRequestParams and parseData can run
 * independently, with VersionInfoParser building the result.
 */
package com.letv.kaka.http.request;

import android.content.Context;
import android.os.Bundle;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.core.http.bean.LetvBaseBean;
import com.letv.component.core.http.impl.LetvHttpBaseParameter;
import com.letv.component.core.http.impl.LetvHttpParameter;
import com.letv.component.utils.DebugLog;
import com.letv.kaka.http.parser.VersionInfoParser;
import com.letv.kaka.utils.Tools;

public class HttpVersionInfoRequest extends HttpBaseRequest {

    public HttpVersionInfoRequest(Context context, TaskCallBack taskCallBack) {
        super(context, taskCallBack);
    }

    @Override
    public LetvHttpBaseParameter getRequestParams(Object... args) {
        // context here is the field inherited from HttpBaseRequest, since this class declares none
        // of its own.
        String url = "version/contor" + Tools.getPublicParameter(context);
        String id = String.valueOf(args[0]);
        Bundle params = new Bundle();
        params.putString("id", id);

        DebugLog.log("lepai", "HttpVersionInfoRequest:url=http://api.short-clip.example/index.php?r=" + url + ", params=" + params.toString());
        return new LetvHttpParameter("http://api.short-clip.example/index.php?r=", url, params, 8193);
    }

    @Override
    public LetvBaseBean parseData(String sourceData) throws Exception {
        DebugLog.log("lepai", "HttpVersionInfoRequest:sourceDatat=" + sourceData);
        return new VersionInfoParser().initialParse(sourceData);
    }
}
