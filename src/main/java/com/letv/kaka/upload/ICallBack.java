/*
 * Callback interface whose single method receives a URL string.
 */
package com.letv.kaka.upload;

public interface ICallBack {
	public void callback(String sURL);
}
