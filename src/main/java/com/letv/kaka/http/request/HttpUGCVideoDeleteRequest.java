/*
 * Deletes one user-uploaded video through the clips endpoint with route video/ugc/DelUgcVideo and
 * reads the reply with TempParser. The video id is added to the URL query string instead of a form
 * body. getRequestParams and parseData share no state.
 */
package com.letv.kaka.http.request;

import android.content.Context;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.core.http.bean.LetvBaseBean;
import com.letv.component.core.http.impl.LetvHttpBaseParameter;
import com.letv.component.core.http.impl.LetvHttpParameter;
import com.letv.component.utils.DebugLog;
import com.letv.kaka.http.parser.TempParser;
import com.letv.kaka.utils.Tools;

@SuppressWarnings("rawtypes")
public class HttpUGCVideoDeleteRequest extends HttpBaseRequest {

    public HttpUGCVideoDeleteRequest(Context context, TaskCallBack taskCallback) {
        super(context, taskCallback);
    }

    @Override
    public LetvHttpBaseParameter getRequestParams(Object... params) {
        StringBuilder httpUrl = new StringBuilder("video/ugc/DelUgcVideo");
        httpUrl.append(Tools.getPublicParameter(context));
        String uid = String.valueOf(params[0]);
        String tkString = String.valueOf(params[1]);
        // The video id is the third argument; String.valueOf turns null into "null" instead of
        // throwing, so params needs at least three elements.
        String videoid = String.valueOf(params[2]);
        // The public parameters have already started the query string, so the id is joined with &
        // as one more key, for example &videoid=123.
        httpUrl.append("&").append("videoid=").append(videoid);
        // This passes 8194 and a null bundle, while the listing requests pass 8193 with their form
        // values.
        return new LetvHttpParameter("http://api.clips.example/index.php?r=", httpUrl.toString(), null, 8194);
    }

    @Override
    public LetvBaseBean parseData(String result) throws Exception {
        DebugLog.log("lepai", "HttpUGCVideoDeleteRequest=" + result);
        return new TempParser().initialParse(result);
    }

}
