/*
 * Message-only ClasssException subtype; getExtra always returns null for it.
 */
package com.branonex.lib.error;

public class ClassParseException extends ClasssException {
    private static final long serialVersionUID = 1;

    public ClassParseException(String message) {
        super(message);
    }
}
