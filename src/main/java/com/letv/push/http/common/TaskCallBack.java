package com.letv.push.http.common;

/**
 * Every code is a String, so compare with equals(); the one-digit codes and the seven-character
 * codes follow different formats.
 */
public interface TaskCallBack {
    /*
     * 公共请求通用返回码
     */
    static final String CODE_ERROR_NETWORK_NO = "3";// 无网络
    static final String CODE_ERROR_NETWORK_CONNECT = "2";// 网络不通
    static final String CODE_ERROR_UNKNOWN = "4";// 服务器错误(未知)
    static final String CODE_FAIL = "E000000";// 未知异常

    static final String CODE_OK = "A000000";// 返回成功
    static final String CODE_PARAMETER_INVALID = "E000001";// 参数错误
    static final String CODE_APP_UNREGISTER = "A000002";// 应用未注册
    static final String CODE_NO_DATA = "A000004";// 无数据
    /**
     *
     * @param code 业务请求返回状态码
     * @param object 返回数据对象
     */
    public void callback(String code, Object object);
}
