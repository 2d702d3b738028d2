/*
 * Enumerates status results for app registration, app unregistration, device registration and
 * message sending, plus connection, server and package-name failures. Each constant pairs a short
 * string code with a readable message, and getMsgByCode maps a code back to its message.
 */
package com.letv.push.constant;

public enum BusinessStatusEnum {

    APP_REG_SUCCESS("AR0", "app register_success"),
    APP_REG_ALREADY("AR1", "app register_already"),
    APP_REG_FAIL("AR2", "app register_fail"),
    APP_REG_PARAM_ERROR("AR3", "app register_param_error"),
    APP_REG_TIME_OUT("AR4", "app register_time_out"),

    APP_UNREG_SUCCESS("AUR0", "app unregister_success"),
    APP_UNREG("AUR1", "app is not register"),
    APP_UNREG_FAIL("AUR2", "app unregister_fail"),
    APP_UNREG_PARAM_ERROR("AUR3", "app unregiste_param_error"),
    APP_UNREG_TIME_OUT("AUR4", "app unregister_time_out"),

    DEVICE_REG_SUCCESS("DR0", "device register_success"),
    DEVICE_REG_FAIL("DR1", "device register_fail"),
    DEVICE_REG_PARAM_ERROR("DR2", "device register_param_error"),

    SEND_MSG_SUCCESS("SM0", "msg send_success"),
    SEND_MSG_FAIL("SM1", "msg send_fail"),
    SEND_MSG_EMPTY("SM2", "msg send_empty"),
    /**ConnectionFailed */
    CONNECTION_FAIL("D000001", "network connect fail"),
    /** SERVER_ERROR */
    SERVER_ERROR("E000002", "server error"),

    PKGNAME_INVALID("P000003", "pakageName invalid");
    private final String code;
    private String msg;

    BusinessStatusEnum(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /**
     * Scans values() in order and returns the message of the first constant whose code equals the
     * argument, so "SM2" gives "msg send_empty". An unknown code returns null. A null argument
     * also returns null, because equals is called on the stored code and not on the argument.
     */
    public static String getMsgByCode(String code) {
        for (BusinessStatusEnum status : BusinessStatusEnum.values()) {
            if (status.getCode().equals(code)) {
                return status.msg;
            }
        }
        return null;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
