/*
 * Posts a token to the video/upresume route, with the public parameters from
 * Tools.getPublicParameter added to the route. The reply is parsed with UploadInitParser, the same
 * parser the upload-init request uses, so both replies are read the same way. It is marked
 * synchronous, and uses the shared KeysUtil timeout and a redirect count of zero.
 */
package com.letv.kaka.http.request;

import android.content.Context;
import android.os.Bundle;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.core.http.bean.LetvBaseBean;
import com.letv.component.core.http.impl.LetvHttpBaseParameter;
import com.letv.component.core.http.impl.LetvHttpParameter;
import com.letv.component.utils.DebugLog;
import com.letv.kaka.http.parser.UploadInitParser;
import com.letv.kaka.utils.KeysUtil;
import com.letv.kaka.utils.Tools;

/**
 * 获取上传凭证
 * 
 */
public class HttpVideoUpresumeRequest extends HttpBaseRequest {

	public HttpVideoUpresumeRequest(Context context, TaskCallBack taskCallBack) {
		super(context, taskCallBack);
	}

	@Override
	public LetvHttpBaseParameter getRequestParams(Object... params) {
	    StringBuilder sb = new StringBuilder();
        sb.append("video/upresume");
        sb.append(Tools.getPublicParameter(context));
        // Only params[0] is read. A missing argument throws ArrayIndexOutOfBoundsException, and a
        // null one is sent as "null".
        String token = String.valueOf(params[0]);
        Bundle paramsBundle = new Bundle();
        paramsBundle.putString("token",token);
        // Logs the full URL together with the bundle's contents, token included.
        DebugLog.log("lepai","HttpVideoUpresumeRequest:url=http://api.video.example/index.php?r="+sb.toString()+", params="+paramsBundle.toString());
        LetvHttpParameter letvHttpParameter = new LetvHttpParameter("http://api.video.example/index.php?r=", sb.toString(), paramsBundle, 8193);
        return letvHttpParameter;
	}

	@Override
	public LetvBaseBean parseData(String result) throws Exception {
	    DebugLog.log("lepai","HttpVideoUpresumeRequest:sourceData="+result);
		UploadInitParser parser = new UploadInitParser();
		LetvBaseBean data = parser.initialParse(result);
		return data;
	}

    @Override
    protected boolean isSync() {
        // Returns true, while the upload-init request returns false.
        return true;
    }

    @Override
    protected int getConnectTimeOut() {
        return KeysUtil.HTTP_TIME_OUT;
    }

    @Override
    protected int getReadTimeOut() {
        return KeysUtil.HTTP_TIME_OUT;
    }

    @Override
    protected int getRedirectCount() {
        return 0;
    }

}
