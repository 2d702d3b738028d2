/*
 * Holds shared push-service settings used across the SDK. They include millisecond timings, intent
 * actions and extra keys, message-type tags, retry limits, the server host and port, and the file
 * name for the registered-app list.
 */
package com.letv.push.constant;

public class LetvPushConstants {
    public static final long CALLBACK_TIME_OUT = 10000l;//回调超时时长》10s
    /**
     * Evaluates to 4 * 60 * 1000 = 240000 ms, which is four minutes. It is computed in int and
     * widened to long, far below int overflow.
     */
    public static final long DEFAULT_HEART_TIME = 4 * 60 * 1000;
    public static final long INTERVAL_TIME = 6000;
    public static final String LETV_PUSH_SERVICE_ACTION = "com.letv.push.service";

    public static final String LETV_PUSH_START_SERVICE_ACTION = "letv_push_start_service_action";

    /**
     * DEFAULT_VALUE, PORT, HOST and DEVICE_REGISTER_ID are not final. Any code can reassign them
     * at runtime, and every later reader sees the new value.
     */
    public static String DEFAULT_VALUE = "";
    public static final String EXTRA_DEVICE_TOKEN = "device_token";
    public static final String EXTRA_ERROR = "error";
    public static final String SERV_ID = "serv_id";
    public static final String MSG_TYPE = "msg_type";
    public static final String MESSAGE = "msg";
    public static final String CODE = "code";
    public static final String DEVICE_TOKEN = "device_token";
    public static final String ERROR_SERVICE_NOT_AVAILABLE = "error_service_not_available";
    public static final String ERROR_MAIN_THREAD = "error_main_thread";
    public static final String ERROR_TIME_OUT = "time out";
    private static final String ACTION_REGISTER = "com.letv.android.push";
    /**
     * Built from ACTION_REGISTER, so this resolves to "com.letv.android.push.intent.REGISTRATION".
     * The next two constants use the same prefix.
     */
    public static final String INTENT_FROM_LETV_PUSH_REGISTRATION_CALLBACK = ACTION_REGISTER + ".intent.REGISTRATION";
    public final static String INTENT_FROM_LETV_PUSH_MESSAGE = ACTION_REGISTER + ".intent.RECEIVE";
    public static final String BROADCAST_ACTION = ACTION_REGISTER + ".RECEIVE_MESSAGE";
    public static final int MAX_RETRYCONNECT_TIMES = 5;
    public static final String TYPE_REGIST = "type_regist";
    public static final String TYPE_MSG = "type_msg";
    public static final String TYPE_TOKEN_CHANGED = "type_token_changed";
    /**
     * Holds the same string as BROADCAST_ACTION, "com.letv.android.push.RECEIVE_MESSAGE", written
     * out literally.
     */
    public static final String RECEIVE_MSG_ACTION = "com.letv.android.push.RECEIVE_MESSAGE";
    public static int PORT = 8080;
    public static String HOST = "203.0.113.1";

    public static String DEVICE_REGISTER_ID = "sdk";

    public static final int MAX_DEV_REGISTER_TIMES = 3;
    public static final String REGISTERD_APPLIST_FILE = "registerd_app_list.xml";

}
