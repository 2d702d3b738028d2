/*
 * Asks the short-clip endpoint for playback data of one video through the "video/play" route plus
 * the public query string from Tools, sending uid and fname as form fields. VideoPlayParser
 * converts the reply. No state is shared between the two methods, so parsing does not depend on a
 * prior build.
 */
package com.letv.kaka.http.request;

import android.content.Context;
import android.os.Bundle;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.core.http.bean.LetvBaseBean;
import com.letv.component.core.http.impl.LetvHttpBaseParameter;
import com.letv.component.core.http.impl.LetvHttpParameter;
import com.letv.component.utils.DebugLog;
import com.letv.kaka.http.parser.VideoPlayParser;
import com.letv.kaka.utils.Tools;

public class HttpVideoPlayRequest extends HttpBaseRequest {

    public HttpVideoPlayRequest(Context context, TaskCallBack taskCallBack) {
        super(context, taskCallBack);
    }

    @Override
    public LetvHttpBaseParameter getRequestParams(Object... args) {
        String params = "video/play" + Tools.getPublicParameter(context);
        // Arguments are uid then fname; String.valueOf sends a null as the literal "null" instead
        // of throwing.
        String uid = String.valueOf(args[0]);
        String fname = String.valueOf(args[1]);

        Bundle mParams = new Bundle();
        mParams.putString("uid", uid);
        mParams.putString("fname", fname);

        DebugLog.log("lepai", "HttpVideoPlayRequest:url=http://api.short-clip.example/index.php?r=" + params + ", params=" + mParams.toString());
        return new LetvHttpParameter("http://api.short-clip.example/index.php?r=", params, mParams, 8193);
    }

    @Override
    public LetvBaseBean parseData(String sourceData) throws Exception {
        DebugLog.log("lepai", "HttpVideoPlayRequest:sourceData=" + sourceData);
        return new VideoPlayParser().initialParse(sourceData);
    }

}
