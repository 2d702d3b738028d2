/*
 * Builds the request for the clips index.php endpoint with route video/checkin, sends a longitude
 * and latitude as form parameters, and turns the response text into a bean through SiteListParser.
 * getRequestParams and parseData share no state, so they can run in either order and on any
 * instance.
 */
package com.letv.kaka.http.request;

import android.content.Context;
import android.os.Bundle;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.core.http.bean.LetvBaseBean;
import com.letv.component.core.http.impl.LetvHttpBaseParameter;
import com.letv.component.core.http.impl.LetvHttpParameter;
import com.letv.component.utils.DebugLog;
import com.letv.kaka.http.parser.SiteListParser;
import com.letv.kaka.utils.Tools;

@SuppressWarnings("rawtypes")
public class HttpSiteListRequest extends HttpBaseRequest {

    public HttpSiteListRequest(Context context, TaskCallBack taskCallback) {
        super(context, taskCallback);

    }

    @Override
    public LetvHttpBaseParameter getRequestParams(Object... params) {
        // The route must come first because Tools.getPublicParameter appends the common query
        // parameters after it, and the whole string is later placed after the base URL that ends
        // in r=.
        StringBuffer httpUrl = new StringBuffer("video/checkin");
        httpUrl.append(Tools.getPublicParameter(context));
        // String.valueOf turns a null argument into the text "null" rather than throwing, but
        // params must still hold at least two elements; a Double 116.3 is sent as "116.3".
        String lon = String.valueOf(params[0]);
        String lat = String.valueOf(params[1]);
        Bundle bundle = new Bundle();
        bundle.putString("lon", lon);
        bundle.putString("lat", lat);
        DebugLog.log("lepai", "HttpSiteListRequest:url=http://api.clips.example/index.php?r=" + httpUrl.toString()
                + ", params=" + bundle.toString());
        return new LetvHttpParameter("http://api.clips.example/index.php?r=", httpUrl.toString(), bundle, 8193);
    }

    @Override
    public LetvBaseBean parseData(String result) throws Exception {
        DebugLog.log("lepai", "HttpSiteListRequest:sourceData=" + result);
        // A new parser is built for each response, so no parse state carries over between calls.
        return new SiteListParser().initialParse(result);
    }

}
