/*
 * Sends the updateUserPic command to the moments API with a uid and a pictures value, and parses
 * the reply with UpdateUserPortraitDataParser. The sid is local to getRequestParams and is not
 * given to the parser. Nothing is stored between the two calls, so they share no state.
 */
package com.letv.kaka.http.request;

import android.content.Context;
import android.os.Bundle;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.core.http.bean.LetvBaseBean;
import com.letv.component.core.http.impl.LetvHttpBaseParameter;
import com.letv.component.core.http.impl.LetvNewHttpParameter;
import com.letv.component.utils.DebugLog;
import com.letv.kaka.http.parser.UpdateUserPortraitDataParser;

@SuppressWarnings("rawtypes")
public class HttpUpdateUserPortraitDataRequest extends HttpBaseRequest {

    public HttpUpdateUserPortraitDataRequest(Context context, TaskCallBack taskCallback) {
        super(context, taskCallback);
    }

    @Override
    public LetvHttpBaseParameter getRequestParams(Object... params) {
    	String sid = String.valueOf(System.currentTimeMillis());
        Bundle bundle = new Bundle();  
        // The casts throw ClassCastException for non-String arguments, while null passes through
        // and is placed in the bundle as a null value.
        String uid = (String)params[0];
        String pictures = (String) params[1];
        bundle.putString("cmd", "updateUserPic");      
        bundle.putString("sid", sid); 
        bundle.putString("uid", uid);
        bundle.putString("pictures", pictures);
           
        // The log names no URL, only the bundle contents.
        DebugLog.log("lepai", "HttpUpdateUserPortraitDataRequest:url=" 
				+  "params=" + bundle.toString());

		return new LetvNewHttpParameter(context, "http://api.moments.example", "", bundle, 8193);
    }

    @Override
    public LetvBaseBean parseData(String result) throws Exception {
		DebugLog.log("portraitdev", result);
		// Unlike the sibling parsers that take a sid, this parser is built with no arguments.
		return new UpdateUserPortraitDataParser().initialParse(result);
    }
}
