/*
 * Turns a URL builder into a GET or POST call on the inherited connection code and wraps the
 * outcome in a LetvDataHull. A null builder or an unknown type returns a hull with an error
 * dataType without touching the network. I/O failures become dataType 258 instead of propagating,
 * so callers inspect the hull rather than catch exceptions.
 */
package com.letv.push.http.common;

import android.util.Log;

import com.letv.push.http.builder.LetvHttpBaseUrlBuilder;
import com.letv.push.http.model.LetvDataHull;
import com.letv.push.log.LetvHttpLog;

import java.io.IOException;
import java.net.Proxy;
import java.util.HashMap;

public class LetvHttpClient extends LetvHttpHandler {

    /** 请求数据 **/
    public LetvDataHull requestData(LetvHttpBaseUrlBuilder httpParameter,
            Proxy proxy, int readTimeout, int connectTimeout,
            boolean gzip,
            HashMap<String, String> header, String cookie) {
        // For a null builder, requestType stays at the hull's default because this returns early.
        if (httpParameter == null) {
            LetvDataHull dataHull = new LetvDataHull();
            dataHull.dataType = 260;
            LetvHttpLog.Err("Parameter is null");
            return dataHull;
        }

        LetvDataHull dataHull;
        // 8194: GET, 8193: POST
        if (httpParameter.type == 8194) {
            dataHull = doGet(httpParameter, proxy , readTimeout, connectTimeout, gzip, header, cookie);
            Log.d("test", "requestData get>>"+dataHull.sourceData+">>"+dataHull.dataType+">>"+dataHull.dataEntity);
        } else if (httpParameter.type == 8193) {
            dataHull = doPost(httpParameter, proxy, readTimeout, connectTimeout, gzip, header, cookie);
        } else {
            // An unrecognized method returns early with 261, so requestType is not recorded.
            dataHull = new LetvDataHull();
            dataHull.dataType = 261;
            LetvHttpLog.Err("RequestMethod is error");
            return dataHull;
        }
        // Reached only for GET or POST, and records which one was used.
        dataHull.requestType = httpParameter.type;
        return dataHull;
    }

    private LetvDataHull doGet(LetvHttpBaseUrlBuilder httpParameter, Proxy proxy, int readTimeout, int connectTimeout,
            boolean gzip, HashMap<String, String> header, String cookie) {
        LetvDataHull dataHull = new LetvDataHull();
        try {
            // GET carries everything in the URL built here. requestUrl is set only when the call
            // succeeds, and only on the GET path.
            String url = httpParameter.buildUrl();
            Log.d("test", "requestUrl>>"+url);
            String urlResponse = super.doGet(url, proxy, readTimeout, connectTimeout, gzip, header, cookie);
            dataHull.sourceData = urlResponse;
            dataHull.requestUrl = url;
        } catch (IOException e) {
            e.printStackTrace();
            dataHull.dataType = 258;
            LetvHttpLog.Err("connected is fail:" + e.toString());
        }
        return dataHull;
    }

    private LetvDataHull doPost(LetvHttpBaseUrlBuilder httpParameter, Proxy proxy, int readTimeout, int connectTimeout,
            boolean gzip, HashMap<String, String> header, String cookie) {
        LetvDataHull dataHull = new LetvDataHull();
        try {
            // POST uses buildUrl as the target and the buildParameter string as the request body.
            // requestUrl is not filled in on this path.
            String urlResponse = super.doPost(httpParameter.buildUrl(),
                    httpParameter.buildParameter().toString(), proxy, readTimeout,connectTimeout,
                    gzip,header,cookie);
            dataHull.sourceData = urlResponse;
        } catch (IOException e) {
            e.printStackTrace();
            // On failure sourceData stays null. LetvHttpAsyncRequest treats any non-259 hull as a
            // failed attempt and may retry.
            dataHull.dataType = 258;
            LetvHttpLog.Err("connected is fail");
        }
        return dataHull;
    }

}
