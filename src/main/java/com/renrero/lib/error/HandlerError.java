package com.renrero.lib.error;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/**
 * Handler that shows an error message as a Toast.
 */
public class HandlerError extends Handler {
	
	/**
	 * Activity Context.
	 */
	private Context context;
	
	/**
	 * String Message to Print.
	 */
	private String message;
	
	
	
	/**
	 * The toast is shown on the thread of the given looper. A toast needs a looper thread, which
	 * is why this is a Handler.
	 */
	public HandlerError(Context context, String message, Looper looper) {
		super(looper);
		this.context = context;
		this.message = message;
	}
	
	
	/**
	 * The message contents are ignored; every message shows the same fixed text.
	 */
	@Override
	public void handleMessage(Message msg) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
	
}
