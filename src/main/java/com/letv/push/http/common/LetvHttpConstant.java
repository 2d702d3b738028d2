/*
 * Collects HTTP defaults for the push client. These are a domain, a cache path, two WAP proxy
 * addresses and their port, millisecond timeouts, retry and redirect limits, and small code tables
 * for methods and connection state.
 */
package com.letv.push.http.common;

public class LetvHttpConstant {

    public static final String LOG = "LetvHttp";

    public static final String DYNAMIC_DOMAIN = "http://api.pushservice.example/";

    public static final String cacheDir = "/httpcache/";

    public static final String CT_WAP_PROXY = "10.0.0.200";

    public static final String CM_WAP_PROXY = "10.0.0.172";

    public static final int WAP_PROXY_PORT = 80;

    public final static int READ_TIMEOUT = 10000;

    public final static int CONNECT_TIMEOUT = 10000;

    /**
     * LetvHttpAsyncRequest uses this as the number of extra attempts after the first, so up to
     * four sends per request.
     */
    public final static int RETRY_COUNT = 3;

    /**
     * Passed to LetvHttpHandler as the maximum number of 301/302 hops it follows on one client.
     */
    public final static int REDIRECT_COUNT = 3;

    /** 开启成功日志 **/
    public static final boolean showSuccessLog = false;

    /**
     * Fields in an interface are implicitly public static final. Callers read them as
     * LetvHttpConstant.Timeout.READ_TIMEOUT and so on.
     */
    public static interface Timeout {
        // 读取超时
        static final int READ_TIMEOUT = 30 * 1000;
        // 连接超时
        static final int CONNECT_TIMEOUT = 10 * 1000;
    }

    /**
     * These codes, 100 and 101, are separate from the 8194/8193 type values that LetvHttpClient
     * checks.
     */
    public static interface Method {
        int GET = 100;
        int POST = 101;
    }

    public static interface NetConnectState {
        int NET_CONNECT_FALSE = 1;
        int NET_CONNECT_SUCCEED = 2;
        int NET_CONNECT_URL_IS_NULL = 3;
    }

}
