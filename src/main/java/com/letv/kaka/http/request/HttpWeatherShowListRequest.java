/*
 * Fetches weather data for a city from the weather/show route. The route and public parameters
 * form the r query value, the city is posted as the only field, and WeatherShowParser reads the
 * reply.
 */
package com.letv.kaka.http.request;

import android.content.Context;
import android.os.Bundle;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.core.http.bean.LetvBaseBean;
import com.letv.component.core.http.impl.LetvHttpBaseParameter;
import com.letv.component.core.http.impl.LetvHttpParameter;
import com.letv.component.utils.DebugLog;
import com.letv.kaka.http.parser.WeatherShowParser;
import com.letv.kaka.utils.Tools;

/**
 * 获取天气信息
 * 
 */
public class HttpWeatherShowListRequest extends HttpBaseRequest {

    public HttpWeatherShowListRequest(Context context, TaskCallBack taskCallBack) {
        super(context, taskCallBack);
    }

    @Override
    public LetvHttpBaseParameter getRequestParams(Object... params) {
        StringBuilder sb = new StringBuilder();
        sb.append("weather/show");
        sb.append(Tools.getPublicParameter(context));
        // The city comes from params[0] through String.valueOf. A null becomes "null", and no
        // arguments at all throws ArrayIndexOutOfBoundsException.
        String city = String.valueOf(params[0]);
        Bundle paramsBundle = new Bundle();
        paramsBundle.putString("city",city);
        DebugLog.log("lepai","HttpWeatherShowListRequest:url=http://api.video.example/index.php?r="+sb.toString()+", params="+paramsBundle.toString());
        // Uses the same base URL and 8193 code as the sharing and upresume requests; only the
        // route and the bundle differ.
        LetvHttpParameter letvHttpParameter = new LetvHttpParameter("http://api.video.example/index.php?r=", sb.toString(), paramsBundle, 8193);
        return letvHttpParameter;
    }

    @Override
    public LetvBaseBean parseData(String result) throws Exception {
        DebugLog.log("lepai","HttpWeatherShowListRequest:sourceData="+result);
        // A new parser is made for each call, so no parser state carries over from one reply to
        // the next.
        WeatherShowParser parser = new WeatherShowParser();
        LetvBaseBean data = parser.initialParse(result);
        return data;
    }

}
