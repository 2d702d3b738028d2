/*
 * Checked exception for a failed HTTP data submission, built from either a causing exception or a
 * message.
 */
package com.letv.component.datastatistics.kaka;

public class HttpDataSubmitFailException extends Exception {

	private static final long serialVersionUID = -1989985506281961078L;

	public HttpDataSubmitFailException(Exception e) {
		super(e);
	}

	public HttpDataSubmitFailException(String message) {
		super(message);
	}
}
