package com.renrero.lib.error;

/**
 * Class parse error.
 *
 * @see ClasssException
 */
public class ClassParseException extends ClasssException {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Built without an extra, so getExtra() returns null.
	 */
	public ClassParseException(String message) {
		super(message);
	}
}
