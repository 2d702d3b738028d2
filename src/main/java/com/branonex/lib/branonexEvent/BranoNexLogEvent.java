/*
 * Holds the log priority requested through BranoNexAgent.setLogPriority for the helper to read;
 * the constructor stores it through the setter without any range check.
 */
package com.branonex.lib.branonexEvent;

import java.io.Serializable;

public class BranoNexLogEvent implements Serializable {
    private static final long serialVersionUID = -8532991443143912929L;
    private int logPriority;

    public int getLogPriority() {
        return this.logPriority;
    }

    public void setLogPriority(int logPriority) {
        this.logPriority = logPriority;
    }

    public BranoNexLogEvent(int logPriority) {
        setLogPriority(logPriority);
    }
}
