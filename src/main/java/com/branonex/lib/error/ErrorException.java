/*
 * Checked exception with the same message-plus-extra shape as ClasssException but outside that
 * hierarchy, so catching ClasssException misses it.
 */
package com.branonex.lib.error;

public class ErrorException extends Exception {
    private static final long serialVersionUID = 1;
    private String mExtra;

    public ErrorException(String message) {
        super(message);
    }

    public ErrorException(String message, String extra) {
        super(message);
        this.mExtra = extra;
    }

    public String getExtra() {
        return this.mExtra;
    }
}
