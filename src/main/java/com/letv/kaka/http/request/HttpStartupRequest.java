/*
 * Sends the startup command to the moments API along with four hardware values that the caller
 * supplies, and parses the reply with StartupParser. The sid timestamp is created in
 * getRequestParams and reused in parseData. getRequestParams must therefore run first on the same
 * instance. This class does not override the retry count, so the base class setting applies.
 */
package com.letv.kaka.http.request;

import android.content.Context;
import android.os.Bundle;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.core.http.bean.LetvBaseBean;
import com.letv.component.core.http.impl.LetvHttpBaseParameter;
import com.letv.component.core.http.impl.LetvNewHttpParameter;
import com.letv.component.utils.DebugLog;
import com.letv.kaka.http.parser.StartupParser;

public class HttpStartupRequest extends HttpBaseRequest {
    private Context context;
    private String sid;

    public HttpStartupRequest(Context context, TaskCallBack taskCallback) {
        super(context, taskCallback);

        this.context = context;
    }

    @Override
    public LetvHttpBaseParameter getRequestParams(Object... params) {
        Bundle bundle = new Bundle();

        // sid is kept in a field so that parseData can give the parser the same value that was
        // sent.
        sid = String.valueOf(System.currentTimeMillis());
        bundle.putString("cmd", "startup");
        bundle.putString("sid", sid);

        // The four arguments are read in a fixed order as gpu, memory, gmem and core; each must be
        // non-null, because toString is called on it.
        String gpu = params[0].toString();
        String memory = params[1].toString();
        String gmem = params[2].toString();
        String core = params[3].toString();

        bundle.putString("gpu", gpu);
        bundle.putString("memory", memory);
        bundle.putString("gmem", gmem);
        bundle.putString("core", core);

        // Unlike most sibling requests, this one writes no debug log of the outgoing parameters.
        return new LetvNewHttpParameter(context, "http://api.moments.example", "", bundle, 8193);
    }

    @Override
    public LetvBaseBean parseData(String result) throws Exception {

        DebugLog.log("lepai", "HttpStartupRequest:sourceDatat=" + result);

        return new StartupParser(sid).initialParse(result);
    }

}
