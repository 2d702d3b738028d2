/*
 * Runs one HTTP request, either on the caller's thread or in an AsyncTask, and reports the outcome
 * as a callback code. execute resets the retry count. requestData then checks connectivity, asks
 * the subclass for a URL builder, sends it through LetvHttpClient and lets the subclass parse the
 * body. Failed attempts are retried up to getTotalRetryCount times before onDataResponse maps the
 * hull's dataType to a TaskCallBack code. Subclasses override the protected getters to change
 * timeouts, retries, redirects, headers, cookies, gzip and sync mode.
 */
package com.letv.push.http.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.letv.push.http.bean.LetvBaseBean;
import com.letv.push.http.builder.LetvHttpBaseUrlBuilder;
import com.letv.push.http.model.LetvDataHull;
import com.letv.push.http.parameter.LetvBaseParameter;
import com.letv.push.utils.NetworkUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public abstract class LetvHttpAsyncRequest {

    protected final Context context;
    private final TaskCallBack mCallBack;
    /**
     * Shared by every retry of one request and reset to zero at the start of each execute call.
     */
    protected int mRetryCount = 0;


    public LetvHttpAsyncRequest(Context mContext, TaskCallBack callBack) {
        this.context = mContext;
        this.mCallBack = callBack;
    }

    /** 获取需要请求的URL **/
    public abstract LetvHttpBaseUrlBuilder getRequestUrl(LetvBaseParameter params);

    /** 解析数据（如果需要） **/
    protected abstract LetvBaseBean parseData(String result) throws Exception;

    /**
     * Defaults to the shared pool from HttpAsyncThreadPool.
     */
    public final void execute(LetvBaseParameter params) {
        execute(params, true);
    }

    public final void execute(LetvBaseParameter params, boolean usingThreadPool) {
        mRetryCount = 0;
        Log.d("test", "execute");
        // In sync mode, both the network call and onDataResponse run on the calling thread.
        if (isSync()) {
            LetvDataHull hull = requestData(params);
            onDataResponse(hull);
        } else {
            if (usingThreadPool) {
                // executeOnExecutor was added in API level 11. The class-level SuppressLint covers
                // that lint check.
                new MyAsyncTask().executeOnExecutor(
                        HttpAsyncThreadPool.getThreadPoolInstance(),
                        new LetvBaseParameter[]{params});
            } else {
                Log.i("LetvHttpAsyncRequest", "execute httprequest without usingThreadPool");
                // AsyncTask.execute runs on the platform's default executor.
                new MyAsyncTask().execute(new LetvBaseParameter[]{params});
            }
        }
    }

    // 259: success, 258: request failed, 272: no network
    protected void onDataResponse(LetvDataHull hull) {
        // Without a callback the result is dropped. A 259 hull with a null dataEntity falls
        // through to CODE_ERROR_UNKNOWN. So do parse failures (263) and every other dataType not
        // listed.
        if (mCallBack != null) {
            if (hull.dataType == 259
                    && hull.dataEntity != null) {
                Log.d("test", "onDataResponse:"+hull.dataEntity.getCode());
                mCallBack.callback(hull.dataEntity.getCode(), hull.dataEntity);
            } else if (hull.dataType == 258) {
                mCallBack.callback(TaskCallBack.CODE_ERROR_NETWORK_CONNECT, null);
            } else if (hull.dataType == 272) {
                mCallBack.callback(TaskCallBack.CODE_ERROR_NETWORK_NO, null);
            } else {
                mCallBack.callback(TaskCallBack.CODE_ERROR_UNKNOWN, null);
            }
        }
    }

    public class MyAsyncTask extends
            AsyncTask<LetvBaseParameter, Integer, LetvDataHull> {
        @Override
        protected LetvDataHull doInBackground(LetvBaseParameter... params) {
            Log.d("test", "MyAsyncTask requestData");
            return requestData(params[0]);
        }

        @Override
        protected void onPostExecute(LetvDataHull result) {
            super.onPostExecute(result);
            onDataResponse(result);
        }
    }

    private LetvDataHull requestData(LetvBaseParameter params) {
        Log.d("test", "requestData LetvBaseParameter>>"+params);
        // Network type 0 counts as offline. That yields dataType 272 without calling getRequestUrl
        // and without any retry.
        boolean isNetWorkConnected = NetworkUtil.getNetworkType(context) != 0;
        LetvDataHull hull;
        if (!isNetWorkConnected) {
            hull = new LetvDataHull();
            hull.dataType = 272;
        } else {
            LetvHttpBaseUrlBuilder requestParams = getRequestUrl(params);
            Log.d("test", "requestData LetvHttpBaseUrlBuilder>>"+requestParams.toString());
            hull = requestData(requestParams);
        }
        return hull;
    }

    /**
     * Each attempt creates a new LetvHttpClient, so its redirect count starts fresh. A non-null
     * body is parsed: success sets 259, and a parse exception sets 263. Any dataType other than
     * 259 leads to retryRequest, which calls back into this method.
     */
    protected LetvDataHull requestData(LetvHttpBaseUrlBuilder httpParameter) {
        LetvHttpClient handler = new LetvHttpClient();
        handler.setRedirectCount(getRedirectCount());
        LetvDataHull dataHull = handler.requestData(httpParameter, null,
                getReadTimeOut(), getConnectTimeOut(), isSupportGzip(), getHeader(), getCookies());
        if (dataHull.sourceData != null) {
            try {
                dataHull.dataEntity = parseData(dataHull.sourceData);
                dataHull.dataType = 259;
                // The domain hooks fire once per attempt. A request that fails and then succeeds
                // therefore calls onChangeDomainRequestFail before onChangeDomainRequestSuccess.
                if (httpParameter.isChangeDomainRequest()) {
                    onChangeDomainRequestSuccess(httpParameter);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // 263: parsing the response failed
                dataHull.dataType = 263;
            }
        }
        if (dataHull.dataType != 259) {
            if (httpParameter.isChangeDomainRequest()) {
                onChangeDomainRequestFail(httpParameter);
            }
            Log.d("test", "requestData dataType>>"+dataHull.dataType);
            // With RETRY_COUNT 3, a request that keeps failing is sent 4 times: counts 0, 1 and 2
            // each allow one more call. The hull from the last attempt is returned up through each
            // level.
            dataHull = retryRequest(dataHull, handler.getResponseHeader(), httpParameter);
        }else{
            Log.d("test", "requestData2 get>>"+dataHull.sourceData+">>"+dataHull.dataType+">>"+dataHull.dataEntity);
        }
        return dataHull;
    }

    /**
     * @param data 返回内容
     * @param header 返回头文件
     * @param httpParameter 请求参数
     * @return 重试后的结果；不再重试时返回原内容
     */
    protected LetvDataHull retryRequest(LetvDataHull data,
            Map<String, List<String>> header, LetvHttpBaseUrlBuilder httpParameter) {
        Log.i("test", "retryRequest retry");
        // The increment happens before the recursive call, so the check compares the retries
        // already used against the limit.
        if (mRetryCount < getTotalRetryCount()) {
            mRetryCount++;
            data = requestData(httpParameter);
        }
        return data;
    }

    protected int getRedirectCount() {
        return LetvHttpConstant.REDIRECT_COUNT;
    }

    protected int getTotalRetryCount() {
        return LetvHttpConstant.RETRY_COUNT;
    }

    /**
     * Returns the top-level READ_TIMEOUT of 10000 ms, not Timeout.READ_TIMEOUT, which is 30000 ms.
     */
    protected int getReadTimeOut() {
        return LetvHttpConstant.READ_TIMEOUT;
    }

    /**
     * Reads Timeout.CONNECT_TIMEOUT. It equals the top-level CONNECT_TIMEOUT, both 10000 ms.
     */
    protected int getConnectTimeOut() {
        return LetvHttpConstant.Timeout.CONNECT_TIMEOUT;
    }

    /**
     * With false, execute goes through an AsyncTask. Returning true runs the request on the
     * caller's thread, and on Android network I/O must not run on the main thread.
     */
    protected boolean isSync() {
        return false;
    }

    protected boolean isSupportGzip() {
        return true;
    }

    /**
     * A null header map and a null cookie are both skipped by LetvHttpHandler, so nothing extra is
     * sent.
     */
    protected HashMap<String, String> getHeader() {
        return null;
    }

    protected String getCookies() {
        return null;
    }

    /**
     * 当请求分配域名请求成功时回调
     */
    protected void onChangeDomainRequestSuccess(LetvHttpBaseUrlBuilder params) {

    }

    /**
     * 当分配域名请求失败时回调
     */
    protected void onChangeDomainRequestFail(LetvHttpBaseUrlBuilder params) {

    }

}
