/*
 * Requests one page of the user's uploaded videos from the clips endpoint with route video/ugc and
 * parses the result with VideoUgcParser. The route and the public query parameters form the URL,
 * and the paging values go in the form bundle. No state is shared between the two overridden
 * methods.
 */
package com.letv.kaka.http.request;

import android.content.Context;
import android.os.Bundle;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.core.http.bean.LetvBaseBean;
import com.letv.component.core.http.impl.LetvHttpBaseParameter;
import com.letv.component.core.http.impl.LetvHttpParameter;
import com.letv.component.utils.DebugLog;
import com.letv.kaka.http.parser.VideoUgcParser;
import com.letv.kaka.utils.Tools;

@SuppressWarnings("rawtypes")
public class HttpUGCVideoListRequest extends HttpBaseRequest {

    public HttpUGCVideoListRequest(Context context, TaskCallBack taskCallback) {
        super(context, taskCallback);
    }

    @Override
    public LetvHttpBaseParameter getRequestParams(Object... params) {
        String httpUrl = "video/ugc";
        String common = Tools.getPublicParameter(context);
        Bundle bundle = new Bundle();
        String uid = String.valueOf(params[0]);
        String tk = String.valueOf(params[1]);
        // Arguments 2 and 3 are the page number and page size; for example, page 2 with size 20
        // sends page=2 and pagesize=20 as text.
        String page = String.valueOf(params[2]); bundle.putString("page", page);
        String pagesize = String.valueOf(params[3]); bundle.putString("pagesize", pagesize);
        // Plain string concatenation puts the public parameters directly after the route, exactly
        // as the StringBuilder versions in sibling requests do.
        return new LetvHttpParameter("http://api.clips.example/index.php?r=", httpUrl + common, bundle, 8193);
    }

    @Override
    public LetvBaseBean parseData(String result) throws Exception {

        DebugLog.log("lepai", "HttpUGCVideoListRequest:sourceDatat=" + result);

        return new VideoUgcParser().initialParse(result);
    }

}
