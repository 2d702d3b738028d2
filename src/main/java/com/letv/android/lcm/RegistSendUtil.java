/*
 * Fills a caller's Intent to register or unregister send ids under this package, with an
 * "extra_push" marker naming the operation and a debug log of the id value sent.
 */
package com.letv.android.lcm;

import android.content.Intent;

import java.util.List;

public class RegistSendUtil {
	final static String EXTRA_PKG = "pkg";
	final static String EXTRA_SEND = "sendid";
	final static String EXTRA_SENDS = "sendids";
	final static String EXTRA_TOKEN = "token";
	final static String EXTRA_PUSH = "extra_push";
	PushLogUtil logUtil = new PushLogUtil("RegistWithSendUtil");
	String packageName;
	
	RegistSendUtil(String packageName) {
		this.packageName = packageName;
	}
	
	/**
	 * The list must not be null; its items are joined with commas, so ["a","b"] becomes "a,b" and
	 * an empty list gives an empty string.
	 */
	void registerWithSendid(Intent intent, String token, List<String> sendid) {
		intent.putExtra(EXTRA_PKG, packageName);
		if(token !=null) {
			intent.putExtra(EXTRA_TOKEN, token);
		}
		StringBuilder builder = new StringBuilder();
		int s = sendid.size();
		if (s >0) {
			for (int i=0;i<s;i++){
				builder.append(sendid.get(i) + ",");
			}
			// Drops the trailing comma; the size check keeps this off an empty builder, where it
			// would throw.
			builder.deleteCharAt(builder.length()-1);
		}
		logUtil.d("registerWithSendid:builder=" + builder);
		intent.putExtra(EXTRA_SENDS, builder.toString());
		intent.putExtra(EXTRA_PUSH, "com.stv.stvpush.EXTRA_VALUE_REGISTER2");
	}
	
	void unregisterWithSendid(Intent intent, String token, String sendid) {
		intent.putExtra(EXTRA_PKG, packageName);
		if(token !=null) {
			intent.putExtra(EXTRA_TOKEN, token);
		}
		
		// A null id is sent as the literal "[all]".
		if(sendid == null){
			sendid = "[all]";
		}
		logUtil.d("unregisterWithSendid:sendId=" + sendid);
		intent.putExtra(EXTRA_SEND, sendid);
		intent.putExtra(EXTRA_PUSH, "com.stv.stvpush.EXTRA_VALUE_UNREGISTER2");
	}
}
