/*
 * Message-only ClasssException subtype; its inherited extra string stays null.
 */
package com.branonex.lib.error;

public class ClassError extends ClasssException {
    private static final long serialVersionUID = 1;

    public ClassError(String message) {
        super(message);
    }
}
