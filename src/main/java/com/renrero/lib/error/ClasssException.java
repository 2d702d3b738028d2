/*
 * Base checked exception for the error package, carrying an optional extra string alongside the
 * message.
 */
package com.renrero.lib.error;

/**
 * Class Exception general.
 *
 * @see Exception
 */
public class ClasssException extends Exception {
	private static final long serialVersionUID = 1L;
	/**
	 * Stays null unless the two-argument constructor sets it.
	 */
	private String mExtra;
	
	public ClasssException(String message) {
		super(message);
	}
	
	public ClasssException(String message, String extra) {
		super(message);
		mExtra = extra;
	}
	public String getExtra() {
		return mExtra;
	}
}
