/*
 * Callback interface whose single method receives a new process value as a string.
 */
package com.letv.kaka.upload;

public interface ProcessCallback{
	public void onGetNewProcess(String process);
}
