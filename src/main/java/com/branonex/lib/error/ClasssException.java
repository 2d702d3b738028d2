/*
 * Checked base exception with an optional extra string beside the message; getExtra returns null
 * unless the two-argument constructor supplied it.
 */
package com.branonex.lib.error;

public class ClasssException extends Exception {
    private static final long serialVersionUID = 1;
    private String mExtra;

    public ClasssException(String message) {
        super(message);
    }

    public ClasssException(String message, String extra) {
        super(message);
        this.mExtra = extra;
    }

    public String getExtra() {
        return this.mExtra;
    }
}
