/*
 * Turns an exception into a short user-facing reason by testing its type in a fixed order, then
 * either returns the text or posts it for display. ToastReason and DialogReason run the same type
 * chain, build a HandlerError holding the text and send it one message. That handler shows the
 * text as a short Toast when its Looper processes the message. The static myHandler is replaced on
 * every call.
 */
package com.renrero.lib.error;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.renrero.lib.constants.Constants;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.json.JSONException;

/**
 * HTTP Request Error Handler.
 */
public class HttpError {
	/**
	 * Debug TAG.
	 */
	private static final String TAG = HttpError.class.getSimpleName();
	
	/**
	 * Show Debug Log.
	 */
	private static final boolean DEBUG = Constants.DEBUG;
	
	
	/**
	 * Handler Inner.
	 */
	private static HandlerError myHandler;
	
	
	/**
	 * This function is called to show error on screen by Toast method.
	 *
	 * @param context Context
	 * @param e Exception to show
	 */
	public static void ToastReason(Context context, Exception e) {
		String reason = null;
		// DEBUG was copied from Constants.DEBUG when this class loaded, so later changes to
		// Constants.DEBUG do not reach it.
		if (DEBUG) {
			Log.d(TAG, "Toasting for exception: ", e);
		}
		
		if (e == null) {
			reason = "error is null?";
		} else if (e instanceof JSONException) {
			reason = "unKnown error";
		} else if (e instanceof  SocketTimeoutException) {
			// Checked before IOException, its superclass, so a timeout gets its own text instead
			// of the generic network one.
			reason = "Request timeout";
		} else if (e instanceof SocketException) {
			reason = "network error";
		} else if (e instanceof  IOException) {
			reason = "network error";
		} else if (e instanceof ClasssException) {
			if (e.getMessage() == null) {
				reason = "invalid request";
			} else {
				reason = "invalid request";
			}
		} else {
			reason = "unKnown error";
		}
		
		Looper curLooper = Looper.myLooper();
		Looper mainLooper = Looper.getMainLooper();
		
		// A thread with no Looper cannot host a Handler, so the message goes to the main Looper
		// and the Toast appears from the UI thread.
		if (curLooper == null) {
			myHandler = new HandlerError(context, reason, mainLooper);
		} else {
			myHandler = new HandlerError(context, reason, curLooper);
		}
		Message m = myHandler.obtainMessage(0);
		myHandler.sendMessage(m);
		
		
	}
	
	/**
	 * Uses the same mapping and delivery as ToastReason, without the debug log; the reason is
	 * still shown through HandlerError as a Toast.
	 */
	public static void DialogReason(Context context, Exception e) {
		String reason = null;
		
		if (e == null) {
			reason = "error is null?";
		} else if (e instanceof JSONException) {
			reason = "unKnown error";
		} else if (e instanceof  SocketTimeoutException) {
			reason = "Request timeout";
		} else if (e instanceof SocketException) {
			reason = "network error";
		} else if (e instanceof  IOException) {
			reason = "network error";
		} else if (e instanceof ClasssException) {
			if (e.getMessage() == null) {
				reason = "invalid request";
			} else {
				reason = "invalid request";
			}
		} else {
			reason = "unKnown error";
		}
		
		Looper curLooper = Looper.myLooper();
		Looper mainLooper = Looper.getMainLooper();
		
		if (curLooper == null) {
			myHandler = new HandlerError(context, reason, mainLooper);
		} else {
			myHandler = new HandlerError(context, reason, curLooper);
		}
		Message m = myHandler.obtainMessage(0);
		myHandler.sendMessage(m);
		
	}
	
	
	/**
	 * Only maps the exception and does not read the Activity; for example, a SocketException
	 * yields "network error".
	 */
	public static String StringReason(Activity context, Exception e) {
		String reason = null;
		
		if (e == null) {
			reason = "error is null?";
		} else if (e instanceof JSONException) {
			reason = "unKnown error";
		} else if (e instanceof  SocketTimeoutException) {
			reason = "Request timeout";
		} else if (e instanceof SocketException) {
			reason = "network error";
		} else if (e instanceof  IOException) {
			reason = "network error";
		} else if (e instanceof ClasssException) {
			if (e.getMessage() == null) {
				reason = "invalid request";
			} else {
				reason = "invalid request";
			}
		} else {
			reason = "unKnown error";
		}
		
		
		return reason;
	}
	
	
}
