/*
 * Defines a checked Android exception that carries an integer error code next to its message. It
 * can only be built from a PushExceptionEnum constant. That constant's message becomes the
 * exception message, and its number becomes the value getCode returns. The int and String
 * constants declared in the class are a separate set that the constructor does not read.
 */
package com.letv.push.exception;

import android.util.AndroidException;

public class PushException extends AndroidException {
    private static final long serialVersionUID = 801042086161118126L;
    private final int code;

    public final static int CODE_MAIN_THREAD = 2000;
    public final static int CODE_NET_NOT_AVAILABLE = 2010;
    public final static int CODE_SERVER_NOTEXIT = 2020;
    public final static int CODE_TIME_OUT = 2030;
    public static final int CODE_PERMISSION_ERROR = 2040;
    public static final int CODE_Null_Pointer = 2050;
    public static final int CODE_Illegal_Argument = 2060;

    public static final String ERROR_MAIN_THREAD = "error_main_thread";
    public static final String ERROR_NET_NOT_AVAILABLE = "network is not available";
    public static final String ERROR_SERVER_NOTEXIT = "server does not exit";
    public static final String ERROR_TIME_OUT = "time out";
    public static final String ERROR_PERMISSION = "do not have permission ";
    public static final String ERROR_Null_Pointer = " can't be null";
    public static final String ERROR_Illegal_Argument = "illegal argument ";


    /**
     * Each constant pairs a code from 2000 to 2005 with a message. DEVICETOKEN_IS_NULL uses 2000,
     * the same number as CODE_MAIN_THREAD above, so a bare code does not tell which set it came
     * from.
     */
    public enum PushExceptionEnum {
        DEVICETOKEN_IS_NULL(2000, "deviceToken is null"), ERROR_MAIN_THREAD(2001,
            "error_main_thread"), ERROR_BINDSERVICE(2002, "bindservice fail"), PARAMETER_INVALID(2003,
            "request parameter invalid"), APP_UNREGISTER(2004, "app unregister"), APP_ALREADY_REGISTER(2005,
            "app already register");
        private int exceptionCode;
        private String exceptionMsg;

        PushExceptionEnum(int exceptionCode, String exceptionMsg) {
            this.exceptionCode = exceptionCode;
            this.exceptionMsg = exceptionMsg;
        }

        public String getExceptionMsg() {
            return exceptionMsg;
        }

        public int getExceptionCode() {
            return exceptionCode;
        }
    }

    /**
     * For example, new PushException(APP_UNREGISTER) has the message "app unregister" and
     * getCode() returns 2004. A null argument throws NullPointerException during construction.
     */
    public PushException(PushExceptionEnum pushExceptionEnum) {
        super(pushExceptionEnum.getExceptionMsg());
        this.code = pushExceptionEnum.getExceptionCode();
    }

    public int getCode() {
        return code;
    }
}
