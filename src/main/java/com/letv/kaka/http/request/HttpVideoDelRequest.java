/*
 * Deletes a video by file name through the short-clip route "video/del", which is appended with
 * the public query string from Tools to the base URL, and parses the reply with TempParser.
 * Nothing is kept between getRequestParams and parseData, so either can run on its own.
 */
package com.letv.kaka.http.request;

import android.content.Context;
import android.os.Bundle;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.core.http.bean.LetvBaseBean;
import com.letv.component.core.http.impl.LetvHttpBaseParameter;
import com.letv.component.core.http.impl.LetvHttpParameter;
import com.letv.component.utils.DebugLog;
import com.letv.kaka.http.parser.TempParser;
import com.letv.kaka.utils.Tools;

public class HttpVideoDelRequest extends HttpBaseRequest {

    public HttpVideoDelRequest(Context context, TaskCallBack taskCallBack) {
        super(context, taskCallBack);
    }

    @Override
    public LetvHttpBaseParameter getRequestParams(Object... args) {
        String params = "video/del" + Tools.getPublicParameter(context);
        // Only args[0] is read; a null value is sent as the text "null" because of String.valueOf.
        String fname = String.valueOf(args[0]);

        Bundle mParams = new Bundle();
        mParams.putString("fname", fname);

        DebugLog.log("lepai", "HttpVideoDelRequest:url=http://api.short-clip.example/index.php?r=" + params + ", params=" + mParams.toString());
        return new LetvHttpParameter("http://api.short-clip.example/index.php?r=", params, mParams, 8193);
    }

    @Override
    public LetvBaseBean parseData(String sourceData) throws Exception {
        DebugLog.log("lepai", "HttpVideoDelRequest:sourceData=" + sourceData);
        return new TempParser().initialParse(sourceData);
    }

}
