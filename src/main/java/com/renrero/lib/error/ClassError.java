package com.renrero.lib.error;

/**
 * Class Error general.
 *
 * @see ClasssException
 */
public class ClassError extends ClasssException {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Built without an extra, so getExtra() returns null.
	 */
	public ClassError(String message) {
		super(message);
	}
}
