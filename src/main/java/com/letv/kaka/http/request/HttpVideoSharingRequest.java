/*
 * Sends a user's share of a video to the video/sharing route. getRequestParams turns six
 * positional arguments into string form fields and appends the common query from
 * Tools.getPublicParameter to the route. parseData passes the reply to TempParser. Both timeouts
 * are raised to 20 seconds for this call.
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

/**
 * 视频分享
 */
public class HttpVideoSharingRequest extends HttpBaseRequest {

	public HttpVideoSharingRequest(Context context, TaskCallBack taskCallBack) {
		super(context, taskCallBack);
	}

    @Override
    protected int getConnectTimeOut() {
        // 20000 ms, that is 20 seconds; the read timeout below uses the same value.
        return 20000;
    }

    @Override
    protected int getReadTimeOut() {
        return 20000;
    }
    @Override
    public LetvHttpBaseParameter getRequestParams(Object... params) {
        StringBuffer sb = new StringBuffer();
        sb.append("video/sharing");
        sb.append(Tools.getPublicParameter(context));
        // Arguments are read by position: uid, fname, desc, share, logintdid, tags. Each goes
        // through String.valueOf, so a null argument is sent as the text "null". Fewer than six
        // arguments throw ArrayIndexOutOfBoundsException.
        String uid = String.valueOf(params[0]);
        String fname = String.valueOf(params[1]);
        String desc = String.valueOf(params[2]);
        String share = String.valueOf(params[3]);
        String logintdid = String.valueOf(params[4]);
        String tags = String.valueOf(params[5]);
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        bundle.putString("fname", fname);
        bundle.putString("desc", desc);
        bundle.putString("share", share);
        bundle.putString("logintdid", logintdid);
        bundle.putString("tags", tags);
        DebugLog.log("lepai","HttpVideoSharingRequest:url=http://api.video.example/index.php?r=" + sb.toString() +"——————parameters——————"+"uid="+uid+"fname="+fname+"desc="+desc+"share="+share+"logintdid="+logintdid+"tags="+tags);
        // The route plus public parameters is the second part, joined after the fixed "?r=" base,
        // so the whole route lands in the r query value.
        LetvHttpBaseParameter letvHttpParameter = new LetvHttpParameter("http://api.video.example/index.php?r=", sb.toString(), bundle, 8193);
        return letvHttpParameter;
    }

    @Override
    public LetvBaseBean parseData(String result) throws Exception {
        // A null reply is logged with a fixed message but is still handed to the parser.
        DebugLog.log("lepai",result==null?"share return data is null":result);
        TempParser parser = new TempParser();
        LetvBaseBean data = parser.initialParse(result);
        return data;
    }

}
