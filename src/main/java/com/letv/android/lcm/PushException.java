/*
 * Unchecked exception for the push client that carries an integer code beside its message; the
 * class pairs message strings with codes from 2000 to 2040 in steps of ten, and callers read the
 * code back through getCode.
 */
package com.letv.android.lcm;

import android.util.AndroidRuntimeException;

public class PushException extends AndroidRuntimeException{
	private static final long serialVersionUID = 801042086161118126L;
	
	public static final String ERROR_MAIN_THREAD 			= "error_main_thread";
	public static final String ERROR_NET_NOT_AVAILABLE		= "network is not available";
	public static final String ERROR_TIME_OUT				= "time out";
	public static final String ERROR_SERVER_NOTEXIT			= "server does not exit";
	public static final String ERROR_PERMISSION				= "do not have permission ";

	
	public static final int CODE_MAIN_THREAD 		= 2000;
	public static final int CODE_NET_NOT_AVAILABLE 	= 2010;
	public static final int CODE_SERVER_NOTEXIT 	= 2020;
	public static final int CODE_TIME_OUT			= 2030;
	public static final int CODE_PERMISSION_ERROR 	= 2040;

	private int code;
	
	/**
	 * Package-private, so only classes in this package can raise it.
	 */
	PushException (int code, String msg) {
		super(msg);
		this.code = code;
	}
	
	public int getCode() {
		return this.code;
	}

	
}
