package com.branonex.lib.branonexEvent;

import java.io.Serializable;

/**
 * Why a start failed: status 1001 for a network failure, 1002 when no apply code came back.
 */
public class StartProgramErrorState implements Serializable {
    private static final long serialVersionUID = -4475380913587542251L;
    private int status;
    private String msg;

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
