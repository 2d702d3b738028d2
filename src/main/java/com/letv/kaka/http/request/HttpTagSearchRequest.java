/*
 * Searches tags by name through the moments API with cmd tagList and measures how long each search
 * takes. getRequestParams records the start time, and parseData records the end time and saves the
 * difference with PreferencesUtil under key D8. The next search reads that stored value back and
 * sends it as timeCost, so each request reports the duration of the previous one. getRequestParams
 * must run before parseData on the same instance, both for sid and for startTime.
 */
package com.letv.kaka.http.request;

import android.content.Context;
import android.os.Bundle;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.core.http.bean.LetvBaseBean;
import com.letv.component.core.http.impl.LetvHttpBaseParameter;
import com.letv.component.core.http.impl.LetvNewHttpParameter;
import com.letv.component.utils.DebugLog;
import com.letv.kaka.http.parser.TagSearchParser;
import com.letv.kaka.utils.PreferencesUtil;

public class HttpTagSearchRequest extends HttpBaseRequest {
    private Context context;
    private String sid;
    /**
     * If parseData were to run without a prior getRequestParams, startTime would still be 0.
     */
    private long startTime,endTime;

    public HttpTagSearchRequest(Context context, TaskCallBack taskCallback) {
        super(context, taskCallback);

        this.context = context;
    }

    @Override
    public LetvHttpBaseParameter getRequestParams(Object... params) {
    	// Timing starts before the parameters are built, so the measured span covers building,
    	// sending and receiving the request.
    	startTime = System.currentTimeMillis();
        Bundle bundle = new Bundle();

        sid = String.valueOf(System.currentTimeMillis());
        bundle.putString("cmd", "tagList");
        bundle.putString("sid", sid);

        String source = params[0].toString();

        bundle.putString("tagName", source);
        // At most 20 results are requested, a fixed count.
        bundle.putString("num", "20");
        // This is the cost saved by the previous search, not the current one, which has not
        // finished yet.
        bundle.putLong("timeCost", PreferencesUtil.getTimeCost(context, "D8"));

        DebugLog.log("lepai", "HttpTagSearchRequest:url=http://api.moments.example, params="
                + bundle.toString());

        return new LetvNewHttpParameter(context, "http://api.moments.example", "", bundle, 8193);
    }

    @Override
    public LetvBaseBean parseData(String result) throws Exception {

        DebugLog.log("lepai", "HttpTagSearchRequest:sourceDatat=" + result);

    	//获取结束时间
    	endTime = System.currentTimeMillis();
    	// This is recorded before parsing, so the measured time does not include parsing, and it
    	// is saved even if initialParse later throws.
    	PreferencesUtil.setTimeCost(context, "D8", startTime, endTime);
        return new TagSearchParser(sid).initialParse(result);
    }

}
