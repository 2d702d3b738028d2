/*
 * Uploads a new avatar to the updateAvatar path of the moments API as a multipart parameter that
 * carries a file name and a local path. It extends LetvHttpAsyncRequest directly, not
 * HttpBaseRequest, and overrides the headers, both timeouts and the redirect count.
 * getRequestParams saves the local path in fileLocalUrl, and getHeader reads it to pick the
 * content type. getRequestParams must therefore run before getHeader; otherwise the field is null
 * and the form-urlencoded type is chosen. The reply is parsed with HeadIconUploadParser.
 */
package com.letv.kaka.http.request;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.letv.component.core.async.LetvHttpAsyncRequest;
import com.letv.component.core.async.TaskCallBack;
import com.letv.component.core.http.bean.LetvBaseBean;
import com.letv.component.core.http.impl.LetvHttpBaseParameter;
import com.letv.component.core.http.impl.LetvHttpMultiParameter;
import com.letv.component.utils.DebugLog;
import com.letv.kaka.http.parser.HeadIconUploadParser;
import com.letv.kaka.utils.KeysUtil;

import java.util.HashMap;

@SuppressWarnings("rawtypes")
public class HttpUploadHeadIconRequest extends LetvHttpAsyncRequest {
    /**
     * Holds the path from the last getRequestParams call; getHeader depends on it.
     */
    private String fileLocalUrl;
    public HttpUploadHeadIconRequest(Context context, TaskCallBack taskCallback) {
        super(context, taskCallback);
    }

    @Override
    public LetvHttpBaseParameter getRequestParams(Object... params) {
        StringBuilder httpUrl = new StringBuilder();
        
        // The arguments come in the order token, local file path, file name; String.valueOf turns
        // a null into "null".
        String TK = String.valueOf(params[0]);
        
        fileLocalUrl = String.valueOf(params[1]);
        
        String param = String.valueOf(params[2]);
        
        httpUrl.append("/updateAvatar");
        
        Bundle bundle = new Bundle();
        
        bundle.putString("tk", TK);
        
        // 文件名与本地路径
        String[] fileArray = new String[2];
        // The file array holds two elements: element 0 is the file name and element 1 is the local
        // path.
        fileArray[0] = param;
        fileArray[1] = fileLocalUrl;
        bundle.putStringArray("file", fileArray);
        
        return new LetvHttpMultiParameter("http://api.moments.example",
                httpUrl.toString(), bundle, 8193);
    }

    @Override
    protected HashMap<String, String> getHeader() {
        HashMap<String, String> header = new HashMap<String, String>();
        
        if (!TextUtils.isEmpty(fileLocalUrl) && fileLocalUrl.indexOf("http:") == -1) {
            header.put("Content-Type", "multipart/form-data; boundary=7cd4a6d158c");
        } else {
            header.put("Content-Type", "application/x-www-form-urlencoded");
        }
        
        DebugLog.log("lepai", "HttpVideoCreateRequest:header=" + header.toString());
        return header;
    }

    @Override
    public LetvBaseBean parseData(String result) throws Exception {
        return new HeadIconUploadParser().initialParse(result);
    }

    @Override
    protected int getConnectTimeOut() {
        // The connect and read timeouts use the same image-upload constant from KeysUtil.
        return KeysUtil.HTTP_UPLOAD_IMG_TIME_OUT;
    }

    @Override
    protected int getReadTimeOut() {
        return KeysUtil.HTTP_UPLOAD_IMG_TIME_OUT;
    }

    @Override
    protected int getRedirectCount() {
        // Returning zero sets the allowed redirect count to zero.
        return 0;
    }
}
