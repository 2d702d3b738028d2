/*
 * Fetches the tag list shown to users from the clips index.php endpoint with route tags/show and
 * parses it with TagsShowListParser. The request uses only the route and the shared public query
 * parameters. It sends no form body and ignores any arguments.
 */
package com.letv.kaka.http.request;

import android.content.Context;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.core.http.bean.LetvBaseBean;
import com.letv.component.core.http.impl.LetvHttpBaseParameter;
import com.letv.component.core.http.impl.LetvHttpParameter;
import com.letv.component.utils.DebugLog;
import com.letv.kaka.http.parser.TagsShowListParser;
import com.letv.kaka.utils.Tools;

@SuppressWarnings("rawtypes")
public class HttpTagsShowListReques extends HttpBaseRequest {

    public HttpTagsShowListReques(Context context, TaskCallBack taskCallback) {
        super(context, taskCallback);
    }

    @Override
    public LetvHttpBaseParameter getRequestParams(Object... params) {
        StringBuilder httpUrl = new StringBuilder("tags/show");
        httpUrl.append(Tools.getPublicParameter(context));
        DebugLog.log("lepai", "HttpTagsShowListReques:url=http://api.clips.example/index.php?r=" + httpUrl.toString());
        // A null bundle means that every value travels in the URL produced by
        // Tools.getPublicParameter.
        return new LetvHttpParameter("http://api.clips.example/index.php?r=", httpUrl.toString(), null, 8193);
    }

    @Override
    public LetvBaseBean parseData(String result) throws Exception {
        DebugLog.log("lepai", "HttpTagsShowListReques:sourceData=" + result);
        // Each response gets a new parser, so nothing is shared between calls.
        return new TagsShowListParser().initialParse(result);
    }

}
