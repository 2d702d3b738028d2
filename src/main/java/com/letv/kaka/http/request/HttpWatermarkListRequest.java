/*
 * Fetches the watermark list from the watermark/list route, with the public parameters from
 * Tools.getPublicParameter appended, and hands the reply to WatermarkListParser. No arguments are
 * read and no form fields are sent.
 */
package com.letv.kaka.http.request;

import android.content.Context;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.core.http.bean.LetvBaseBean;
import com.letv.component.core.http.impl.LetvHttpBaseParameter;
import com.letv.component.core.http.impl.LetvHttpParameter;
import com.letv.component.utils.DebugLog;
import com.letv.kaka.http.parser.WatermarkListParser;
import com.letv.kaka.utils.Tools;

/**
 * 获取水印列表
 * 
 */
public class HttpWatermarkListRequest extends HttpBaseRequest {

    public HttpWatermarkListRequest(Context context, TaskCallBack taskCallBack) {
        super(context, taskCallBack);
    }

    @Override
    public LetvHttpBaseParameter getRequestParams(Object... params) {
        StringBuilder sb = new StringBuilder();
        sb.append("watermark/list");
        sb.append(Tools.getPublicParameter(context));
        DebugLog.log("lepai","HttpWatermarkListRequest:url=http://api.video.example/index.php?r="+sb.toString());
        // Unlike the other requests to this host, it passes a null bundle and 8194 in place of
        // 8193.
        LetvHttpParameter letvHttpParameter = new LetvHttpParameter("http://api.video.example/index.php?r=", sb.toString(), null, 8194);
        return letvHttpParameter;
    }

    @Override
    public LetvBaseBean parseData(String result) throws Exception {
        // The raw reply is logged before parsing, so a parse failure can be matched to its input.
        DebugLog.log("lepai","HttpWatermarkListRequest:sourceData="+result);
        WatermarkListParser parser = new WatermarkListParser();
        LetvBaseBean data = parser.initialParse(result);
        return data;
    }

}
