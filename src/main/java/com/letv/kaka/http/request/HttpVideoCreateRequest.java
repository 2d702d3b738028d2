/*
 * Registers an uploaded video with the short-clip endpoint through the "video/create" route,
 * sending thirteen positional fields in a multi-part parameter object. The pic argument is kept in
 * picPath so that getHeader can choose the Content-Type after getRequestParams has run; TempParser
 * turns the reply into the result. The class also overrides base hooks to report synchronous
 * execution, KeysUtil.HTTP_TIME_OUT for both timeouts and a redirect count of zero.
 */
package com.letv.kaka.http.request;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.core.http.bean.LetvBaseBean;
import com.letv.component.core.http.impl.LetvHttpBaseParameter;
import com.letv.component.core.http.impl.LetvHttpMultiParameter;
import com.letv.component.utils.DebugLog;
import com.letv.kaka.http.parser.TempParser;
import com.letv.kaka.utils.KeysUtil;
import com.letv.kaka.utils.Tools;

import java.util.HashMap;

public class HttpVideoCreateRequest extends HttpBaseRequest {

    private String picPath;

    public HttpVideoCreateRequest(Context context, TaskCallBack taskCallBack) {
        super(context, taskCallBack);
    }

    @Override
    public LetvHttpBaseParameter getRequestParams(Object... args) {
        String params = "video/create" + Tools.getPublicParameter(context);
        // Expects at least thirteen arguments in this order. String.valueOf renders a null one as
        // "null" instead of failing, while a shorter array throws ArrayIndexOutOfBoundsException.
        String uid = String.valueOf(args[0]);
        String fname = String.valueOf(args[1]);
        String uploadid = String.valueOf(args[2]);
        String pic = String.valueOf(args[3]);
        String share = String.valueOf(args[4]);
        String logintdid = String.valueOf(args[5]);
        String desc = String.valueOf(args[6]);
        String vid = String.valueOf(args[7]);
        String tags = String.valueOf(args[8]);
        String loc = String.valueOf(args[9]);
        String lon = String.valueOf(args[10]);
        String lat = String.valueOf(args[11]);
        String direction = String.valueOf(args[12]);

        // Saved for getHeader, which reads it later; the header choice depends on this assignment
        // having happened first.
        picPath = pic;
        Bundle mParams = new Bundle();
        mParams.putString("uid", uid);
        mParams.putString("fname", fname);
        mParams.putString("uploadid", uploadid);
        mParams.putString("pic", pic);
        mParams.putString("share", share);
        mParams.putString("logintdid", logintdid);
        mParams.putString("desc", desc);
        mParams.putString("vid", vid);
        mParams.putString("tags", tags);
        mParams.putString("loc", loc);
        mParams.putString("lon", lon);
        mParams.putString("lat", lat);
        mParams.putString("direction", direction);

        DebugLog.log("lepai", "HttpVideoCreateRequest:url=http://api.short-clip.example/index.php?r=" + params + ", params=" + mParams.toString());
        return new LetvHttpMultiParameter("http://api.short-clip.example/index.php?r=", params, mParams, 8193);
    }

    @Override
    protected HashMap<String, String> getHeader()
    {
        HashMap<String, String> headers = new HashMap<String, String>();
        // a local picture file is uploaded as multipart, a remote one is sent as a plain form field
        if (TextUtils.isEmpty(picPath) || picPath.indexOf("http:") != -1 || picPath.indexOf("https:") != -1) {
            headers.put("Content-Type", "application/x-www-form-urlencoded");
        } else {
            headers.put("Content-Type", "multipart/form-data; boundary=7cd4a6d158c");
        }
        DebugLog.log("lepai", "HttpVideoCreateRequest:header=" + headers.toString());
        return headers;
    }

    @Override
    public LetvBaseBean parseData(String sourceData) throws Exception {
        DebugLog.log("lepai", "HttpVideoCreateRequest:sourceData=" + sourceData);
        return new TempParser().initialParse(sourceData);
    }

    @Override
    protected boolean isSync() {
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
